/*
 * Shows a single delete bar below an anchor view, as wide as the screen and 50 dp tall. Tapping
 * the bar passes the position given at construction back to the listener. showPopupWindow toggles
 * the window, opening it when hidden and closing it otherwise.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.common.UIHelper;

@SuppressWarnings("deprecation")
public class DeletePopupWindow extends PopupWindow {
    private Activity mActivity;
    private View conentView;
    private DeletePopupWindowListener mDeletePopupWindowListener;

    public DeletePopupWindow(Activity mActivity, final int position, DeletePopupWindowListener deletePopupWindowListener) {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mActivity = mActivity;
        this.mDeletePopupWindowListener = deletePopupWindowListener;
        conentView = inflater.inflate(R.layout.popup_delete, null);
        conentView.findViewById(R.id.delete_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the stored position before closing the bar; the listener must be
                // non-null.
                mDeletePopupWindowListener.DeletePopupWindow(position);
                dismiss();
            }
        });


        mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // Width is taken from the default display, so the bar spans the full screen width.
        int w = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(conentView);
        this.setWidth(w);
        this.setHeight(DensityUtil.dip2px(mActivity, 50));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // The background is fully transparent, but because one is set, outside touches can close
        // the window.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        // Every event is consumed. Only a finger lifted below the top edge of pop_layout, in the
        // root view's coordinates, closes the window.
        conentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = conentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        if (UIHelper.hasSmartBar()) {
            //隐藏虚拟按键
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * The x offset is the anchor's layout-params width, which is a negative constant rather than a
     * pixel size for MATCH_PARENT or WRAP_CONTENT. yoff is in dp; it is converted by DensityUtil
     * and negated so the bar is lifted above the drop-down position.
     */
    public void showPopupWindow(View parent, int yoff) {
        if (!this.isShowing()) {
            int height = -DensityUtil.dip2px(mActivity, yoff);
            this.showAsDropDown(parent, parent.getLayoutParams().width, height);
        } else {
            this.dismiss();
        }
    }

    public interface DeletePopupWindowListener {
        public void DeletePopupWindow(int position);
    }
}
