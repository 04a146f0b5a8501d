/*
 * Record entry of string fields with its user nested as a Record_user under user.
 */
package com.example.administrator.biqu.model;

public class Record {
    public String id;
    public String address;
    public String title;
    public String member_id;
    public Record_user user;
    public String addtime;
    public String sunaudience;
}
