package com.example.administrator.biqu.model;

/**
 * Reply of the login requests. authToken and channel are filled in by the client for a
 * third-party login.
 */
public class LoginInfo {
    public String token;
    public String member_id;
    public String postpwd;
    public String authToken;
    public String channel;
    public BiquUserInfo usertx;
}
