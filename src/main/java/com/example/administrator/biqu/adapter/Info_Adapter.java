package com.example.administrator.biqu.adapter;

/**
 * Information declares a field of this type and never uses it; nothing more is needed of it.
 */
public class Info_Adapter {
}
