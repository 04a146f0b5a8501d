/*
 * Single-field holder for a seeding_id string, with no logic.
 */
package com.example.administrator.biqu.model;

public class NextLiveInfo {
    public String seeding_id;
}
