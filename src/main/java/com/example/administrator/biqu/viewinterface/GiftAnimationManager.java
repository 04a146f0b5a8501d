/*
 * Paces the gifts of a live room along two paths. Each gift from addGift is queued for display.
 * Types 1 and 2 go one at a time to the big animation helper, and other types share two slots
 * whose AnimaHolder counts up to the gift number every 800 ms. When the viewer is not the host,
 * the gift is also queued for sending, and every 200 ms a copy is handed to LiveHelper until the
 * gift's send count runs out. Both paths run on one static Handler, and the helpers' end callbacks
 * pull the next queued item.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.MsgContextInfo;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class GiftAnimationManager extends Presenter implements GiftShowHelper.OnAnimaListener,GiftBigShowHelper.OnBigAnimaListener  {


    /**
     * 直播帮助类
     */
    private LiveHelper mLiveHelper;

    /**
     * 上下文环境
     */
    private Context mContext;

    /**
     * 动画帮助类
     */
    private GiftShowHelper mGiftShowHelper;
    private GiftBigShowHelper mBigGiftShowHelper;

    /**
     * Built with at most one stream; it holds the single sound that hosts hear for gifts whose
     * sound is 1.
     */
    private SoundPool soundPool;

    /**
     * 空参的构造函数
     */
    GiftAnimationManager() {

    }

    /**
     * 构造函数
     *
     * @param context
     * @param liveHelper
     * @param giftShowHelper
     * @param bigGiftShowHelper
     */
    public GiftAnimationManager(Context context, LiveHelper liveHelper,
                                GiftShowHelper giftShowHelper,GiftBigShowHelper bigGiftShowHelper) {
        this.mLiveHelper = liveHelper;
        this.mContext = context;
        this.mGiftShowHelper = giftShowHelper;
        // Registering this manager lets onAnimaEnd and onBigAnimaEnd start the next queued
        // animation.
        this.mGiftShowHelper.setOnAnimaListener(this);

        this.mBigGiftShowHelper=bigGiftShowHelper;
        this.mBigGiftShowHelper.setOnBigAnimaListener(this);
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(context, R.raw.shakelucky_ad_logo_clicked, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
    }

    /**
     * Delay in ms between two local send steps.
     */
    private int sendPer = 200;
    /**
     * Delay in ms between two count steps of one small-gift slot.
     */
    private int showPer = 800;
    /**
     * Number of small-gift slots, so at most two small gifts animate at once.
     */
    private int MAX = 2;
    /**
     * Caps the count taken from giftnnum, both for sending and for queuing big animations.
     */
    private int MAX_SEND_COUNT = 100;

    /**
     * Gifts still to send, head first; each entry's leastSendCount counts down.
     */
    private List<MsgContextInfo> sendList = new ArrayList<>();
    /**
     * An entry stays here while it waits and while a holder counts it, until the count passes
     * giftnnum.
     */
    private List<MsgContextInfo> showList = new ArrayList<>();
    private List<MsgContextInfo> showBigList = new ArrayList<>();
    private List<AnimaHolder> showHolders = new ArrayList<>();

    /**
     * Static, so all instances share it; it only runs posted Runnables, and clearing it in reset
     * or onDestory cancels timers of every instance.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void reset() {
        // A null token removes every pending Runnable, so no timer keeps reading the cleared
        // lists.
        handler.removeCallbacksAndMessages(null);
        this.sendList.clear();
        this.showList.clear();
        this.showHolders.clear();
        this.showBigList.clear();
        this.isSending = false;
        this.mGiftShowHelper.reset();
    }

    public void addGift(MsgContextInfo msg) {
        if (msg == null) {
            return;
        }
        // Integer.valueOf throws NumberFormatException on a non-numeric giftnnum. "150" gives 100,
        // and "0" gives 0, so that gift is neither shown nor sent.
        msg.leastSendCount = Math.min(Integer.valueOf(msg.giftnnum), MAX_SEND_COUNT);
        if (msg.leastSendCount == 0) {
            return;
        }
        // Only non-hosts queue gifts for sending; the host only hears the sound.
        if (!CurLiveInfo.isHost()) {
            sendList.add(msg);
        } else {
            if (msg.sound == 1) {
             soundPool.play(1, 0.3f, 0.3f, 1, 0, 1.0f);

            }
        }
        // startSend does nothing while a loop runs, so later gifts just join sendList.
        startSend();
        addShowItem(msg);
    }

    /**
     * 添加显示
     *
     * @param msg
     */
    private void addShowItem(MsgContextInfo msg) {
        if (msg.gifttype != 1&&msg.gifttype!=2) {
            showList.add(msg);
            startShow();
        } else {
            // Big gifts are queued once per unit, so giftnnum "3" plays the same animation three
            // times in a row.
            int num = Math.min(Integer.valueOf(msg.giftnnum), MAX_SEND_COUNT);
            if (num > 1) {
                for (int i = 0; i < num; i++) {
                    showBigList.add(msg);
                }
            } else {
                showBigList.add(msg);
            }
            startBigShow();
        }
    }

    /**
     * 显示大的操作
     */
    private void startBigShow() {
        if (showBigList.isEmpty()) {
            return;
        }
        // Only one big animation runs at a time; onBigAnimaEnd calls this again for the next
        // entry.
        if(mBigGiftShowHelper.isShowing()){
            return;
        }
        MsgContextInfo item = showBigList.get(0);
        mBigGiftShowHelper.show(item);
        showBigList.remove(item);
    }

    public void startShow() {
        if (showList.isEmpty()) {
            return;
        }
        // 第一次添0,1位置,之后只刷新
        if (showHolders.isEmpty()) {
            for (int i = 0; i < MAX; i++) {
                showHolders.add(new AnimaHolder());
            }
        }
        // Returns null when every waiting gift already has a holder.
        MsgContextInfo showItem = getUnAnimaMsg();
        if (showItem == null) {
            return;
        }
        // If both slots are busy, the item stays unmarked and is picked again when onAnimaEnd
        // calls startShow.
        for (int i = 0; i < MAX; i++) {
            AnimaHolder holder = showHolders.get(i);
            if (holder.isUsing == false) {
                Log.i("test", ">>>start:" + i);
                // Marking it first keeps getUnAnimaMsg from giving the same gift to the other
                // slot.
                showItem.isAnima = true;
                holder.init(i, showItem);
                holder.nextShow();
                return;
            }
        }
    }

    private MsgContextInfo getUnAnimaMsg() {
        checkShow();
        for (MsgContextInfo msg : showList) {
            if (msg.isAnima == false) {
                return msg;
            }
        }
        return null;
    }

    /**
     * 将自己自己的礼物,提前show
     */
    private void checkShow() {
        String owerId = LoginManager.getMemberId();

        // Runs only when more gifts wait than there are slots. It moves the logged-in member's
        // first gift after index 0 to the front, and member_id must be non-null.
        if (showList.size() > MAX) {
            for (int i = 0, count = showList.size(); i < count; i++) {
                MsgContextInfo item = showList.get(i);
                if (item.member_id.equals(owerId) && i != 0) {
                    showList.remove(item);
                    showList.add(0, item);
                    break;
                }
            }
        }
    }


    /**
     * One small-gift slot, holding the showList entry it counts and the position index passed to
     * GiftShowHelper.
     */
    class AnimaHolder {
        private boolean isUsing;
        private MsgContextInfo showItem;
        private int position;

        public AnimaHolder() {
        }

        public void init(int position, MsgContextInfo showItem) {
            this.position = position;
            this.showItem = showItem;
            isUsing = false;
        }

        private void nextShow() {
            Log.i("test", ">>>nextShow:" + showList.size() + "," + showItem);
            if (showList.isEmpty() || showItem == null) {
                handler.removeCallbacks(showThread);
                return;
            }
            isUsing = true;
            // For giftnnum "3", counts 1, 2 and 3 show at 0, 800 and 1600 ms; at 2400 ms count 4
            // passes 3, so the gift leaves showList and the slot frees.
            showItem.animaCount++;
            int count = Integer.valueOf(showItem.giftnnum);
            if (showItem.animaCount > count) {
                Log.i("test", ">>remove:" + showItem);
                showList.remove(showItem);
                isUsing = false;
                // The flag is true only when the gift count is exactly "1".
                mGiftShowHelper.end("1".equals(showItem.giftnnum), position);
                handler.removeCallbacks(showThread);
            } else {
                mGiftShowHelper.update(position, showItem.animaCount, showItem);
                handler.postDelayed(showThread, showPer);
            }
        }

        /**
         * Each holder owns its Runnable, so removeCallbacks cancels only this slot's timer.
         */
        Runnable showThread = new Runnable() {
            @Override
            public void run() {
                if (showList.isEmpty()) {
                    handler.removeCallbacks(showThread);
                    return;
                }
                nextShow();
            }
        };
    }

    @Override
    public void onDestory() {
        mContext = null;
        mGiftShowHelper.onDestory();
        // Releases both helpers, every pending Runnable on the shared Handler, and the sound pool.
        mBigGiftShowHelper.onDestory();
        handler.removeCallbacksAndMessages(null);
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void onAnimaEnd() {
        startShow();
    }

    @Override
    public void onBigAnimaEnd() {
        startBigShow();
    }

    @Override
    public void onForbidden(boolean isForbidden, String mid, String content) {
        // Does nothing when mLiveHelper is null, as with the empty constructor.
        if (mLiveHelper != null) {
            mLiveHelper.setForbbindenSpeak(isForbidden, mid, content);

        }
    }


    /**
     * 是否正在发送
     */
    public boolean isSending;

    /**
     * 开始一次发送:
     */
    public void startSend() {
        // isSending keeps a single send loop; it clears when the loop finds sendList empty, or on
        // reset.
        if (sendList.isEmpty() || isSending) {
            return;
        }
        isSending = true;
        handler.postDelayed(sendThread, sendPer);
    }

    /**
     * 将自己自己的礼物,提前发送
     */
    private void checkSend() {
        String owerId = LoginManager.getMemberId();
        // Unlike checkShow, this reorder runs at any list size.
        for (int i = 0, count = sendList.size(); i < count; i++) {
            MsgContextInfo item = sendList.get(i);
            if (item.member_id.equals(owerId) && i != 0) {
                sendList.remove(item);
                sendList.add(0, item);
                break;
            }
        }
    }


    Runnable sendThread = new Runnable() {
        @Override
        public void run() {
            if (sendList.isEmpty()) {
                isSending = false;
                handler.removeCallbacks(sendThread);
            } else {
                nextSend();
            }

        }
    };

    private void nextSend() {
        if (sendList.isEmpty()) {
            isSending = false;
            handler.removeCallbacks(sendThread);
            return;
        }
        checkSend();
        MsgContextInfo sendItem = sendList.get(0);
        // An entry at 1 is dropped unsent, so a gift sends leastSendCount − 1 copies. giftnnum "3"
        // sends at counts 3 and 2 and is then removed. The recursion moves to the next entry
        // without waiting.
        if (sendItem.leastSendCount == 1) {
            sendList.remove(sendItem);
            nextSend();
            return;
        }
        sendItem.leastSendCount--;
        // The copy gets msgType "5" and giftnnum "0", and addGift's zero check would drop a
        // message with that count.
        MsgContextInfo content = new MsgContextInfo();
        content.giftname = sendItem.giftname;
        content.nickname = sendItem.nickname;
        content.member_id = sendItem.member_id;
        content.giftimg = sendItem.giftimg;
        content.msgType = "5";
        content.img = sendItem.img;
        content.fv = sendItem.fv;
        content.giftnnum = "0";
        TIMTextElem msgElem = new TIMTextElem();

        // fastjson serializes the copy into the text element's body.
        msgElem.setText(JSON.toJSONString(content));
        mLiveHelper.addMessageByLocation(msgElem, content.nickname);
        // Repeats every sendPer until sendList empties.
        handler.postDelayed(sendThread, sendPer);
    }

}
