package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's settings (the SDK isn't served by any registry).
 */
public class Config {
    public static String REDIRECT_URL = "";
}
