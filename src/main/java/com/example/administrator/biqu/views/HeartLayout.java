/*
 * Each addFavor call adds a new ImageView holding a heart in one of six colours at the bottom
 * centre. It then runs one animation that moves it up almost the full layout height, sways it
 * sideways, fades it out and briefly grows it from a small size. When the animation ends the view
 * is removed again. Hearts from repeated calls animate independently, each as its own child for
 * the three seconds it lives.
 */
package com.example.administrator.biqu.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * 点赞飘心：每次 addFavor 从底部中间升起一颗随机颜色的心，左右摆动、渐隐后移除。
 */
public class HeartLayout extends FrameLayout {

    private static final int[] COLORS = {0xFFFF5A7E, 0xFFFFB300, 0xFF4FC3F7, 0xFF9CCC65, 0xFFBA68C8, 0xFFFF7043};
    private static final long DURATION = 3000;
    private final Random random = new Random();
    /**
     * 28 dp in pixels, e.g. 84 px at density 3; used as both width and height of every heart.
     */
    private final int heartSize;

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartSize = (int) (28 * getResources().getDisplayMetrics().density);
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(new HeartDrawable(COLORS[random.nextInt(COLORS.length)]));
        addView(heart, new LayoutParams(heartSize, heartSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // Rise is the layout height minus one heart, but never less than one heart: a height of
        // 600 with an 84 px heart gives 516, while a layout that is still 0 high gives 84.
        float rise = Math.max(getHeight() - heartSize, heartSize);
        // Random offset in [-1.5, 1.5) heart sizes: nextFloat 0.8 with an 84 px heart gives 0.3 *
        // 84 * 3 = 75.6 px to the right, and the side animator then swings back to -37.8.
        float sway = (random.nextFloat() - 0.5f) * heartSize * 3;
        ObjectAnimator up = ObjectAnimator.ofFloat(heart, "translationY", 0, -rise);
        up.setInterpolator(new LinearInterpolator());
        ObjectAnimator side = ObjectAnimator.ofFloat(heart, "translationX", 0, sway, -sway / 2);
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f);
        fade.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, "scaleY", 0.3f, 1f);
        // The pop-in scale lasts only 300 ms, while the rise, sway and fade share the full
        // DURATION.
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, fade);
        // setDuration on an AnimatorSet overrides its children, so up, side and fade each take
        // 3000 ms.
        set.setDuration(DURATION);
        AnimatorSet all = new AnimatorSet();
        // The outer set ends when its longest child ends, so the heart is removed after the 3000
        // ms motion, not after the 300 ms scale.
        all.playTogether(set, scaleX, scaleY);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this removal, every tap would leave a fully faded child in the layout.
                removeView(heart);
            }
        });
        all.start();
    }

    /**
     * A filled heart drawn with two curves.
     */
    private static class HeartDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            // The path is rebuilt on every draw from the current bounds, so the heart scales to
            // whatever size the ImageView gives the drawable.
            float w = getBounds().width();
            float h = getBounds().height();
            path.reset();
            // Starts at the top cleft at 30% of the height. The first curve draws the left lobe
            // down to the tip at 95%, and the second draws the right lobe back up. Control points
            // outside the bounds (negative y, x beyond the width) make the lobes bulge.
            path.moveTo(w / 2, h * 0.3f);
            path.cubicTo(w * 0.1f, -h * 0.1f, -w * 0.25f, h * 0.5f, w / 2, h * 0.95f);
            path.cubicTo(w * 1.25f, h * 0.5f, w * 0.9f, -h * 0.1f, w / 2, h * 0.3f);
            path.close();
            canvas.save();
            // Path coordinates are relative to the bounds, so the canvas is moved to the bounds'
            // corner; save and restore keep that translation from leaking to later drawing.
            canvas.translate(getBounds().left, getBounds().top);
            canvas.drawPath(path, paint);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the area around the heart shape stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
