package com.example.administrator.biqu.model;

/**
 * A member in the room strip; fv must be int text. Equal when the ids are, so an id-only item
 * finds the row to remove.
 */
public class LiveMemberInfo {
    public String id;
    public String nickname;
    public String img;
    public String fv;
    public String identity;

    @Override
    public boolean equals(Object o) {
        return o instanceof LiveMemberInfo && id != null && id.equals(((LiveMemberInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
