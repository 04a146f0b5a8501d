package com.example.administrator.biqu.model;

/**
 * Weibo profile JSON; access_token comes from the auth map. gender is "m" or "f".
 */
public class AuthSinaInfo extends AuthInfo {
    public String access_token;
    public String screen_name;
    public String profile_image_url;
    public String gender;

    @Override
    public String getToken() {
        return access_token;
    }

    @Override
    public String getNick() {
        return screen_name;
    }

    @Override
    public String getImg() {
        return profile_image_url;
    }

    @Override
    public String getSex() {
        return "f".equals(gender) ? "0" : "1";
    }
}
