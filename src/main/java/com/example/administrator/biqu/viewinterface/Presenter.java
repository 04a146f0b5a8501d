package com.example.administrator.biqu.viewinterface;

/**
 * Base of the helpers and animation managers: each releases what it holds in onDestory.
 */
public abstract class Presenter {

    public abstract void onDestory();
}
