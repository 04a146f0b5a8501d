/*
 * Sorts Record_live items by getSunaudience parsed as int, largest first: compare(30, 10) returns
 * 10 - 30 = -20, putting 30 ahead.
 */
package com.example.administrator.biqu.utils;

import com.example.administrator.biqu.user.Record_live;

import java.util.Comparator;

public class SortComparator_hot implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Record_live record1 = (Record_live) lhs;
        Record_live record2 = (Record_live) rhs;
        return Integer.parseInt(record2.getSunaudience()) - Integer.parseInt(record1.getSunaudience());
    }
}
