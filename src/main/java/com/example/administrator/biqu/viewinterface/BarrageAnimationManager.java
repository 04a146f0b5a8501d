/*
 * Queues incoming barrage messages and hands them one at a time to BarrageShowHelper. It registers
 * itself as that helper's listener, so each finished animation calls startShow again and pulls the
 * next queued message. Messages from the logged-in member jump to the head of the queue. Forbid
 * events raised from a barrage avatar are passed on to LiveHelper.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;

import com.example.administrator.biqu.model.MsgContextInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BarrageAnimationManager extends Presenter implements BarrageShowHelper.OnAnimaListener {

    private LiveHelper mLiveHelper;
    private List<MsgContextInfo> showList = new ArrayList<MsgContextInfo>();
    private int MAX = 2;
    private Context mContext;
    private BarrageShowHelper mBarrageShowHelper;

    BarrageAnimationManager() {
    }

    public BarrageAnimationManager(Context mContext, LiveHelper mLiveHelper, BarrageShowHelper barrageShowHelper) {
        this.mLiveHelper = mLiveHelper;
        this.mContext = mContext;
        this.mBarrageShowHelper = barrageShowHelper;
        mBarrageShowHelper.setOnAnimaListener(this);
    }

    public void addBarrage(MsgContextInfo barrage) {
        if (barrage != null) {
            addShowItem(barrage);
        }
    }

    //处理消息展示
    private void addShowItem(MsgContextInfo msg) {
        //如果是自己送的,排在第一个,不是排在后面
        String owerId = LoginManager.getMemberId();
        if (msg.member_id.equals(owerId)) {
            // Example: with queue [A, B], the member's own message M gives [M, A, B].
            showList.add(0, msg);
        } else {
            showList.add(msg);
        }
        startShow();
    }

    /**
     * Only the head is tried. If start returns false because both holders are busy, the item stays
     * queued until onAnimaEnd calls this again.
     */
    public void startShow() {
        if (!showList.isEmpty()) {
            Iterator<MsgContextInfo> iterator = showList.iterator();
            if (iterator.hasNext()) {
                MsgContextInfo item = iterator.next();
                boolean success = mBarrageShowHelper.start(item);
                if (success) {
                    showList.remove(item);
                }
            }
        }
    }

    @Override
    public void onDestory() {
        mContext = null;
        mBarrageShowHelper.onDestory();

    }

    @Override
    public void onAnimaEnd() {
        startShow();
    }

    @Override
    public void onForbidden(boolean isForbidden, String mid, String content) {
        if (mLiveHelper != null) {
            mLiveHelper.setForbbindenSpeak(isForbidden, mid, content);
        }
    }

    /**
     * Clears pending messages and the helper's views; a later start rebuilds the helper's holders.
     */
    public void reset() {
        showList.clear();
        mBarrageShowHelper.reset();
    }
}
