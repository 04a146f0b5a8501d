/*
 * Pairs the newest notice, biqu, with a list of Infor rows.
 */
package com.example.administrator.biqu.model;

import java.util.List;

import com.example.administrator.biqu.user.Infor;

public class Infor_list {
    public Biqu_model biqu;
    public List<Infor> list;
}
