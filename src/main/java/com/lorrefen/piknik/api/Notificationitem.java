/*
 * Wraps a single public string id, with no other state or behavior.
 */
package com.lorrefen.piknik.api;

public class Notificationitem {
    public String id;
}
