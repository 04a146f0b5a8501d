package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK: receives new group messages on the main looper.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
