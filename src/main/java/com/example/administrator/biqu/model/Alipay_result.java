package com.example.administrator.biqu.model;

/**
 * RSA is the signed order string handed to PayTask.pay.
 */
public class Alipay_result {
    public String RSA;
}
