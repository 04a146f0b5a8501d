package com.example.administrator.biqu.model;

/**
 * A room and the caller's relation to it: jytype 1 muted, ftype 1 follows the host. chatroomid
 * is the IM/AV room number. user is the host and must not be null.
 */
public class RoomInfo {
    public String member_id;
    public String title;
    public int audience;
    public int jytype;
    public int ftype;
    public int chatroomid;
    public MemberBaseInfo user;
}
