/*
 * Shows a red-packet banner inside a given RelativeLayout and drives it through a chain of
 * animations. show fills in the nickname and title and starts the slide-in. When that ends, the
 * image pops in, spins once and wiggles up to six times, while a five-second timer calls end to
 * run the rise-and-fade exit. The isShowing flag is shared by the whole chain and checked before
 * each further step, so after reset or a finished exit no new step starts. A click on the banner
 * opens a history dialog for the message's hid and ends the banner early, and the optional
 * listener hears when the exit finishes.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.fragment.RedPacketHistoryFrag;
import com.example.administrator.biqu.model.MsgContextInfo;
import com.example.administrator.biqu.utils.NoDoubleClickListener;
import com.example.administrator.biqu.views.BaseActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 动画效果显示类
 */
public class RedPacketShowHelper extends Presenter {

    /**
     * The banner container; its own visibility, alpha and translation are animated, and it also
     * carries the auto-dismiss Runnable through postDelayed and removeCallbacks.
     */
    private RelativeLayout mParentView;
    private AnimatorSet mInAnima;
    private AnimatorSet mOutAnima;
    private ImageView img;
    private TextView txtNick,txtTitle;
    private AnimatorSet mImgIn;
    private ObjectAnimator mImgShake;
    private ObjectAnimator mRorate;
    /**
     * Wiggles started in the current series; imgShake's end sets it back to 0 before the first
     * wiggle.
     */
    private int shakeCount;
    /**
     * True from show until the exit animation ends or reset runs; every animation callback reads
     * it to decide whether to go on.
     */
    private boolean isShowing;
    /**
     * Lets a click open the history dialog once per show; show clears it again.
     */
    private boolean clicked;

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Marks the banner as not showing first, so the animations it stops start nothing after them,
     * then drops the pending auto-dismiss and hides the view.
     */
    public void reset() {
        this.isShowing = false;
        this.animCancel();
        mParentView.removeCallbacks(endRunable);
        mParentView.setVisibility(View.INVISIBLE);
    }

    public interface OnAnimaListener {
        void onAnimaEnd();
    }

    /**
     * Optional; called only when the exit animation ends, not from reset.
     */
    private OnAnimaListener listener;

    public void setOnAnimaListener(OnAnimaListener listener) {
        this.listener = listener;
    }

    private Context mContext;

    RedPacketShowHelper(){}

    /**
     * Looks up the image, nickname and title views by id inside the given layout, so that layout
     * must contain all three.
     */
    public RedPacketShowHelper(Context context, RelativeLayout view) {
        mContext = context;
        this.mParentView  = view;
        img = (ImageView) view.findViewById(R.id.imgRed);
        txtNick = (TextView) view.findViewById(R.id.txtNick);
        txtTitle = (TextView) view.findViewById(R.id.txtRedTitle);
    }

