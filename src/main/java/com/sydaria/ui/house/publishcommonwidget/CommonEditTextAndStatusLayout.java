/*
 * Compound form row with a title, an editable text field and an optional status selector whose
 * choice comes from a popup list. The host supplies the options and the Activity through
 * setStatuslist and controls the selector's visibility through setIfShowStatus. getJsonObject
 * reports the text as "value" only when it is non-empty. It reports the chosen option as "status"
 * only when the selector was enabled through setIfShowStatus(true) and the index is within the
 * list.
 */
package com.sydaria.ui.house.publishcommonwidget;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.common.StringUtils;
import com.sydaria.widget.popwidget.CommSelectTypePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonEditTextAndStatusLayout extends RelativeLayout {


    private final TextView tv_common_title;
    private final TextView mf_bcomm_phone_typeselectTv;
    private final EditText tv_common_content;

    private final View mf_bcomm_phone_line;
    List<String> statuslist = new ArrayList<>();
    Activity mActivity;
    private int statusIndex;
    private CommSelectTypePopupWindow popupWindow;
    /**
     * Set only by setIfShowStatus and false by default, so "status" is left out of the JSON unless
     * the host has called setIfShowStatus(true).
     */
    private boolean showState;

    public CommonEditTextAndStatusLayout(Context context) {
        this(context, null);
    }


    public CommonEditTextAndStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CommonEditTextAndStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_widget_edit_and_status, this, true);
        tv_common_title = (TextView) findViewById(R.id.mf_bcomm_phoneTv);
        mf_bcomm_phone_typeselectTv = (TextView) findViewById(R.id.mf_bcomm_phone_typeselectTv);
        tv_common_content = (EditText) findViewById(R.id.mf_bcomm_phoneEt);
        mf_bcomm_phone_line = findViewById(R.id.mf_bcomm_phone_line);


        mf_bcomm_phone_typeselectTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built anew on each tap from the current list and index; mActivity is whatever
                // setStatuslist last stored.
                popupWindow = new CommSelectTypePopupWindow(mActivity, statuslist, statusIndex);
                popupWindow.showAtLocation(mf_bcomm_phone_line, Gravity.BOTTOM, 0, 0);

                popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
                    @Override
                    public void onHolderClick(int position, String item) {
                        // Appends ">" to the label and stores the index used by getJsonObject.
                        mf_bcomm_phone_typeselectTv.setText(item + ">");
                        statusIndex = position;

                    }
                });
            }
        });


    }

    /**
     * Resolves the string resource, then delegates to the String overload.
     */
    public void setTitleText(int StringId) {
        this.setTitleText(getResources().getString(StringId));
    }


    /**
     * Keeps the previous statusIndex, so switching to a shorter list can make getJsonObject drop
     * "status".
     */
    public void setStatuslist(Activity activity, List<String> statuslist) {
        this.statuslist = statuslist;
        mActivity = activity;
    }


    public void setTitleText(String title) {
        this.tv_common_title.setText(title);
    }


    public CharSequence getTitleText() {
        return this.tv_common_title.getText();
    }


    /**
     * Both the selector and its divider line are toggled, and the flag also decides whether
     * getJsonObject may report a status.
     */
    public void setIfShowStatus(boolean ifshow) {
        showState = ifshow;
        //是否隐藏业主类型
        if (ifshow) {
            mf_bcomm_phone_typeselectTv.setVisibility(VISIBLE);
            mf_bcomm_phone_line.setVisibility(VISIBLE);
        } else {
            mf_bcomm_phone_typeselectTv.setVisibility(GONE);
            mf_bcomm_phone_line.setVisibility(GONE);
        }
    }

    /**
     * Resolves the string resource, then delegates to the String overload.
     */
    public void setContentText(int StringId) {
        this.setContentText(getResources().getString(StringId));
    }


    public void setContentText(String content) {
        this.tv_common_content.setText(content);
    }

    public CharSequence getContentText() {

        return tv_common_content.getText();
    }


    public void setTitleTextColor(int color) {
        this.tv_common_title.setTextColor(color);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        tv_common_content.addTextChangedListener(watcher);
    }

    public void setHintText(String hint) {
        this.tv_common_content.setHint(hint);
    }

    /**
     * Starts from an empty object, so both keys are optional. For example, with the text "120",
     * statuslist ["a","b"], statusIndex 1 and showState true, the result is
     * {"value":"120","status":"b"}; with empty text and showState false, it is {}.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // When StringUtils.isEmpty reports the text empty, "value" is left out entirely rather
        // than set to an empty string.
        if (!StringUtils.isEmpty(getContentText().toString())) {
            try {
                jsonObject.put("value", getContentText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // "status" is only added when statuslist contains statusIndex.
        if (showState && statusIndex < statuslist.size()) {
            try {
                jsonObject.put("status", statuslist.get(statusIndex).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }


}
