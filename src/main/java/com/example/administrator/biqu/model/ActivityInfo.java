package com.example.administrator.biqu.model;

/**
 * In-room activity banner of /User/shopexclusive; an empty img means no banner.
 */
public class ActivityInfo {
    public String img;
    public String href;
    public String title;
}
