/*
 * Maps a WeChat profile onto AuthInfo: unionid serves as the token, and nickname and headimgurl
 * serve as the name and the image.
 */
package com.example.administrator.biqu.model;

/**
 * WeChat profile map. sex is "1" for male and "2" for female.
 */
public class AuthWeixinInfo extends AuthInfo {
    public String unionid;
    public String nickname;
    public String headimgurl;
    public String sex;

    @Override
    public String getToken() {
        return unionid;
    }

    @Override
    public String getNick() {
        return nickname;
    }

    @Override
    public String getImg() {
        return headimgurl;
    }

    @Override
    public String getSex() {
        // Any sex value other than "2", including null, maps to "1".
        return "2".equals(sex) ? "0" : "1";
    }
}
