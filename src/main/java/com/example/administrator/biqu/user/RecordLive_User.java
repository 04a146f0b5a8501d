/*
 * Public String fields only, with no methods; Record_live holds one in its user field.
 */
package com.example.administrator.biqu.user;

public class RecordLive_User {

    public String img;

    public String identity;

    public String nickname;

    public String id;

    public String integral;

    public String fv;
}
