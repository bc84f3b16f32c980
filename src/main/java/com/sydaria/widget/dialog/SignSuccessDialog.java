/*
 * Plays a sign-in success animation: a coin image slides in from the top while the amount, prompt
 * and confirm button fade in. Closing reverses this before the dialog is dismissed. The entity
 * must be passed through setSignStatusEntity before the first show, because onCreate copies its
 * values into the text views once. The KnowListener given to the constructor is told when the
 * confirm button is pressed.
 */
package com.sydaria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.bean.mine.SignStatusEntity;

public class SignSuccessDialog extends Dialog {
	private SignStatusEntity entity;
	private Button btnKnow;
	private ImageView ivCoin;
	private TextView tvCoin, tvPrompt;
	private KnowListener mKnowListener;

	public SignSuccessDialog(Context context, KnowListener knowListener) {
		super(context, R.style.dialog_sign_share);
		this.mKnowListener = knowListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sign_success);

		ivCoin = (ImageView) findViewById(R.id.iv_sign_success_coin);
		tvCoin = (TextView) findViewById(R.id.tv_sign_success_coin);
		tvPrompt = (TextView) findViewById(R.id.tv_sign_success_prompt);
		btnKnow = (Button) findViewById(R.id.btn_sign_success_know);

		btnKnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs at once, while the exit animation is still playing and before
				// the dialog is dismissed.
				performDismiss();
				mKnowListener.KnowListener();
			}
		});


		// Without an entity or its data, the two text views keep their layout text.
		if(entity!=null && entity.data!=null){
			tvPrompt.setText(Html.fromHtml(
					getContext().getString(R.string.sign_success_prompt_format,
							entity.data.signnum, entity.data.tipscreditnum)));
			tvCoin.setText(Html.fromHtml(getContext().getString(R.string.sign_success_coin_format, entity.data.signcredit)));
		}
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = dm.heightPixels;
	}

	public void performDismiss() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only the coin image's animation triggers dismiss; the fading views share a
				// separate animation object.
				dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		ivCoin.startAnimation(animation);
		Animation animationCoin = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
		tvCoin.startAnimation(animationCoin);
		tvPrompt.startAnimation(animationCoin);
		btnKnow.startAnimation(animationCoin);
	}

	public SignSuccessDialog setSignStatusEntity(SignStatusEntity entity) {
		this.entity = entity;
		return this;
	}

	@Override
	public void show() {
		// Dialog.show runs onCreate on first use, so the view fields are set before the lines
		// below use them.
		super.show();
		ivCoin.setVisibility(View.VISIBLE);
		tvCoin.setVisibility(View.VISIBLE);
		tvPrompt.setVisibility(View.VISIBLE);
		btnKnow.setVisibility(View.VISIBLE);

		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
		// Both entrance animations wait 300 ms, and the three fading views share one animation so
		// they move in step.
		animation.setStartOffset(300);
		ivCoin.startAnimation(animation);
		Animation animationCoin = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
		animationCoin.setStartOffset(300);
		tvCoin.startAnimation(animationCoin);
		tvPrompt.startAnimation(animationCoin);
		btnKnow.startAnimation(animationCoin);
	}

	@Override
	public void onBackPressed() {
		// While the dialog is showing, back runs the animated exit instead of the immediate close,
		// and KnowListener is not called on this path.
		if (isShowing()) {
			performDismiss();
		} else {
			super.onBackPressed();
		}
	}
	public interface KnowListener {
		void KnowListener();
	}
}
