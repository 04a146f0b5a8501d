/*
 * Wraps one Weixin_item as RSA, where Alipay_result holds a plain string.
 */
package com.example.administrator.biqu.model;

public class Weixin_result {
    public Weixin_item RSA;
}
