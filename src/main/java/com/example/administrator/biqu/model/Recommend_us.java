/*
 * Three display strings for a user: nickname, bcode and img.
 */
package com.example.administrator.biqu.model;

public class Recommend_us {
    public String nickname;
    public String bcode;
    public String img;
}
