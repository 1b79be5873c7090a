/*
 * Plain data holder for a user's profile, login platform, device details, contact numbers, status,
 * timestamps and credentials. Every field is a public string with no validation, so callers read
 * and write them directly.
 */
package com.lorrefen.piknik.utils;

public class UserInfo {

   public String image;
   public String first_name;
   public String last_name;
    public String gmail_id;
    public String facebook_id;
    public String dob;
    public String login_platform;
    public String device_type;
    public String mobile_no;
    public String mobile_code;
    public String status;
    public String device_token;
    public String created_on;
    public String modified_on;
 public String email;
    public String password;
    public String address;
    public String userStatus;
    public String userId;
    public String userToken;

}
