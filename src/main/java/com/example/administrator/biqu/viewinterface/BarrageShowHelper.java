/*
 * Shows barrages in a pool of two holder views inside a LinearLayout, each sliding across the
 * screen from right to left over 10 seconds. start binds a message to an idle holder and animates
 * it, returning false when both are busy so the caller can keep the message queued. When an
 * animation ends, the holder is marked free and the OnAnimaListener is told. An avatar click opens
 * a user info dialog, and its forbid callbacks go to the same listener. reset empties the layout
 * and the pool, and the next start rebuilds them.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.fragment.UserSmallInfoFrag;
import com.example.administrator.biqu.model.MsgContextInfo;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class BarrageShowHelper extends Presenter {

    private Context mContext;
    private LinearLayout mParentView;
    private List<BarrageHolder> mHolders;
    /**
     * Screen width in pixels, from DensityUtil.getSize(mContext)[0]; it is the start offset of
     * every slide.
     */
    private int screenWith;

    public void reset() {
        mParentView.removeAllViews();
        if (mHolders != null) {
            mHolders.clear();
        }

    }

    public interface OnAnimaListener {
        void onAnimaEnd();

        void onForbidden(boolean isForbidden, String mid, String content);
    }


    private OnAnimaListener listener;

    public void setOnAnimaListener(OnAnimaListener listener) {
        this.listener = listener;
    }

    BarrageShowHelper() {
    }

    public BarrageShowHelper(Context mContext, LinearLayout mParentView) {
        this.mContext = mContext;
        this.mParentView = mParentView;
        mHolders = new ArrayList<>();
        screenWith = DensityUtil.getSize(mContext)[0];
        initHolder();
    }

    /**
     * Adds two hidden holder views. start indexes holders 1 and 0, so it relies on exactly two
     * entries being present.
     */
    private void initHolder() {
        for (int i = 0; i < 2; i++) {
            BarrageHolder holder = new BarrageHolder();
            mParentView.addView(holder.contentView);
            holder.contentView.setVisibility(View.GONE);
            mHolders.add(holder);
        }
    }

    public boolean start(MsgContextInfo barrage) {

        // After reset clears the pool, the next message recreates the two holders here.
        if (mHolders == null || mHolders.isEmpty()) {
            initHolder();
        }
        boolean success = false;

        BarrageHolder item;
        // Index 1 is checked first, so the second holder is used whenever it is idle.
        for (int i = 1; i >= 0; i--) {
            item = mHolders.get(i);
            if (!item.isShowing) {
                success = true;
                item.bind(barrage);
                startAnima(item);
                break;
            }
        }
        return success;
    }

    private void startAnima(final BarrageHolder holder) {
        holder.contentView.setVisibility(View.VISIBLE);
        int width = holder.getWith();
        Log.i("test", ">>>width:" + width);
        // Slides from screenWith (just off the right edge) to -width (fully past the left edge).
        // Example: screen 1080 and width 400 gives a 1480 px move over 10000 ms.
        holder.tranX = ObjectAnimator.ofFloat(holder.contentView, "translationX", screenWith, -width);
        holder.tranX.setDuration(10000).start();
        holder.tranX.setInterpolator(new LinearInterpolator());
        holder.tranX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.isShowing = false;
                // INVISIBLE rather than GONE keeps the holder's space in the LinearLayout, so the
                // other row does not shift.
                holder.contentView.setVisibility(View.INVISIBLE);
                if (null != listener) {
                    listener.onAnimaEnd();
                }
            }
        });
    }

    @Override
    public void onDestory() {
        mParentView = null;
        mContext = null;
        if (mHolders != null) {
            for (BarrageHolder item : mHolders) {
                item.ondestory();
            }
        }
    }

    /**
     * An inner class that reads the outer mContext when it is built, so mContext must be set
     * before initHolder runs.
     */
    class BarrageHolder {

        public View contentView;

        @InjectView(R.id.imgAvatar)
        ImageView imgAvatar;
        @InjectView(R.id.txtName)
        TextView txtName;
        @InjectView(R.id.txtContent)
        TextView txtContent;

        private MsgContextInfo barrage;
        private boolean isShowing;
        private ObjectAnimator tranX;

        public BarrageHolder() {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_live_barrage_show, null);
            ButterKnife.inject(this, contentView);
        }

        public void updateStatus(boolean status) {
            isShowing = status;
        }

        /**
         * Estimates the view's width from dimension resources and text lengths. Example: h6 = 20
         * with a 5-char nickname gives 100; margin12 = 12 and h3 = 30 with a 10-char msg gives
         * 312; the larger, 312, plus margin36 = 36 gives 348. bind must run first so that barrage
         * is set.
         */
        private int getWith() {
            int margin12 = getResWith(R.dimen.margin_12);
            int h3 = getResWith(R.dimen.h3);
            int h6 = getResWith(R.dimen.h6);
            int margin36 = getResWith(R.dimen.margin_36);

            int maxWith = Math.max(h6 * barrage.nickname.length(), margin12 + h3 * barrage.msg.length());
            return maxWith + margin36;
        }

        private int getResWith(int resId) {
            // getDimension returns pixels as a float; the cast truncates the fraction.
            return (int) mContext.getResources().getDimension(resId);
        }

        public void ondestory() {
            Glide.clear(imgAvatar);
            if (tranX != null) {
                tranX.cancel();
            }
        }

        public void bind(MsgContextInfo barrage) {
            this.barrage = barrage;
            GlideUtil.build(mContext).loadCircle(imgAvatar, barrage.img, R.drawable.shape_drawable_default_circle);
            txtName.setText(barrage.nickname);
            txtContent.setText(barrage.msg);
            // Marks the holder busy at bind time, so start skips it until onAnimationEnd clears
            // the flag.
            isShowing = true;
        }

        @OnClick(R.id.imgAvatar)
        public void onClick() {
            if (barrage != null) {
                UserSmallInfoFrag userFrag = new UserSmallInfoFrag();
                Bundle bundle = new Bundle();
                bundle.putString("mid", barrage.member_id);
                bundle.putString("fv", barrage.fv);
                bundle.putString("avatar", barrage.img);
                userFrag.setArguments(bundle);
                // The context must be a LiveActivity, since its FragmentManager hosts the dialog.
                userFrag.show(((LiveActivity) mContext).getFragmentManager(), "user");
                userFrag.setOnFollowListener(new UserSmallInfoFrag.OnFollowListener() {
                    @Override
                    public void onfollow() {

                    }

                    @Override
                    public void onForbidden(boolean isForbidden, String mid, String content) {
                        if (listener != null) {
                            listener.onForbidden(isForbidden, mid, content);
                        }
                    }
                });
            }

        }
    }
}
