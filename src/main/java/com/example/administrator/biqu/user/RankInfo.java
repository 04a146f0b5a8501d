/*
 * A contributor row of text fields plus an int sex; getId returns id unchanged.
 */
package com.example.administrator.biqu.user;

/**
 * A contributor row; sex 1 is male.
 */
public class RankInfo {
    public String id;
    public String img;
    public String nickname;
    public String num;
    public String identity;
    public String fv;
    public int sex;

    public String getId() {
        return id;
    }
}
