/*
 * Ten public string fields carrying profile, credential and device details, with no methods.
 */
package com.lorrefen.piknik.api;

public class FacebookResponse {
    public String email, fb_id, name, lastName, address, password, device_type, device_id, loginPlatform, dob;
}
