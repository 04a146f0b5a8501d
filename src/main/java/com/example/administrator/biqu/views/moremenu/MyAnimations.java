/*
 * Static helpers that drive the arc menu. getRotateAnimation spins one view and sets it upright at
 * the end. startAnimations toggles a MenuItemView: it reads the menu's status, corner and radius,
 * then translates every child from the shared corner out to a point on a quarter circle, or back.
 * Each child moves with its own ViewPropertyAnimator, so a toggle during a running animation
 * starts from wherever the items are.
 */
package com.example.administrator.biqu.views.moremenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Animations of the host's arc menu: the spinning tools button and opening/closing the items.
 */
public class MyAnimations {

    public interface OnAnimationListener {
        void onEnd();
    }

    /**
     * Spins the view from fromDegrees to toDegrees, then puts it back upright and calls onEnd.
     */
    public static Animator getRotateAnimation(final View view, float fromDegrees, float toDegrees, int durationMillis,
                                              final OnAnimationListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(durationMillis);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, so the view is set
                // upright and onEnd is called in that case too; any end angle other than a full
                // turn jumps back to 0.
                view.setRotation(0);
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Opens the menu if closed, closes it if open. The status changes at once; a click on item i
     * (in child order) reports onclick(i).
     */
    public static void startAnimations(Context context, MenuItemView menu, int durationMillis,
                                       final OnItemClickListener listener) {
        final boolean open = menu.getStatus() == MenuItemView.STATUS_CLOSE;
        // The status flips before anything moves, so a second call while items are still moving
        // reverses them.
        menu.setStatus(open ? MenuItemView.STATUS_OPEN : MenuItemView.STATUS_CLOSE);
        int count = menu.getChildCount();
        int position = menu.getPosition();
        // The signs point from the corner into the group: right corners move items left (negative
        // x), and bottom corners move them up (negative y).
        float xSign = position == MenuItemView.RIGHT_TOP || position == MenuItemView.RIGHT_BOTTOM ? -1 : 1;
        float ySign = position == MenuItemView.LEFT_BOTTOM || position == MenuItemView.RIGHT_BOTTOM ? -1 : 1;
        for (int i = 0; i < count; i++) {
            final View item = menu.getChildAt(i);
            final int index = i;
            // Angles are spread evenly from 0 to 90 degrees. With 3 items at radius 200 in
            // RIGHT_BOTTOM, they move to (-200, 0), (-141.4, -141.4) and about (0, -200). A single
            // item goes to angle 0, straight sideways.
            double angle = count > 1 ? Math.PI / 2 * i / (count - 1) : 0;
            float dx = (float) (xSign * menu.getRadius() * Math.cos(angle));
            float dy = (float) (ySign * menu.getRadius() * Math.sin(angle));
            // Stops any half-finished open or close so the new animation starts from the item's
            // current translation.
            item.animate().cancel();
            if (open) {
                // Made visible and clickable before moving so it can be seen and tapped during the
                // opening.
                item.setVisibility(View.VISIBLE);
                item.setClickable(true);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // index is captured per item, so clicks report the child order.
                            listener.onclick(index);
                        }
                    }
                });
                // setListener(null) drops the hide-at-end listener an earlier close left on this
                // item's animator, which would otherwise hide it after opening.
                item.animate().translationX(dx).translationY(dy).alpha(1f).setDuration(durationMillis)
                        .setListener(null).start();
            } else {
                // Clicks are removed at once, so a closing item cannot be tapped on its way back.
                item.setOnClickListener(null);
                item.setClickable(false);
                item.animate().translationX(0).translationY(0).alpha(0f).setDuration(durationMillis)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Hidden only after it has returned to the corner and faded to
                                // alpha 0.
                                item.setVisibility(View.INVISIBLE);
                            }
                        }).start();
            }
        }
    }
}
