package com.example.administrator.biqu.viewinterface.inter;

/**
 * Marker for the view side of the helpers (activities and fragments they call back).
 */
public interface MvpView {
}
