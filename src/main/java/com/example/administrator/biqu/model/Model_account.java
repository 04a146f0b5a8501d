package com.example.administrator.biqu.model;

/**
 * One recharge package: id is sent back as shopid.
 */
public class Model_account {
    public String id;
    public String price;
    public String dou;
}
