package com.example.administrator.biqu.model;

import java.util.List;

/**
 * Recharge packages and the 趣豆 balance.
 */
public class Model_account1 {
    public List<Model_account> list;
    public String surplusdou;
}
