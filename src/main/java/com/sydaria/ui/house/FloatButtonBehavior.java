/*
 * Slides a floating action button out of view when a watched app bar or RecyclerView reports a
 * higher vertical value than last time, and slides it back otherwise. One stored mLastY is
 * compared against whichever dependency changed. The hide and show methods run 200 ms translation
 * animations, and two flags record which one is in flight. When either animation is cancelled, it
 * starts the opposite one unless that one is already running.
 */
package com.sydaria.ui.house;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * 为FloatingActionButton提供随RecyclerView或AppBarLayout滚动而显示或隐藏的类
 *
 */
public class FloatButtonBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private float mLastY;
    private boolean mIsHiding;
    private boolean mIsShowing;

    public FloatButtonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Both kinds of view are watched, so a change in either one calls onDependentViewChanged.
        return dependency instanceof RecyclerView || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        float y = getY(dependency);
        // For an app bar the value is its y position. Example: y going from -80 to 0 is an
        // increase and hides the button, while -80 to -120 shows it. Equal values also show it.
        if (y > mLastY) {
            hide(child);
        } else {
            show(child);
        }
        // A single last value is shared by both dependencies. An app bar reading of -100 followed
        // by a RecyclerView scrollY of 0 therefore counts as an increase.
        mLastY = y;
        return super.onDependentViewChanged(parent, child, dependency);
    }

    private float getY(View dependency) {
        // Any other view type reads as 0.
        float y = 0;
        if (dependency instanceof AppBarLayout) {
            y = dependency.getY();
        } else if (dependency instanceof RecyclerView) {
            y = dependency.getScrollY();
        }
        return y;
    }

    private void hide(final View view) {
        mIsHiding = true;
        // Moves the button down by its own height, then sets it to GONE when the animation ends.
        ViewPropertyAnimator animator = view.animate()
                .translationY(view.getHeight())
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsHiding = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide starts a show, unless a show is already in progress.
                mIsHiding = false;
                if (!mIsShowing) {
                    show(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void show(final View view) {
        mIsShowing = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The button becomes visible before the slide starts, so it can move in from the
                // hidden offset.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show starts a hide, unless a hide is already in progress.
                mIsShowing = false;
                if (!mIsHiding) {
                    hide(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
