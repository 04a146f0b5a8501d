/*
 * Holds one record's fields as public Strings plus a nested RecordLive_User. Only addtime and
 * sunaudience have getters and setters. These read and write the same public fields, so direct
 * access and the accessors always see the same value.
 */
package com.example.administrator.biqu.user;

public class Record_live {

    public String filename;

    public String member_id;

    public String addtime;

    public String id;

    public String title;


    public String sunaudience;

    public String type;
    public String img;

    public RecordLive_User user;



    public String address;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getSunaudience() {
        return sunaudience;
    }

    public void setSunaudience(String sunaudience) {
        this.sunaudience = sunaudience;
    }
}
