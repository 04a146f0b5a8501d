/*
 * Two text values, charm and money; nothing here parses them.
 */
package com.example.administrator.biqu.model;

public class Model_income {
    public String charm;
    public String money;
}
