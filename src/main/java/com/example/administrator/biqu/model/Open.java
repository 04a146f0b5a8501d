/*
 * Two int fields, fsetup and gsetup, with no logic attached.
 */
package com.example.administrator.biqu.model;

public class Open  {

    public int fsetup;
    public int gsetup;
}
