/*
 * Dialog in the dialog_basic style that shows the picture page-turn guide layout at the top centre
 * of the window.
 */
package com.sydaria.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.sydaria.R;

/**
 * @describe 帖子详情->图片翻页引导对话框
 */
public class DetailTurnPageDialog extends Dialog{


    public DetailTurnPageDialog(@NonNull Context context) {
        super(context,R.style.dialog_basic);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_detail_turn_page);
        // Only the gravity of the window's own attributes object is changed in place; the other
        // attributes keep the style's values.
        WindowManager.LayoutParams params= getWindow().getAttributes();
        //控制窗口的显示位置
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }
}
