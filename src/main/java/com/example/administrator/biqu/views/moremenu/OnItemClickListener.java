/*
 * Callback that receives the index of a clicked item.
 */
package com.example.administrator.biqu.views.moremenu;

public interface OnItemClickListener {
    void onclick(int index);
}
