package com.example.administrator.biqu.model;

/**
 * A third-party profile as the login request sends it. getSex gives "1" for male and "0" for
 * female, as the profile screens read sex.
 */
public abstract class AuthInfo {
    public abstract String getToken();

    public abstract String getNick();

    public abstract String getImg();

    public abstract String getSex();
}
