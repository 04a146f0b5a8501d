package com.example.administrator.biqu.model;

/**
 * Newest notice; addtime is unix seconds as text.
 */
public class Biqu_model {
    public String title;
    public String content;
    public String addtime;
}
