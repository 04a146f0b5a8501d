/*
 * Same shape as OrderInfo: one string, oid, and nothing else.
 */
package com.example.administrator.biqu.model;

public class Pay_order {
    public String oid;
}
