/*
 * Shows a centred dialog that loads report reasons from the server, lists them as radio buttons,
 * and hands the chosen reason to a registered listener. newInstance stores the action type, and
 * optionally an entity, in the arguments. initData reads the type back and starts the request. The
 * callback rebuilds report_ll with a RadioGroup whose listener writes the shared reason field and
 * shows the text box only for "其他". doReport then reads reason, using the typed text instead when
 * "其他" is chosen.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.bean.detail.ReasonEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishDialogFragment;
import com.sydaria.utils.SoftInputUtils;

import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe 帖子详情->底部item->举报详情
 */
public class DetailReportFragment extends BaseFishDialogFragment {
    @BindView(R.id.report_edit)
    EditText reportEdit;
    @BindView(R.id.report_ll)
    LinearLayout report_ll;
    /**
     * Set by the radio group's change listener and null until a button is checked, so a report
     * sent before any choice passes null to the listener.
     */
    String reason;

    /**
     * 回调方法
     */
    public interface OnReportListener{
        void onReport(String reason, DetailMoreFragment.ActionType type);
    }

    /**
     * Optional; when it is null, doReport only performs the optional dismiss.
     */
    private OnReportListener listener;
    /**
     * False unless set, so by default the dialog stays open after a report and the caller has to
     * dismiss it.
     */
    private boolean dismissWhenClickReportCommit;

    /**
     * Read from the arguments in initData and handed back unchanged with every report.
     */
    DetailMoreFragment.ActionType type;

    /**
     * Shortcut for reporting without an entity: the argument bundle then holds only the type.
     */
    public static DetailReportFragment newInstance(DetailMoreFragment.ActionType type) {
        return newInstance(null, type);
    }

    /**
     * The type is always stored under "report_type", while "detail_entity" is written only for a
     * non-null entity, so reading it back otherwise yields null.
     */
    public static DetailReportFragment newInstance(DetailEntity entity, DetailMoreFragment.ActionType type){
        DetailReportFragment f = new DetailReportFragment();
        Bundle args = new Bundle();
        if(entity != null) {
            args.putSerializable("detail_entity", entity);
        }
        args.putSerializable("report_type", type);
        f.setArguments(args);
        return f;
    }


    public void registerReportListener(OnReportListener l){
        listener = l;
    }

    public void setDismissWhenClickReportCommit(boolean dismissWhenClickReportCommit) {
        this.dismissWhenClickReportCommit = dismissWhenClickReportCommit;
    }

    @Override public void initComponents(View view) {
        super.initComponents(view);
        getDialog().setCanceledOnTouchOutside(false); //外部点击无效
    }

    @Override public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.copyFrom(window.getAttributes());
        wl.gravity = Gravity.CENTER;
        // With centre gravity the y offset is added to the centred position, so -150 lifts the
        // dialog 150 pixels above the middle of the screen.
        wl.y = -150;
        window.setAttributes(wl);
        // Stretches the dialog across the full width while its height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override public void initData() {
        if (getArguments()!= null) {
            DetailEntity entity = (DetailEntity)getArguments().getSerializable("detail_entity");
            type = (DetailMoreFragment.ActionType)getArguments().getSerializable("report_type");
        }

        // Runs on each initData call, so the radio list is rebuilt every time; the cache mode
        // below decides whether the network is used.
        requestUrl();
    }

    @Override public int getMainContentViewId() {
        return R.layout.fragment_detail_report;
    }

    @OnClick(R.id.report_btn) public void doReport() {
        String setReason;
        //判断举报理由是不是其他，是的话，需要获取输入框中的内容
        if("其他".equalsIgnoreCase(reason)) {
            setReason = reportEdit.getText().toString().trim();
        } else {
            setReason = reason;
        }

        if (listener != null) {
            listener.onReport(setReason, type);
        }

        if (dismissWhenClickReportCommit) {
            dismiss();
        }
    }

    @OnClick(R.id.pop_close) public void doClosePop() {
        // Closes the keyboard before dismissing so that it does not stay up after the dialog goes
        // away.
        SoftInputUtils.closeInput(mContext, reportEdit);
        dismiss();
    }

    /**
     * Get the reason of report
     */
    private void requestUrl() {
        // The shared request info gets the method name and has earlier params cleared; no further
        // params are added for this request.
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mContext);
        info.setCallback("report.reason_list");
        info.resetParams();

        // IF_NONE_CACHE_REQUEST serves the list cached under "report.reason_list" when one exists
        // and asks the server only otherwise; tag(this) groups the request under this fragment.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey("report.reason_list")
                .cacheTime(10080000L)
                .execute(new MethodCallBack(mActivity));

    }

    /**
     * Turns the reason list into radio buttons inside report_ll on the fragment's views.
     */
    private class MethodCallBack extends CustomCallback<ReasonEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override public void onSuccess(ReasonEntity info, Call call, Response response) {
            // If any level of the response is missing, the earlier views are left as they were.
            if(info == null
                    || info.data == null
                    || info.data.list == null) { return;}

            // Clears old content first so that a second response does not add a second group.
            report_ll.removeAllViews();  //全部删除view
            RadioGroup group_custom = new RadioGroup(mContext);  //建立RadioGroup
            int count = info.data.list.size();//总数
            // When the server puts "其他" first, the whole list is reversed. For example, [其他, A, B]
            // becomes [B, A, 其他], which moves it to the end but also flips the order of the
            // others.
            if(!info.data.list.isEmpty() && info.data.list.get(0).equals("其他")){
                Collections.reverse(info.data.list);
            }
            // count was read before the reverse; reversing keeps the size, so the bound still
            // matches.
            for(int i=0;i<count;i++){
                RadioButton radio = new RadioButton(mContext);  //动态创建RadioButton
                radio.setButtonDrawable(R.drawable.radio_button_selector);
                radio.setText(info.data.list.get(i));
                radio.setTextColor(StringUtils.getRColor(mContext, R.color.text_color_616161));//设置文字颜色
                radio.setTextSize(18);//设置文字大小
                radio.setPadding(15, 15, 15, 15);//对文字和button的设置
                group_custom.addView(radio);//将RadioButton添加到radioGroup中
            }
            report_ll.addView(group_custom);//将radioGroup添加到布局中显示
            // Checking a button stores its trimmed text in the shared reason field. Only "其他"
            // shows reportEdit, and any other choice hides it again.
            group_custom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(RadioGroup group, int checkedId) {

                    RadioButton checkRadioButton = (RadioButton) group_custom.findViewById(checkedId);
                    //获取读取到的RadioButton的相关控件
                    reason=checkRadioButton.getText().toString().trim();
                    if(reason.equals("其他")){
                        reportEdit.setVisibility(View.VISIBLE);
                    }else{
                        reportEdit.setVisibility(View.GONE);
                    }

                }
            });

        }


    }
}
