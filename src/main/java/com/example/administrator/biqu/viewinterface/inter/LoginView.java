package com.example.administrator.biqu.viewinterface.inter;

/**
 * Result of the IM login (and AV context start) made by LoginHelper.
 */
public interface LoginView extends MvpView {
    void loginSucc();

    void loginFail();
}
