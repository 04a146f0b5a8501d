/*
 * Six string fields, all text including timestamp; Weixin_result wraps one as RSA.
 */
package com.example.administrator.biqu.model;

public class Weixin_item {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
