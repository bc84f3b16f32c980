/*
 * A drop-down popup tip for the home toolbar. Builder sets the drop-down direction and creates the
 * popup, onCreateView inflates a single TextView filled from an HTML string resource, and show
 * sizes the popup to wrap its content before the base class displays it. The constructor is
 * private, so instances come only through Builder.
 */
package com.sydaria.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;

/**
 * 首页工具栏提示文本
 */
public class HomeV3ExpandTip extends BasePopWindow {
    private HomeV3ExpandTip(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Context context, int direction) {
        TextView view = (TextView) View.inflate(context, R.layout.window_home_v3_expand_tip, null);
        view.setText(Html.fromHtml(getActivity().getResources().getString(R.string.home_v3_expand_tip)));
        return view;
    }

    @Override
    public void show(View anchor, int offsetX, int offsetY) {
        PopupWindow popupWindow = getPopupWindow();
        // Set before super.show so that the wrap-content size is already in place when the base
        // class shows the popup.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show(anchor, offsetX, offsetY);
    }

    public static final class Builder extends BasePopWindow.Builder {
        public Builder(Activity activity) {
            super(activity);
        }
        @Override
        protected <T extends BasePopWindow> T onCreateWindow(Activity activity) {
            // The show direction is fixed before the window is created.
            setShowDirection(SHOW_DIRECTION_AS_DROP_DOWN);
            return (T) new HomeV3ExpandTip(activity);
        }
    }
}