    public void show(final MsgContextInfo msg){
        clicked=false;
        mParentView.setVisibility(View.VISIBLE);
        isShowing = true;
        txtNick.setText(msg.nickname);
        txtTitle.setText(msg.htitle);
        // The image stays hidden until the slide-in ends, when imgIn makes it visible.
        img.setVisibility(View.INVISIBLE);
        img.clearAnimation();
        inAnima();
        // A new click listener is set on every show and captures this msg, so a click always opens
        // the history of the message now shown.
        mParentView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(!clicked){
                    clicked=true;
                    RedPacketHistoryFrag rpFrag=new RedPacketHistoryFrag();
                    Bundle bundle=new Bundle();
                    bundle.putString("hid",msg.hid);
                    rpFrag.setArguments(bundle);
                    // mContext must be a BaseActivity for this cast; the dialog gets the message
                    // hid under the key "hid".
                    rpFrag.show(((BaseActivity)mContext).getFragmentManager(),"redpackethistory");
                    end();
                }
            }
        });
    }

    /**
     * Drops any pending auto-dismiss first, so a click followed by the five-second timer does not
     * run the out animation twice; a click while the timer's out animation runs starts no second.
     */
    public void end() {
        mParentView.removeCallbacks(endRunable);
        if (mOutAnima == null || !mOutAnima.isRunning())
            outAnima();
    }

    /**
     * Posted by inAnima 5000 ms after the slide-in ends; removed again by end, reset and
     * onDestory.
     */
    Runnable endRunable=new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    /**
     * Cancels each animator built so far; the null checks cover the ones whose step of the chain
     * has not been reached yet.
     */
    public void animCancel() {
        if (mOutAnima != null)
            mOutAnima.cancel();
        if (mInAnima != null)
            mInAnima.cancel();
        if (mImgIn != null)
            mImgIn.cancel();
        if (mImgShake != null)
            mImgShake.cancel();
        if (mRorate != null)
            mRorate.cancel();
    }

    /**
     * Moves the banner 60 px up and fades it from 1 to 0 over 800 ms, replacing any earlier exit
     * set.
     */
    private void outAnima() {
        mOutAnima = new AnimatorSet();
        ObjectAnimator rise = ObjectAnimator.ofFloat(mParentView, "translationY", 0, -60);
        ObjectAnimator fade = ObjectAnimator.ofFloat(mParentView, "alpha", 1, 0);
        mOutAnima.playTogether(rise, fade);
        mOutAnima.setDuration(800).start();
        mOutAnima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowing = false;
                mParentView.setVisibility(View.INVISIBLE);
                // After hiding, a zero-length animator moves translationY from -60 back to 0, so
                // the next slide-in starts from the resting height; alpha stays 0, but inAnima
                // fades in from 0 anyway.
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator o = ObjectAnimator.ofFloat(mParentView, "translationY", -60, 0);
                set.playTogether(o);
                set.setDuration(0).start();
                if (listener != null)
                    listener.onAnimaEnd();
            }
        });
    }

    /**
     * Slides the banner in from 200 px to the left while fading alpha from 0 to 1 over 300 ms.
     */
    private void inAnima() {
        mParentView.setVisibility(View.VISIBLE);
        mInAnima = new AnimatorSet();
        ObjectAnimator slide = ObjectAnimator.ofFloat(mParentView, "translationX", -200, 0);
        ObjectAnimator fade = ObjectAnimator.ofFloat(mParentView, "alpha", 0, 1);
        mInAnima.playTogether(slide, fade);
        mInAnima.setDuration(300).start();
        mInAnima.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also called when reset cancels the slide-in; nothing follows it then.
                if (!isShowing)
                    return;
                imgIn();
                // The timer starts only once the slide-in ends, so the exit begins about 5300 ms
                // after show.
                mParentView.postDelayed(endRunable,5000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The image rises 60 px and grows from zero to full scale over 400 ms; the overshoot
     * interpolator carries it briefly past full size before it settles.
     */
    private void imgIn() {
        img.setVisibility(View.VISIBLE);
        mImgIn = new AnimatorSet();
        ObjectAnimator rise = ObjectAnimator.ofFloat(img, "translationY", 60, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(img, "scaleX", 0f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(img, "scaleY", 0f, 1);
        mImgIn.playTogether(rise, scaleX, scaleY);
        mImgIn.setDuration(400).start();
        mImgIn.setInterpolator(new OvershootInterpolator());
        mImgIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShowing)
                    imgShake();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * One full turn around the vertical axis in 600 ms, after which the wiggle series starts with
     * a count of 0.
     */
    private void imgShake() {
        mImgShake = ObjectAnimator.ofFloat(img, "rotationY", 0, 360);
        mImgShake.setDuration(600).start();
        mImgShake.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shakeCount = 0;
                shake();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void shake() {
        // Counts from 0 to 5 inclusive, so six wiggles of 500 ms delay plus 300 ms run, about 4.8
        // s in all. A reset stops them.
        if (isShowing && shakeCount <= 5) {
            shakeCount++;
            mRorate = ObjectAnimator.ofFloat(img, "rotation", 0, 10);
            mRorate.setDuration(300);
            mRorate.setStartDelay(500);
            // CycleInterpolator(2f) turns the 0 to 10 range into two swings between -10 and 10
            // degrees within the 300 ms, ending back at 0.
            mRorate.setInterpolator(new CycleInterpolator(2f));
            mRorate.start();
            mRorate.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also runs when animCancel cancels this animator, so shake is
                    // called again; it then stops because reset has already cleared isShowing.
                    shake();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onDestory() {
        mParentView.removeCallbacks(endRunable);
        mParentView=null;
        mContext=null;
    }
}
