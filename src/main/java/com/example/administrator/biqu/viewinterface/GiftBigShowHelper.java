/*
 * Shows one large-gift animation at a time inside a parent LinearLayout. show picks a holder by
 * gifttype: 2 gets the air holder and any other value gets the car holder. Each holder is created
 * on first use and reused after that; show clears the parent, adds the holder's view, binds the
 * message and starts the animation. Holders keep only a weak reference to the helper. When their
 * animation ends they hide their view, clear their flag and notify the helper's listener; avatar
 * taps open a user info dialog whose forbidden callback goes to the same listener. onDestory
 * destroys each holder that was created and drops every reference.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.adapter.AnimAirHolder;
import com.example.administrator.biqu.adapter.AnimCarHolder;
import com.example.administrator.biqu.fragment.UserSmallInfoFrag;
import com.example.administrator.biqu.model.MsgContextInfo;
import com.example.administrator.biqu.utils.DensityUtil;

import java.lang.ref.WeakReference;

public class GiftBigShowHelper extends Presenter {
    private Context mContext;
    private AnimAirHolder mAirHolder;
    private AnimCarHolder mCarHolder;
    /**
     * The holder last used by show; null before the first show and after onDestory.
     */
    private BigGiftHolder mCurHolder;

    private LinearLayout mParentView;
    /**
     * Read by the holders through their weak reference, both on animation end and on forbidden
     * events; may be null.
     */
    private OnBigAnimaListener listener;

    public void setOnBigAnimaListener(OnBigAnimaListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves mContext and mParentView null, so show and reset need the two-argument constructor.
     */
    GiftBigShowHelper() {
    }

    public GiftBigShowHelper(Context context, LinearLayout mParentView) {
        mContext = context;
        this.mParentView = mParentView;
    }

    public boolean isShowing() {
        // Reports false until some holder has been shown.
        return mCurHolder == null ? false : mCurHolder.isShowing;
    }

    public void show(MsgContextInfo gift) {
        //gifttype:1小轿车2飞机
        if (gift.gifttype == 2) {
            if (mAirHolder == null) {
                // The holder constructor reads mContext from this helper, so the helper must still
                // hold its context here.
                mAirHolder = new AnimAirHolder(this);
            }
            // Clearing first keeps at most one holder view in the parent; switching gift type
            // detaches the other holder's view.
            mParentView.removeAllViews();
            // Only the air holder's view is stretched to fill the parent; the car holder keeps its
            // own layout params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mAirHolder.contentView.setLayoutParams(params);
            mCurHolder = mAirHolder;
        } else {
            if (mCarHolder == null) {
                mCarHolder = new AnimCarHolder(this);
            }
            mParentView.removeAllViews();
            mCurHolder = mCarHolder;
        }
        mParentView.addView(mCurHolder.contentView);
        mCurHolder.bind(gift);
        // The view is made visible again because onEnd leaves it INVISIBLE after the previous run.
        mCurHolder.contentView.setVisibility(View.VISIBLE);
        mCurHolder.isShowing = true;
        mCurHolder.startAnim();
    }

    public void reset() {
        // Only detaches views; the holders and mCurHolder are kept, and the current holder's
        // isShowing flag is left unchanged.
        mParentView.removeAllViews();
    }

    @Override
    public void onDestory() {
        mParentView = null;
        mContext = null;

        if (mCarHolder != null) {
            mCarHolder.ondestory();
        }
        if (mAirHolder != null) {
            mAirHolder.ondestory();
        }
        mCarHolder = null;
        mAirHolder = null;
        mCurHolder = null;
    }

    /**
     * Base class for the animated holders. It never assigns contentView, and startAnim and
     * ondestory are empty hooks. onEnd resets the visibility and the flag, and notifies the
     * listener.
     */
    public static class BigGiftHolder {
        protected int screenWith;
        protected Context mContext;
        private MsgContextInfo gift;

        public View contentView;
        private boolean isShowing;
        /**
         * Weak, so a holder does not keep the helper alive; every later use checks get() for null.
         */
        private WeakReference<GiftBigShowHelper> mHelper;

        public BigGiftHolder(GiftBigShowHelper helper) {
            mHelper = new WeakReference<GiftBigShowHelper>(helper);
            // The helper is still strongly referenced by the caller during construction, so get()
            // cannot be null here. The context is copied, so the holder keeps it after onDestory
            // clears the helper's field.
            mContext = mHelper.get().mContext;
            screenWith = DensityUtil.getSize(mContext)[0];
        }

        protected float getResValue(int id) {
            return mContext.getResources().getDimension(id);
        }

        protected void startAnim() {
        }

        protected void onEnd() {
            contentView.setVisibility(View.INVISIBLE);
            isShowing = false;
            if (mHelper.get() != null && mHelper.get().listener != null) {
                mHelper.get().listener.onBigAnimaEnd();
            }
        }

        /**
         * Sets the flag read by GiftBigShowHelper.isShowing.
         */
        public void updateStatus(boolean isShowing) {
            this.isShowing = isShowing;
        }

        public void ondestory() {
        }

        public void bind(MsgContextInfo gift) {
            // The gift is kept for onClick; txtName and txtDes must already be injected, or
            // setText fails.
            this.gift = gift;
            txtName.setText(gift.nickname);
            txtDes.setText("送了一辆" + gift.giftname);
            isShowing = true;
        }

        @InjectView(R.id.txtName)
        TextView txtName;
        @InjectView(R.id.txtDes)
        TextView txtDes;

        @OnClick(R.id.imgAvatar)
        public void onClick() {
            // Does nothing before bind. mContext must be a LiveActivity for the cast; the dialog
            // gets the sender's member_id, fv and img as mid, fv and avatar. onfollow is ignored,
            // and a forbidden event reaches the listener only while the helper is still reachable
            // and has one.
            if (gift != null) {
                UserSmallInfoFrag userFrag = new UserSmallInfoFrag();
                Bundle bundle = new Bundle();
                bundle.putString("mid", gift.member_id);
                bundle.putString("fv", gift.fv);
                bundle.putString("avatar", gift.img);
                userFrag.setArguments(bundle);
                userFrag.show(((LiveActivity) mContext).getFragmentManager(), "user");
                userFrag.setOnFollowListener(new UserSmallInfoFrag.OnFollowListener() {
                    @Override
                    public void onfollow() {

                    }

                    @Override
                    public void onForbidden(boolean isForbidden, String mid, String content) {
                        if (mHelper.get() != null && mHelper.get().listener != null) {
                            mHelper.get().listener.onForbidden(isForbidden, mid, content);
                        }
                    }
                });
            }
        }
    }

    /**
     * Implemented by the owner of the helper to learn when the large animation finishes and to
     * receive forbidden events relayed from the user dialog.
     */
    public interface OnBigAnimaListener {
        void onBigAnimaEnd();

        void onForbidden(boolean isForbidden, String mid, String content);
    }
}
