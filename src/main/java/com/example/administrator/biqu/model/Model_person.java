package com.example.administrator.biqu.model;

/**
 * Own profile; sex "0" is female, and must not be null.
 */
public class Model_person {
    public String age;
    public String sex;
    public String city;
    public String nickname;
    public String signature;
    public String bcode;
    public String img;
}
