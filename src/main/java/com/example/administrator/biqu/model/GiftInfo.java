package com.example.administrator.biqu.model;

/**
 * id "1" is the red packet entry. sort is the 0-based slot an exclusive gift takes. noIndex,
 * isSelect and belongPage are kept by the gift panel only.
 */
public class GiftInfo {
    public String id;
    public String img;
    public String title;
    public String price;
    public int sort;

    public int noIndex;
    public boolean isSelect;
    public int belongPage;
}
