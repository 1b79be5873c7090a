/*
 * Holds a single public name string, with no behavior.
 */
package com.lorrefen.piknik.api;

public class SidedownItem {
    public String name;
}
