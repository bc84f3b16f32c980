/*
 * A dialog, not a fragment, that shows the publish guide image in the guide dialog style. Tapping
 * the image, touching outside or pressing back dismisses it. onCreate sets the window gravity to
 * the top right, and the constructor keeps the given target view in a field.
 */
package com.sydaria.ui.community;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sydaria.R;

public class PublishGuideFirstFragment extends Dialog {
    private View mTargetView;

    public PublishGuideFirstFragment(Context context, View targetView) {
        super(context, R.style.dialog_detail_guide);
        mTargetView = targetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_publish_guide_first);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.publish_guide_first_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishGuideFirstFragment.this.dismiss();
            }
        });

        ImageView iv = (ImageView) findViewById(R.id.publish_guide_first_iv);

        //弹窗定位在右上角
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.TOP | Gravity.RIGHT;
    }
}
