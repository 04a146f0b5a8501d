/*
 * Plays the car gift animation by moving the whole content view. It enters from off the left edge
 * to the centre while a frame animation runs, then waits at the centre while a light flashes, then
 * speeds off towards the right edge and lower down. After that it stops the frames and calls
 * onEnd. The end listener of step 0 starts both the flash and step 1, and the end of step 1
 * finishes the show. The two sets and the light animator are kept in fields for ondestory.
 */
package com.example.administrator.biqu.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.viewinterface.GiftBigShowHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimCarHolder extends GiftBigShowHelper.BigGiftHolder {


    @InjectView(R.id.imgLight)
    ImageView imgLight;
    @InjectView(R.id.imgAnima)
    ImageView imgAnima;

    private AnimationDrawable mCarAnimation;
    private float[] pointX, pointY;

    private AnimatorSet carStep0Anim, carStep1Anim;
    private ObjectAnimator lightAnim;

    private final long TIME_CAR_IN = 1250, TIME_CAR_STAY = 2500;

    public AnimCarHolder(GiftBigShowHelper mHelper) {
        super(mHelper);
        //加载出gifView显示的容器布局
        contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_live_big_gift_show, null);
        ButterKnife.inject(this, contentView);
        // imgAnima's drawable must be an AnimationDrawable, or this cast fails while the holder is
        // being built.
        mCarAnimation = (AnimationDrawable) imgAnima.getDrawable();
    }

    @Override
    protected void startAnim() {
        super.startAnim();
        initPoint();
        //开始出场动画
        carStep(0);
    }

    private void initPoint() {
        // Recomputed on every start. For example, with screenWith 1080 and imgWith 726, middleX =
        // 540 - 363 = 177.
        final float imgWith = getResValue(R.dimen.margin_242);
        final float middleX = screenWith / 2 - imgWith / 2;
        final float middleY = getResValue(R.dimen.margin_240);
        // Step n moves from index 2n to 2n+1. Step 0 runs from -imgWith to the centre, and step 1
        // runs from the centre to screenWith.
        pointX = new float[]{-imgWith, middleX, middleX, screenWith};
        pointY = new float[]{getResValue(R.dimen.margin_108), middleY, middleY, getResValue(R.dimen.margin_295)};
    }

    //第n步执行的移动动画
    private void carStep(final int step) {
        carMoveAnima(pointX[step * 2], pointX[step * 2 + 1], pointY[step * 2], pointY[step * 2 + 1], step);
    }

    //车子移动动画，transtionX和transtionY，step：进行的第几步
    private void carMoveAnima(float fromX, float toX, float fromY, float toY, final int step) {
        final AnimatorSet mCarSet = new AnimatorSet();
        mCarSet.playTogether(ObjectAnimator.ofFloat(contentView, "translationX", new float[]{fromX, toX}), ObjectAnimator.ofFloat(contentView, "translationY", new float[]{fromY, toY}));
        if (step == 0) {
            mCarAnimation.start();
            mCarSet.setInterpolator(new DecelerateInterpolator());
            carStep0Anim = mCarSet;
        } else {
            mCarSet.setInterpolator(new AccelerateInterpolator());
            carStep1Anim = mCarSet;
        }
        // Step 1 is created as soon as step 0 ends, but it is delayed by TIME_CAR_STAY. That is
        // the same 2500 ms as the flash, so the car stays put while the light flashes.
        mCarSet.setStartDelay(step == 0 ? 0 : TIME_CAR_STAY);
        mCarSet.setDuration(TIME_CAR_IN).start();
        mCarSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (step == 0) {
                    light();
                    carStep(1);
                } else {
                    mCarAnimation.stop();
                    onEnd();
                }
            }
        });
    }

    //车子到达中间后的闪光动画
    private void light() {
        lightAnim = ObjectAnimator.ofFloat(imgLight, "alpha", new float[]{0, 1});
        // The alpha follows a sine wave over five cycles, each 500 ms of the 2500 ms duration, and
        // ends back at 0.
        lightAnim.setInterpolator(new CycleInterpolator(5));
        lightAnim.setDuration(TIME_CAR_STAY);
        lightAnim.start();
    }

    @Override
    public void ondestory() {
        super.ondestory();
        // The listeners go before cancel(), which also calls onAnimationEnd: that would drive the
        // car on and at last call onEnd(). The frame animation, which the last step stops before
        // onEnd(), is stopped here instead.
        mCarAnimation.stop();
        if (carStep0Anim != null) {
            carStep0Anim.removeAllListeners();
            carStep0Anim.cancel();
        }
        if (carStep1Anim != null) {
            carStep1Anim.removeAllListeners();
            carStep1Anim.cancel();
        }
        if (lightAnim != null) {
            // The flash has no listener, so cancelling it starts nothing further.
            lightAnim.cancel();
        }
    }

}
