/*
 * Plain holder for one chat line: sender name, text and an int type, each with a getter and setter
 * that do no checks.
 */
package com.example.administrator.biqu.model;

/**
 * One line of the room chat. Type 5 is the notice head.
 */
public class ChatEntity {
    private String senderName;
    private String context;
    /**
     * Stays 0 until setType is called.
     */
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
