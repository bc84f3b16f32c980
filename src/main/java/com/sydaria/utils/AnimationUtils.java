/*
 * Static shortcuts over View.animate(): animated variants run for 300 ms, while the set* variants
 * use duration 0 to jump straight to the target. ViewPropertyAnimator starts pending animations on
 * its own, so methods that skip start() still run. A listener passed to fadeIn or fadeOut is
 * attached only to the first view's animator, and the wrapper from setListener detaches itself on
 * end or cancel so later animations of that view do not call it again.
 */
package com.sydaria.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class AnimationUtils {
    private static final int Min_Alpha = 0;
    private static final  int Max_Alpha = 1;
    private static final int Duration = 300;

    public static void fadeOut(View... views) {
        fadeOut(null, views);
    }

    public static void fadeOut(Animator.AnimatorListener listener, View... views) {
        // With a listener, views must hold at least one view, since views[0] receives it; all
        // views start together with the same duration.
        if (listener != null) {
            setListener(views[0], listener);
        }
        for (View v : views) {
            v.animate().setDuration(Duration).alpha(Min_Alpha);
        }
    }

    public static void fadeIn(View... views) {
        fadeIn(null, views);
    }

    public static void fadeIn(Animator.AnimatorListener listener, View... views) {
        if (listener != null) {
            setListener(views[0], listener);
        }
        for (View v : views) {
            v.animate().setDuration(Duration).alpha(Max_Alpha);
        }
    }

    /**
     * Duration 0 applies the scale immediately, with no visible animation.
     */
    public static void setScale(float scaleX, float scaleY, View... views) {
        for (View view : views) {
            view.animate().setDuration(0).scaleX(scaleX).scaleY(scaleY);
        }
    }

    public static void scale(View v, float scaleX, float scaleY) {
        ViewPropertyAnimator animator = v.animate();
        animator.setDuration(Duration);
        animator.scaleX(scaleX);
        animator.scaleY(scaleY);
        animator.start();
    }

    public static void translateScale(View v, float scalex, float scaley, float x, float y) {
        ViewPropertyAnimator animator = v.animate();
        animator.setDuration(Duration);
        animator.scaleX(scalex);
        animator.scaleY(scaley);
        // Shifts the target so the scaled view's visible top-left lands on (x, y) with the default
        // center pivot: width 200 and scalex 0.5 give realX = x - 0.5 * 200 / 2 = x - 50, and the
        // half-width view then begins 50 px right of its left edge, at x.
        float realX = x - (1 - scalex) * v.getWidth() / 2;
        float realY = y - (1 - scaley) * v.getHeight() / 2;
        animator.x(realX);
        animator.y(realY);
        animator.start();
    }

    public static void translateScaleY(View v, float scalex, float scaley, float y) {
        ViewPropertyAnimator animator = v.animate();
        animator.setDuration(Duration);
        animator.scaleX(scalex);
        animator.scaleY(scaley);
        // Same correction as translateScale, applied to the vertical axis only.
        float realY = y - (1 - scaley) * v.getHeight() / 2;
        animator.y(realY);
        animator.start();
    }

    public static void setListener(final View v, final Animator.AnimatorListener listener) {
        final ViewPropertyAnimator animator = v.animate();
        // Each callback is forwarded only when listener is non-null.
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the animator's listener first keeps this one-shot listener from firing
                // for later animations run through the same ViewPropertyAnimator.
                animator.setListener(null);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator.setListener(null);
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
    }

    public static void translationYBy(View v, float y) {
        translationYBy(v, y, Duration);
    }

    public static void translationYBy(View v, float y, int duration) {
        ViewPropertyAnimator animator = v.animate();
        animator.setDuration(duration);
        // yBy moves relative to the current position, so y = 100 shifts the view 100 px down from
        // wherever it is.
        animator.yBy(y);
        animator.start();
    }

    public static void translationY(View v, float y) {
        ViewPropertyAnimator animator = v.animate();
        animator.setDuration(Duration);
        animator.y(y);
        animator.start();
    }

    public static void translationX(View v, float x) {
        ViewPropertyAnimator animator = v.animate();
        animator.setDuration(Duration);
        animator.x(x);
        animator.start();
    }

    public static void setTranslation(View v, float x, float y) {
        v.animate().setDuration(0).x(x).y(y);
    }

    public static void setTranslationX(View v, float x) {
        v.animate().setDuration(0).x(x);
    }

    public static void setTranslationY(View v, float y) {
        v.animate().setDuration(0).y(y);
    }

    public static void setAlpha(View v, int alpha) {
        v.animate().setDuration(0).alpha(alpha);
    }

    /**
     * Unlike the other overload, this listener is set directly and stays attached until replaced.
     */
    public static void setListener(final View v, final AnimatorListenerAdapter listener) {
        final ViewPropertyAnimator animator = v.animate();
        animator.setListener(listener);
    }
}
