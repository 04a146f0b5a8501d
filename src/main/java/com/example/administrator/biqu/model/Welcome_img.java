/*
 * Image, link and title strings, the same three fields ActivityInfo has.
 */
package com.example.administrator.biqu.model;

public class Welcome_img {
    public String img;
    public String href;
    public String title;
}
