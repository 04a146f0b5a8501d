package com.example.administrator.biqu.model;

/**
 * status "0" is a failed recharge; addtime is unix seconds as text.
 */
public class Recharge_list {
    public String dou;
    public String status;
    public String price;
    public String orderno;
    public String addtime;
}
