/*
 * Member entry with a count, room id, image, and int ftype and sex.
 */
package com.example.administrator.biqu.model;

public class Model_share {
    public String num;
    public int ftype;
    public String fv;
    public String img;
    public String nickname;
    public String id;//房间号
    public String identity;//TLS
    public int sex;
}
