/*
 * Holds one string field, oid, and has no behaviour.
 */
package com.example.administrator.biqu.model;

public class OrderInfo {
    public String oid;
}
