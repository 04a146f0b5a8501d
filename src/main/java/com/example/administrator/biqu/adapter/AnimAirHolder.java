/*
 * Plays the plane gift animation: two clouds slide in from opposite edges, then the plane layout
 * crosses the screen in three moves, then the clouds fade and onEnd is called. Each animation's
 * end listener starts the next one, so control runs startAnim, cloudAnim(true), airStep 0 to 2,
 * cloudAnim(false), then onEnd. The positions are computed once in initPoint and shared by every
 * step. Each AnimatorSet is kept in a field so that ondestory can stop the chain at whichever
 * stage it has reached.
 */
package com.example.administrator.biqu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.viewinterface.GiftBigShowHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimAirHolder extends GiftBigShowHelper.BigGiftHolder {
    //云的入场时间
    private final long TIME_CLOUD_IN = 500;
    //云的出场时间
    private final long TIME_CLOUD_OUT = 300;

    @InjectView(R.id.cloud1)
    ImageView cloud1;
    @InjectView(R.id.cloud2)
    ImageView cloud2;
    @InjectView(R.id.layAir)
    View layAir;
    //云的位置
    private float[] cloudPointX;
    //飞机的位置
    private float[] airPointX, airPointY;
    //动画管理
    private AnimatorSet airStep0Anim, airStep1Anim, airStep2Anim, cloudInAnim, cloudOutAnim;

    /**
     * The layout is inflated with no parent, and the injection must follow it because every
     * animation reads the injected fields.
     */
    public AnimAirHolder(GiftBigShowHelper mHelper) {
        super(mHelper);
        //加载出gifView显示的容器布局
        contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_live_big_gift_show_air, null);
        //把界面的控件注解和处理
        ButterKnife.inject(this, contentView);
    }


    @Override
    protected void startAnim() {
        super.startAnim();
        // The plane stays hidden while the clouds enter. Step 0 makes it visible again.
        layAir.setVisibility(View.INVISIBLE);
        initPoint();
        //开始动画
        cloudAnim(true);

    }

    //标记每个界面刚从进出的位置
    private void initPoint() {
        // Positions are only computed on the first start; cloudPointX is filled in the same
        // branch, so one null check covers both arrays.
        if (airPointX == null) {
            //左进和右出的x位置
            cloudPointX = new float[]{
                    -getResValue(R.dimen.margin_210),
                    getResValue(R.dimen.margin_16),
                    screenWith,
                    screenWith - getResValue(R.dimen.margin_180) - getResValue(R.dimen.margin_24)};
            //容器和布局间的差值
            final float diffY = getResValue(R.dimen.margin_32);
            //计算X的中间值，并加入修正值
            final float imgWith = getResValue(R.dimen.margin_270);
            // Centres an image of width margin_270, then shifts it right by margin_24. For
            // example, with screenWith 1080, imgWith 810 and margin_24 72, the result is 540 - 405
            // + 72 = 207.
            final float middlexPoint = screenWith / 2 - imgWith / 2 + getResValue(R.dimen.margin_24);
            //左右飞机先行的左右偏移量
            final float diffX = getResValue(R.dimen.margin_12);
            float driftY = diffX / 2;
            // Step n moves from index 2n to 2n+1. Step 0 runs from the right edge to just right of
            // centre. Step 1 drifts from middle+diffX to middle-diffX while Y grows by 2*driftY.
            // With diffX 12 that is a drift of 24 left and 12 down. Step 2 leaves past the left
            // edge at -imgWith.
            airPointX = new float[]{screenWith, middlexPoint + diffX, middlexPoint + diffX, middlexPoint - diffX, middlexPoint - diffX, -imgWith};
            airPointY = new float[]{getResValue(R.dimen.margin_108) - diffY, getResValue(R.dimen.margin_240) - driftY - diffY, getResValue(R.dimen.margin_240) - driftY - diffY, getResValue(R.dimen.margin_240) + driftY - diffY, getResValue(R.dimen.margin_240) + driftY - diffY, getResValue(R.dimen.margin_295) - diffY};
        }
    }

    //第n步执行的移动动画
    private void airStep(final int step) {
        // Only steps 0 to 2 are valid, since both arrays have six entries.
        airMoveAnima(airPointX[step * 2], airPointX[step * 2 + 1], airPointY[step * 2], airPointY[step * 2 + 1], step);
    }

    //云动画
    private void cloudAnim(final boolean in) {
        // A new set is built on each call and stored, so ondestory cancels the one currently
        // running.
        final AnimatorSet set = new AnimatorSet();
        if (in) {
            cloudInAnim = set;
        } else {
            cloudOutAnim = set;
        }
        //入场时动画
        if (in) {
            // Inside this branch every ternary takes its in value. cloud1 slides from off the left
            // edge to margin_16, and cloud2 slides from screenWith to screenWith - margin_180 -
            // margin_24.
            set.playTogether(ObjectAnimator.ofFloat(cloud1, "translationX", new float[]{in ? cloudPointX[0] : cloudPointX[1], in ? cloudPointX[1] : cloudPointX[0]}), ObjectAnimator.ofFloat(cloud2, "translationX", new float[]{in ? cloudPointX[2] : cloudPointX[3], in ? cloudPointX[3] : cloudPointX[2]}));
        } else {//退场渐隐动画
            // Only alpha changes here, so the clouds fade where they stopped.
            set.playTogether(ObjectAnimator.ofFloat(cloud1, "alpha", new float[]{1, 0}), ObjectAnimator.ofFloat(cloud2, "alpha", new float[]{1, 0}));
        }
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(in ? TIME_CLOUD_IN : TIME_CLOUD_OUT).start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (in) {
                    airStep(0);
                } else {
                    // The alpha is put back after onEnd because the entry animation only moves
                    // translationX. Without this, the next run would slide in invisible clouds.
                    onEnd();
                    //恢复透明度
                    cloud1.setAlpha(1f);
                    cloud2.setAlpha(1f);
                }
            }
        });
    }

    //飞机移动动画，transtionX和transtionY，step：进行的第几步
    private void airMoveAnima(float fromX, float toX, float fromY, float toY, final int step) {
        final AnimatorSet set = new AnimatorSet();
        // The whole plane layout is moved by translation on both axes at once.
        set.playTogether(ObjectAnimator.ofFloat(layAir, "translationX", new float[]{fromX, toX}), ObjectAnimator.ofFloat(layAir, "translationY", new float[]{fromY, toY}));
        // Step 0 eases in, step 2 speeds away, step 1 moves linearly.
        if (step == 0) {
            layAir.setVisibility(View.VISIBLE);//开始进场步骤时显示控件
            set.setInterpolator(new DecelerateInterpolator());
            airStep0Anim = set;
        } else if (step == 2) {
            set.setInterpolator(new AccelerateInterpolator());
            airStep2Anim = set;
        } else {
            set.setInterpolator(new LinearInterpolator());
            airStep1Anim = set;
        }
        // Step 1, the slow drift in the middle, takes 2000 ms. Steps 0 and 2 both take
        // TIME_AIR_STEP0, 1250 ms.
        set.setDuration(step == 1 ? TIME_AIR_STEP1 : TIME_AIR_STEP0).start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Step 2 is the last move, so it hands over to the cloud fade instead of calling
                // airStep(3), which would index past the arrays.
                if (step == 2) {
                    cloudAnim(false);
                } else {
                    airStep(step + 1);
                }
            }
        });
    }

    private final long TIME_AIR_STEP0 = 1250, TIME_AIR_STEP1 = 2000;//飞机出去的每步的动画时间
    private final long TIME_AIR_STEP2 = 1250;

    @Override
    public void ondestory() {
        super.ondestory();
        // Cancels every set created so far; those not yet created are null and skipped. Each
        // set's listener goes first, because cancel() also calls onAnimationEnd, which would start
        // the next step and at last onEnd().
        if (cloudInAnim != null) {
            cloudInAnim.removeAllListeners();
            cloudInAnim.cancel();
        }
        if (cloudOutAnim != null) {
            cloudOutAnim.removeAllListeners();
            cloudOutAnim.cancel();
        }
        if (airStep0Anim != null) {
            airStep0Anim.removeAllListeners();
            airStep0Anim.cancel();
        }
        if (airStep1Anim != null) {
            airStep1Anim.removeAllListeners();
            airStep1Anim.cancel();
        }
        if (airStep2Anim != null) {
            airStep2Anim.removeAllListeners();
            airStep2Anim.cancel();
        }
    }

}
