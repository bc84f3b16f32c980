/*
 * Builds a reward dialog that announces a fish-coin amount. Below it, the dialog shows either a
 * caller-supplied HTML prompt or a fixed line whose middle phrase is a link. The static show
 * methods set the amount and prompt and can finish the host activity with RESULT_OK on dismiss.
 * Both values must be set before the first show, because onCreate reads them once.
 */
package com.sydaria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.widget.TouchableSpan;

public class AwardFishBDialog extends Dialog {
	@BindView(R.id.tv_dialog_award_fish_b_title)
	TextView tvTitle;
	@BindView(R.id.tv_dialog_award_fish_b_how)
	TextView tvHow;
	private int mFishB;
	private String mPrompt;

	public AwardFishBDialog(Context context) {
		super(context, R.style.dialog_detail_guide);
	}

	public void setAwardNum(int fishB) {
		mFishB = fishB;
	}

	public void setAwardPromot(String prompt) {
		mPrompt = prompt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_award_fish_b);
		ButterKnife.bind(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		// The amount is formatted into the string resource and then parsed as HTML, so the
		// resource can carry markup.
		tvTitle.setText(Html.fromHtml(getContext().getString(R.string.dialog_award_fish, mFishB)));
		if(!TextUtils.isEmpty(mPrompt)){
			tvHow.setText(Html.fromHtml(mPrompt));
		}else {
			int color = getContext().getResources().getColor(R.color.blue_highlight);
			int tranColor = getContext().getResources().getColor(R.color.transparent);
			TouchableSpan clickableSpan = new TouchableSpan(color,tranColor) {
				@Override
				public void onClick(View widget) {
					// The link opens the cached user's money_index address and does nothing while
					// that user or its data is null.
					UserIndexEntity userIndex = FishApplication.getApplication().getUser_2();
					if(userIndex!=null&&userIndex.data!=null){
						UrlParse.parseUrl(userIndex.data.money_index,getContext());
					}
				}
			};
			SpannableString ss = new SpannableString("点击查看 如何赚取鱼币 赚取更多鱼币");
			// Indices 5 to 11 cover the six characters between the two spaces, so only the middle
			// phrase is tappable.
			ss.setSpan(clickableSpan, 5, 11, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			// LinkMovementMethod lets the span receive taps, and the transparent highlight hides
			// the press flash.
			tvHow.setMovementMethod(LinkMovementMethod.getInstance());
			tvHow.setText(ss);
			tvHow.setHighlightColor(tranColor);
		}

	}

	@OnClick({ R.id.btn_dialog_award_fish_b_know })
	public void onViewCreated(View view) {
		switch (view.getId()) {
		case R.id.btn_dialog_award_fish_b_know:
			dismiss();
			break;
		}
	}

	public static void show(Activity activity, int fishB){
		show(activity, fishB,null,false);
	}

	public static void show(final Activity context, int fishB,String prompt, final boolean used2Finish){
		AwardFishBDialog dialog = new AwardFishBDialog(context);
		dialog.setAwardNum(fishB);
		dialog.setAwardPromot(prompt);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cancelling by back or by a touch outside also dismisses, so those paths finish
				// the activity too when used2Finish is set.
				if(used2Finish) {
					context.setResult(Activity.RESULT_OK);
					context.finish();
				}
			}
		});
		dialog.show();
	}
}
