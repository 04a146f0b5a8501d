/*
 * Sorts Record_live items by getAddtime parsed as int, largest first: compare(200, 100) returns
 * 100 - 200 = -100, putting 200 ahead.
 */
package com.example.administrator.biqu.utils;

import com.example.administrator.biqu.user.Record_live;

import java.util.Comparator;

public class SortComparatort_time implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Record_live record1 = (Record_live) lhs;
        Record_live record2 = (Record_live) rhs;
        return Integer.parseInt(record2.getAddtime()) - Integer.parseInt(record1.getAddtime());
    }
}
