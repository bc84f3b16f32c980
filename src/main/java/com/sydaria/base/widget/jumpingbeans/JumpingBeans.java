/*
 * Animates trailing dots on a TextView. Builder.appendJumpingDots records the view and its current
 * text. build() starts an endless ValueAnimator that rewrites the text with 0 to 3 dots appended.
 * stopJumping() cancels the animator, and the cancel listener restores the recorded text.
 * appendJumpingDots must come before build(), because the update listener writes to the recorded
 * view.
 */
package com.sydaria.base.widget.jumpingbeans;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * Appends three dots to a TextView's text that light up one after another, as a "waiting" sign.
 */
public class JumpingBeans {

	private final ValueAnimator mAnimator;

	private JumpingBeans(ValueAnimator animator) {
		mAnimator = animator;
	}

	public void stopJumping() {
		mAnimator.cancel();
	}

	public static class Builder {
		private TextView mTextView;
		private CharSequence mText;

		public Builder appendJumpingDots(TextView textView) {
			mTextView = textView;
			mText = textView.getText();
			return this;
		}

		public JumpingBeans build() {
			final TextView textView = mTextView;
			final CharSequence text = mText;
			// The value runs from 0 to 4 in each 1200 ms cycle. The min(3, …) cap means the final
			// value of 4 still shows three dots.
			ValueAnimator animator = ValueAnimator.ofInt(0, 4);
			animator.setDuration(1200);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int dots = Math.min(3, (Integer) animation.getAnimatedValue());
					// Each frame starts again from the saved text, so dots never pile up from one
					// frame to the next.
					SpannableStringBuilder sb = new SpannableStringBuilder(text);
					for (int i = 0; i < dots; i++) {
						sb.append('.');
					}
					textView.setText(sb);
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation) {
					// Cancelling restores the text captured by appendJumpingDots. Any text set on
					// the view while the animation ran is lost.
					textView.setText(text);
				}
			});
			animator.start();
			return new JumpingBeans(animator);
		}
	}
}
