/*
 * Serializable string fields plus two longs, addtime and etime; without a declared
 * serialVersionUID, changing the fields changes the computed one.
 */
package com.example.administrator.biqu.model;

import java.io.Serializable;

public class HostEndInfo implements Serializable {
    public long addtime;
    public String avatar;
    public String charm;
    public long etime;
    public String hfans;
    public String money;
    public String nickname;
    public String roomTitle;
    public String seedingId;
    public String sharenum;
    public String sunaudience;


}
