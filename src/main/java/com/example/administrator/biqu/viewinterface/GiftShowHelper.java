/*
 * Shows small gift banners stacked in a parent LinearLayout, one GiftHolder per slot position.
 * update refreshes the holder at a position, or inflates and appends a new one when the position
 * is past the end. A holder that is not showing slides in from the left while fading in. end fades
 * a slot out upward, either at once or after 800 ms. When the fade ends it hides the slot's
 * layAll, moves the view back to its resting position and notifies the listener. reset drops all
 * views and holders, and onDestory clears the holders' image loads.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.StrokeText;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class GiftShowHelper extends Presenter {
    private Context mContext;
    /**
     * Index is the slot position; holders are appended together with their views, so the list
     * order matches the parent's child order.
     */
    private List<GiftHolder> mHolders;
    private LinearLayout mParentView;
    private OnAnimaListener listener;

    public void setOnAnimaListener(OnAnimaListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves mHolders null, so update, end and reset need the two-argument constructor.
     */
    GiftShowHelper() {
    }

    public GiftShowHelper(Context context, LinearLayout mParentView) {
        mContext = context;
        this.mParentView = mParentView;
        mHolders = new ArrayList<>();
    }

    /**
     * With isUpdate the fade-out waits 800 ms, and the bounds are checked again inside run because
     * reset may have cleared the holders in the meantime.
     */
    public void end(boolean isUpdate, final int position) {
        if (isUpdate) {
            mParentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mHolders.isEmpty() && position < mHolders.size()) {
                        outAnima(mHolders.get(position));
                    }
                }
            }, 800l);

        } else {
            outAnima(mHolders.get(position));
        }
    }

    public void update(int position, int count, MsgContextInfo gift) {
        // Example: with two holders, position 1 rebinds the second one and position 2 appends a
        // third.
        if (position < mHolders.size() && !mHolders.isEmpty()) {
            updateInfo(position, count, gift);
        } else {
            add(position, count, gift);
        }
    }

    private void add(int position, int count, MsgContextInfo gift) {
        // After onDestory the parent is null, so nothing is added.
        if (mParentView != null) {
            // The new holder is appended, so it lands at position only when position equals the
            // holder count.
            GiftHolder holder = new GiftHolder();
            mParentView.addView(holder.contentView);
            mHolders.add(holder);
            updateInfo(position, count, gift);
        }
    }

    private void updateInfo(int position, int count, MsgContextInfo gift) {
        GiftHolder holder = mHolders.get(position);
        // The entry animation runs only when a slot turns from hidden to showing; repeated updates
        // just rebind it, so the count changes in place.
        if (!holder.isShowing) {
            holder.isShowing = true;
            inAnima(holder);
        }
        holder.bind(gift, count);
    }

    private void outAnima(final GiftHolder holder) {
        // Cleared first, so the next update on this slot replays the entry animation.
        holder.isShowing = false;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(holder.contentView, "translationY", 0, -60),
                ObjectAnimator.ofFloat(holder.contentView, "alpha", 1, 0)
        );
        set.setDuration(400).start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is moved back from -60 to 0 with a zero-length animation; alpha stays 0
                // until inAnima fades it back in.
                holder.layAll.setVisibility(View.INVISIBLE);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(holder.contentView, "translationY", -60, 0)
                );
                set.setDuration(0).start();
                if (listener != null) {
                    listener.onAnimaEnd();
                }
            }
        });
    }

    private void inAnima(GiftHolder holder) {
        // Moves from 200 px left to its place and from transparent to opaque over 300 ms.
        holder.contentView.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(holder.contentView, "translationX", -200, 0),
                ObjectAnimator.ofFloat(holder.contentView, "alpha", 0, 1)
        );
        set.setDuration(300).start();

    }

    public void reset() {
        // The holders go with their views, so the next update at position 0 inflates a fresh
        // holder.
        mParentView.removeAllViews();
        mHolders.clear();
    }

    @Override
    public void onDestory() {
        mParentView = null;
        mContext = null;

        if (mHolders != null) {
            // Clears pending Glide loads on both image views of every holder; the holder list
            // itself is kept.
            for (GiftHolder holder : mHolders) {
                holder.ondestory();
            }
        }
    }

    /**
     * Inner class, so it uses the helper's mContext and listener directly.
     */
    class GiftHolder {
        public View contentView;
        @InjectView(R.id.imgAvatar)
        ImageView imgAvatar;
        @InjectView(R.id.imgGift)
        ImageView imgGift;
        @InjectView(R.id.txtName)
        TextView txtName;
        @InjectView(R.id.txtDes)
        TextView txtDes;
        @InjectView(R.id.txtCount)
        StrokeText txtCount;
        @InjectView(R.id.layAll)
        View layAll;

        private MsgContextInfo gift;
        private boolean isShowing;

        public GiftHolder() {
            // Inflated without a root and attached later by add; ButterKnife.inject then fills the
            // fields and wires the avatar click.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_live_gift_show, null);
            ButterKnife.inject(this, contentView);
        }

        public void updateStatus(boolean isShowing) {
            this.isShowing = isShowing;
        }

        public void ondestory() {
            Glide.clear(imgAvatar);
            Glide.clear(imgGift);
        }

        public void bind(MsgContextInfo gift, int count) {
            this.gift = gift;
            // Both images load as circles, with the same placeholder drawable while loading or
            // when the URL fails.
            GlideUtil.build(mContext).loadCircle(imgAvatar, gift.img, R.drawable.shape_drawable_default_circle);
            GlideUtil.build(mContext).loadCircle(imgGift, gift.giftimg, R.drawable.shape_drawable_default_circle);
            txtName.setText(gift.nickname);
            txtDes.setText("送了一个" + gift.giftname);
            // A count of 3 shows as " x3 ", padded by one space on each side.
            txtCount.setText(" x" + count + " ");
            isShowing = true;
        }

        @OnClick(R.id.imgAvatar)
        public void onClick() {
            // Does nothing before bind. mContext must be a LiveActivity for the cast; onfollow is
            // ignored, and forbidden events go to the helper's listener when one is set.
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
                        if (listener != null) {
                            listener.onForbidden(isForbidden, mid, content);
                        }
                    }
                });
            }
        }
    }

    /**
     * Implemented by the helper's owner to learn when a banner's fade-out ends and to receive
     * forbidden events from the user dialog.
     */
    public interface OnAnimaListener {
        void onAnimaEnd();
        void onForbidden(boolean isForbidden, String mid, String content);
    }
}
