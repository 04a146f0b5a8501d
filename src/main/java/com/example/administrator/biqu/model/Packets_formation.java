/*
 * Wraps a list of Packets_Info entries held in the field hlist.
 */
package com.example.administrator.biqu.model;

import java.util.List;

public class Packets_formation {
    public List<Packets_Info> hlist;
}
