/*
 * Shows two prompts from an Activity: an action sheet asking whether a picture comes from the
 * camera or the album, and a centered popup asking the user to bind a phone number. loadTipsView
 * stores the activity, type and window in static fields that the shared itemsOnClick listener
 * reads later. It must therefore run before any click, and a second call replaces the state used
 * by the first popup.
 */
package com.sydaria.common;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.base.widget.dialog.CustomActionSheetDialog;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.personal.ActivateActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.widget.popwidget.TipspublishPopupWindow;

public class PopupWinUtil {

    static TipspublishPopupWindow  menuWindow;
    static Activity         activity;
    static int mType;

    public static void togglePicSelectWin(Activity mActivity, CustomActionSheetDialog.OnSheetItemClickListener captureListener,
                                          CustomActionSheetDialog.OnSheetItemClickListener albumListener) {
        // setCancelable(false) is combined with setCanceledOnTouchOutside(true). The two listeners
        // go straight to the camera and album items.
        new CustomActionSheetDialog(mActivity).builder().setTitle("图片哪里来？").setCancelable(false).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", CustomActionSheetDialog.SheetItemColor.Blue, captureListener)
                .addSheetItem("图片库", CustomActionSheetDialog.SheetItemColor.Blue, albumListener).show();
    }

    /**
     * 发布时是否提示绑定手机号
     */
    public static void loadTipsView(Activity mActivity, String tips, int type) {
        activity = mActivity;
        mType = type;
        menuWindow = new TipspublishPopupWindow(mActivity, itemsOnClick, true);
        // The title is set after showing and only for non-empty tips; otherwise the window keeps
        // whatever title it already had.
        menuWindow.showAtLocation(getRootView(activity), Gravity.CENTER, 0, 0);
        if (!StringUtils.isEmpty(tips)) {
            menuWindow.setTitle( tips);
        }
        menuWindow.setLeftText("不再提醒");
        menuWindow.setRightText("去绑定");
    }

    private static View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            // On the left button, type 0 turns off the before-publish reminder and type 1 the
            // after-publish one. Any other type changes nothing, though the window is still
            // dismissed.
            if (v.getId() == R.id.pop_know_btn) {  //不再提醒
                if (mType == 0) {
                    FishTool.setifShowBeforePublishBindPhonetips(activity, false);
                } else {
                    if (mType == 1) {
                        FishTool.setifShowAfterPublishBindPhonetips(activity, false);
                    }
                }
            } else if (v.getId() == R.id.pop_jump_btn) {  //去绑定
                Intent intent = new Intent(activity, ActivateActivity.class);
                // The result arrives in the stored activity's onActivityResult under
                // REQUEST_CODE_EDIT_MOBILE.
                activity.startActivityForResult(intent, FishConstants.REQUEST_CODE_EDIT_MOBILE);
            }
        }
    };

    private static View getRootView(Activity context) {
        // Returns the first child of the content frame, which is the activity's own layout root
        // and serves as the popup anchor. The layout must already be set, or this returns null.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }
}
