/*
 * Holds one image string, img; Model_share_item lists these as flower.
 */
package com.example.administrator.biqu.model;

public class Flower {
    public String img;
}
