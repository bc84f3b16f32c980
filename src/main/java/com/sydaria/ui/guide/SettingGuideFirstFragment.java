/*
 * Shows a guide dialog whose top edge is aligned just above a view supplied by the caller.
 * initComponents registers a one-shot layout listener on the guide image, so setDialogPosition
 * runs only after layout, when the target's screen position can be read. The caller supplies that
 * target through setTargetView, and tapping the guide image dismisses the dialog.
 */
package com.sydaria.ui.guide;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishDialogFragment;
import com.sydaria.utils.SystemUtils;

public class SettingGuideFirstFragment extends BaseFishDialogFragment {

    private View mTargetView;

    public static SettingGuideFirstFragment newInstance() {

        SettingGuideFirstFragment fragment = new SettingGuideFirstFragment();
        return fragment;
    }

    /**
     * Must be called before the first layout pass. If mTargetView is missing when setDialogPosition
     * runs, the dialog is dismissed.
     */
    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        final View root = view.findViewById(R.id.setting_guide_first_iv);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layout passes from repositioning the
                // dialog again.
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setDialogPosition();
            }
        });
    }

    private void setDialogPosition() {
        if (mTargetView == null) {
            dismiss();
            return;
        }
        // getLocationOnScreen counts from the top of the screen, so the status bar height is taken
        // off. For example, a target top of 500px, a 72px status bar and 3dp = 9px give y = 419.
        int statusHeight = SystemUtils.getStatusHeight(getContext());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.copyFrom(window.getAttributes());
        dialogParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // With RIGHT gravity, x is the inset from the right edge.
        dialogParams.x = dpToPx(11);
        int[] location = new int[2];
        mTargetView.getLocationOnScreen(location);
        int top = location[1];
        dialogParams.y = top - statusHeight - dpToPx(3);
        window.setAttributes(dialogParams);
    }

    @Override
    public void initData() {

    }

    /**
     * Truncates the density-scaled value; for example, 11dp at density 2.625 is 28.875, giving
     * 28px.
     */
    public int dpToPx(float dp) {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_setting_guide_first;
    }

    @Nullable
    @OnClick(R.id.setting_guide_first_iv)
    public void doFirstTip() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
