package com.tencent;

/**
 * Stand-in for the Tencent IM SDK: told when this login ends because the account signed in
 * elsewhere; called on the main looper.
 */
public interface TIMUserStatusListener {
    void onForceOffline();
}
