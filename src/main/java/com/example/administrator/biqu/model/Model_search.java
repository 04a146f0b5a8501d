package com.example.administrator.biqu.model;

/**
 * Recommended user; isFollow is set by the client only.
 */
public class Model_search {
    public String id;
    public String nickname;
    public String img;
    public boolean isFollow;
}
