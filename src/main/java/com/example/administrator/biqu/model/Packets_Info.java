/*
 * One packet entry with addtime, image, nickname and money strings.
 */
package com.example.administrator.biqu.model;

public class Packets_Info {
    public String addtime;
    public String img;
    public String nickname;
    public String money;
}
