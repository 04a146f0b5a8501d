package com.example.administrator.biqu.model;

/**
 * Gift record row; cvalue, price and num are int text, sex "1" is male.
 */
public class Shouli {
    public String member_id;
    public String nickname;
    public String sex;
    public String img;
    public String addtime;
    public String cvalue;
    public String price;
    public String num;
    public String identity;
    public String fv;
}
