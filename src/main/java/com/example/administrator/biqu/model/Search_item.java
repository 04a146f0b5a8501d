package com.example.administrator.biqu.model;

/**
 * ftype 1 means followed; it is also written by the client.
 */
public class Search_item {
    public String id;
    public String img;
    public String fv;
    public String identity;
    public String nickname;
    public int ftype;
    public int sex;
}
