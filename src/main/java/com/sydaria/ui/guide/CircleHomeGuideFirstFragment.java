/*
 * Shows a guide dialog pinned near the top-right corner of the screen that closes when its image
 * is tapped. After the base setup in initComponents, setDialogPosition moves the dialog window,
 * and dpToPx turns its fixed dp offsets into pixels for the current screen density.
 */
package com.sydaria.ui.guide;

import android.content.DialogInterface;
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

public class CircleHomeGuideFirstFragment extends BaseFishDialogFragment {

    public static CircleHomeGuideFirstFragment newInstance() {

        CircleHomeGuideFirstFragment fragment = new CircleHomeGuideFirstFragment();
        return fragment;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);

        setDialogPosition();
    }

    /**
     * With TOP|RIGHT gravity, the window's x offset is measured in from the right edge and y down
     * from the top. The dialog therefore sits 9dp from the right and 11dp from the top.
     */
    private void setDialogPosition() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.copyFrom(window.getAttributes());
        dialogParams.gravity = Gravity.TOP | Gravity.RIGHT;
        dialogParams.x = dpToPx(9);
        dialogParams.y = dpToPx(11);
        window.setAttributes(dialogParams);
    }

    @Override
    public void initData() {

    }

    /**
     * Scales dp by the display density and truncates to int; at density 3.0, 9dp gives 27px and
     * 11dp gives 33px.
     */
    public int dpToPx(float dp) {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_circle_home_guide_first;
    }

    @Nullable
    @OnClick(R.id.circle_home_guide_first_iv)
    public void doFirstTip() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
