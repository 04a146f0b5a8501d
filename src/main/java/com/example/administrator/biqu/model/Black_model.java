/*
 * Public-field holder for one member entry: id, nickname, image and fv strings.
 */
package com.example.administrator.biqu.model;

public class Black_model {
    public String member_id;
    public String nickname;
    public String img;
    public String fv;
}
