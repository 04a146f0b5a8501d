/*
 * One listed member's fields: strings plus the int flags ftype, hxtype and sex.
 */
package com.example.administrator.biqu.model;

public class Mine_fensi {
    public String member_id;
    public String nickname;
    public String img;
    public String fv;
    public int ftype;
    public String type;
    public int hxtype;
    public int sex;
    public String identity;//TLS
}
