/*
 * User summary nested in Record: id, nickname, image, integral, fv and identity strings.
 */
package com.example.administrator.biqu.model;

public class Record_user {
    public String id;
    public String nickname;
    public String img;
    public String integral;
    public String fv;
    public String identity;
}
