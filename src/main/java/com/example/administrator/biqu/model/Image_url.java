package com.example.administrator.biqu.model;

/**
 * img2 is the full URL of the uploaded image.
 */
public class Image_url {
    public String img2;
}
