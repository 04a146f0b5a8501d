package com.example.administrator.biqu.model;

/**
 * A live room in the lists; avatar is the cover. Equal when the ids are, so a list can be
 * searched with an id-only item.
 */
public class LiveListData {
    public String id;
    public String title;
    public String city;
    public String audience;
    public String avatar;
    public UserData user;

    @Override
    public boolean equals(Object o) {
        return o instanceof LiveListData && id != null && id.equals(((LiveListData) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
