package com.example.administrator.biqu.model;

/**
 * QQ profile map; uid comes from the auth map. gender is "男" or "女".
 */
public class AuthQQInfo extends AuthInfo {
    public String uid;
    public String screen_name;
    public String profile_image_url;
    public String gender;

    @Override
    public String getToken() {
        return uid;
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
        return "女".equals(gender) ? "0" : "1";
    }
}
