package com.example.administrator.biqu.model;

import java.util.List;

/**
 * A member's profile. sex "0" is female; ftype "0" is not followed. givenum and sumcharm are int
 * text. seeding is null unless the member is live; flower must not be null.
 */
public class Model_share_item {
    public String id;
    public String nickname;
    public String img;
    public String fv;
    public String identity;
    public String signature;
    public String bcode;
    public String fans;
    public String follow;
    public String age;
    public String sex;
    public String city;
    public String ftype;
    public String givenum;
    public String sumcharm;
    public Seeding seeding;
    public List<Flower> flower;
}
