/*
 * Dialog fragment for the first detail-page guide, placed near the top right corner of the screen.
 * Once the base class builds its components, the dialog window is moved to the top-right gravity
 * with small dp offsets. Tapping the guide image dismisses the dialog, and every dismissal calls
 * the single registered listener, if any.
 */
package com.sydaria.ui.detail;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishDialogFragment;

public class DetailGuideFirstFragment extends BaseFishDialogFragment {

    private OnDetailGuideDismissListener listener;

    public static DetailGuideFirstFragment newInstance() {
        DetailGuideFirstFragment f = new DetailGuideFirstFragment();
        return f;
    }

    @Override
    public void initComponents(View rootView) {
        super.initComponents(rootView);
        // Runs during component setup, so getDialog() must already return the dialog; this
        // fragment therefore has to be shown as a dialog, not embedded.
        setDialogPosition();
    }


    private void setDialogPosition() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.copyFrom(getDialog().getWindow().getAttributes());
        // With RIGHT and TOP gravity, x and y are measured inward from the right and top edges, so
        // the window sits 15 dp from the right and 8 dp from the top.
        windowParams.gravity = Gravity.RIGHT | Gravity.TOP;
        windowParams.x = dpToPx(15);
        windowParams.y = dpToPx(8);
        window.setAttributes(windowParams);
    }

    @Override
    public void initData() {

    }

    /**
     * Converts with the screen's density; for example, 15 dp at density 3 gives 45 px, and the
     * fraction is dropped by the int cast.
     */
    public int dpToPx(float valueInDp) {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_detail_guide_first;
    }

    @Nullable
    @OnClick(R.id.detail_guide_first_iv)
    public void doFirstTip() {
        dismiss();
    }

    /**
     * Builds the second guide frameless with the guide dialog style and shows it under the tag
     * dialog_detail_guide_second.
     */
    private void showNextGuide() {
        DetaiGuideSecondFragment f = DetaiGuideSecondFragment.newInstance();
        f.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_detail_guide);
        f.show(getFragmentManager(), "dialog_detail_guide_second");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onGuideDismiss();
        }
    }

    /**
     * Only one listener is kept; registering again replaces the previous one, and passing null
     * turns notification off.
     */
    public void registerListener(OnDetailGuideDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDetailGuideDismissListener {
        void onGuideDismiss();
    }
}
