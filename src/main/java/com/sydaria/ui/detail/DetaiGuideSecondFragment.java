/*
 * Dialog that shows the second guide tip on the detail screen, anchored to the top-right corner,
 * and closes when the tip is tapped. initComponents positions the dialog window after the base
 * setup. dpToPx turns the offsets into pixels for the current screen.
 */
package com.sydaria.ui.detail;

import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishDialogFragment;

public class DetaiGuideSecondFragment extends BaseFishDialogFragment {

    public static DetaiGuideSecondFragment newInstance(){
        DetaiGuideSecondFragment detaiGuideSecondFragment = new DetaiGuideSecondFragment();
        return detaiGuideSecondFragment;
    }


    @Override
    public void initData() {

    }


    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        // Runs after the base setup because it changes the window of the dialog that setup shows.
        setDialogPosition();
    }

    private void setDialogPosition() {
        // 设置Dialog的位置
        Window dialogWindow = getDialog().getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.copyFrom(dialogWindow.getAttributes());

        // With RIGHT|TOP gravity, x is measured in from the right edge and y down from the top.
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        // At density 2.0 this is 110px from the right edge; y becomes 24px.
        lp.x = dpToPx(55);
        lp.y = dpToPx(12);
        dialogWindow.setAttributes(lp);
    }

    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Multiplies dp by the display density and truncates: 12dp at density 3.0 gives 36.
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_detail_guide_second;
    }

    @Nullable
    @OnClick(R.id.second_tip)
    public void doSecondTip() {
        dismiss();
    }

}
