/*
 * Has the same ten-field shape as FacebookResponse, but uses gmail_id where that class has fb_id.
 */
package com.lorrefen.piknik.api;

public class GmailResponse {
    public String email, gmail_id, name, lastName, address, password, device_type, device_id, loginPlatform, dob;
}
