package com.example.administrator.biqu.user;

/**
 * addtime is unix seconds as text.
 */
public class Infor {
    public String addtime;
    public String content;
}
