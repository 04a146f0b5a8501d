/*
 * Holds only an id; Model_share_item refers to it as seeding.
 */
package com.example.administrator.biqu.model;

public class Seeding {
    public String id;
}
