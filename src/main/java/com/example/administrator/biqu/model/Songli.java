/*
 * Sumcharm totals as member, plus the list of Shouli gift rows.
 */
package com.example.administrator.biqu.model;

import java.util.List;

public class Songli {
    public Sumcharm member;
    public List<Shouli> list;
}
