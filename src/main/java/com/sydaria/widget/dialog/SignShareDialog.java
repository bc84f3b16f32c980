/*
 * Shows a share prompt after signing in, with the sign-in credit, the sign-in count and an image,
 * all taken from the SignStatusEntity given at construction. Close dismisses the dialog. Share
 * hands data.shareimg to the listener and then dismisses.
 */
package com.sydaria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.mine.SignStatusEntity;
import com.sydaria.utils.Fresco;

public class SignShareDialog extends Dialog {

	private SignStatusEntity mData;
	private SignShareDialogEventListener mSignShareDialogEventListener;

	public interface SignShareDialogEventListener {
		void SignShareDialog(String shareImg);
	}
	public SignShareDialog(Context mContext, SignStatusEntity data,SignShareDialogEventListener listener) {
		super(mContext, R.style.dialog_sign_share);
		mData = data;	
		mSignShareDialogEventListener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sign_share);
		// Both the back key and a touch outside the window close the dialog.
		setCanceledOnTouchOutside(true);  
		setCancelable(true); 
		ImageView close = (ImageView) findViewById(R.id.close);
		TextView signcredit = (TextView) findViewById(R.id.signcredit);
		TextView signnum = (TextView) findViewById(R.id.signnum);
		SimpleDraweeView img = (SimpleDraweeView) findViewById(R.id.img);
		TextView share = (TextView) findViewById(R.id.share);
		
		signcredit.setText(mData.data.signcredit);
		signnum.setText(mData.data.signnum);
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is called before dismiss, so the share action starts while the
				// dialog is still on screen.
				mSignShareDialogEventListener.SignShareDialog(mData.data.shareimg);
				dismiss();
			}
		});

		Fresco.loadMiddle(img, mData.data.img);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		 // The width is fixed at 329 dp, converted to pixels for the device density; at a density
		 // of 2.0 that is about 658 px.
		 params.width = DensityUtil.dip2px(getContext(), 329); 
	}

}
