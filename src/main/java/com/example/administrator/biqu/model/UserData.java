/*
 * Basic user fields as text; LiveListData carries one as user.
 */
package com.example.administrator.biqu.model;

public class UserData {
    public String id;
    public String nickname;
    public String img;
    public String fv;
    public String identity;
}
