/*
 * Queues red-packet messages and shows them one at a time through RedPacketShowHelper. The helper
 * calls onAnimaEnd when an animation finishes, which starts the next queued message.
 */
package com.example.administrator.biqu.viewinterface;

import com.example.administrator.biqu.model.MsgContextInfo;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAnimationManager extends Presenter implements RedPacketShowHelper.OnAnimaListener {

    private RedPacketShowHelper mShowHelper;

    RedPacketAnimationManager(){}

    public RedPacketAnimationManager(RedPacketShowHelper showHelper) {
        mShowHelper = showHelper;
        mShowHelper.setOnAnimaListener(this);
    }

    private List<MsgContextInfo> showList = new ArrayList<>();
    public void addRedPacket(MsgContextInfo red){
        if (red!=null) {
            showList.add(red);
            startShow();
        }
    }


    /**
     * Shows the oldest message only when the helper is idle and removes it from the queue; a call
     * while a message is showing just leaves it queued.
     */
    private void startShow() {
        if (!mShowHelper.isShowing() && !showList.isEmpty()) {
            MsgContextInfo temp = showList.get(0);
            mShowHelper.show(temp);
            showList.remove(temp);
        }
    }
    @Override
    public void onAnimaEnd() {
        startShow();
    }

    @Override
    public void onDestory() {
        mShowHelper.onDestory();
    }

    /**
     * Drops every pending message and resets the helper.
     */
    public void reset(){
        showList.clear();
        mShowHelper.reset();
    }
}
