package com.example.administrator.biqu.model;

/**
 * Totals; both must be int text.
 */
public class Sumcharm {
    public String givenum;
    public String sumcharm;
}
