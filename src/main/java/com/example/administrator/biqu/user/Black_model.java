/*
 * Plain data holder with four public String fields and no logic.
 */
package com.example.administrator.biqu.user;

public class Black_model {

    public String member_id;

    public String nickname;

    public String img;

    public String fv;
}
