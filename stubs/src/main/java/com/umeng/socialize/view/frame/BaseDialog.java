/*
 * Stand-in for the Umeng share SDK's dialog base (not served).
 */
package com.umeng.socialize.view.frame;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
