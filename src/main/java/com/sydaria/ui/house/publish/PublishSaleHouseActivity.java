/*
 * Builds a house-sale publishing form from a server-supplied list of input definitions, collects
 * the user's answers into one JSON object, and submits it. requestUrl fetches the form; fetchData
 * and initInputsUi then create one widget per input and keep mInputsList and viewList
 * index-aligned, so any position refers to the same field in both lists. Values reach jsonpublish
 * in three ways: live from pickers and text listeners, from sub-screens through onActivityResult,
 * and from a final sweep in checkPublish. Photos are compressed and uploaded separately as they
 * are added, and their returned URLs are kept in imgList. After a successful submit, a success
 * screen is opened and its OK result finishes this activity with RESULT_OK.
 */
package com.sydaria.ui.house.publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.house.HouseSuccessEntity;
import com.sydaria.bean.house.HouseUploadPicSuccessEntity;
import com.sydaria.bean.house.PublishHouseFormEntity;
import com.sydaria.bean.house.SelectDataEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.rule.NotificationChecker;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.house.publishcommonwidget.CommonAuthMobileLayout;
import com.sydaria.ui.house.publishcommonwidget.CommonEditTextAndStatusLayout;
import com.sydaria.ui.house.publishcommonwidget.CommonRedioGroupLayout;
import com.sydaria.ui.house.publishcommonwidget.CommonTextViewAddressLayout;
import com.sydaria.ui.house.publishcommonwidget.CommonTextViewCheckBoxLayout;
import com.sydaria.ui.house.publishcommonwidget.CommonTextViewSearchLayout;
import com.sydaria.ui.house.publishcommonwidget.CommonTextViewSelectLayout;
import com.sydaria.ui.house.publishcommonwidget.CommonTitleEditGroupLayout;
import com.sydaria.ui.house.publishcommonwidget.CommonTitleLayout;
import com.sydaria.ui.makefriends.PublishTopImgFragment;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;
import com.sydaria.widget.popwidget.TipspublishPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the top image fragment's callback so that adding a photo triggers an upload and
 * deleting one drops the matching uploaded URL.
 */
public class PublishSaleHouseActivity extends BaseFishActivity implements PublishTopImgFragment.FragmentCallBack {

    @BindView(R.id.publish_publishhouse_xscrollview)
    public ScrollView mScrollView;
    @BindView(R.id.publish_publishhouse_xscrollview_content)
    public LinearLayout inputsLin;
    @BindView(R.id.publish_publishhouse_images_lin)
    public LinearLayout imageLin;
    @BindView(R.id.publish_publishhouse_tipsTv)
    public TextView tipsTv;

    /**
     * Input definitions in server order. Filled once by fetchData; select, radio and
     * group-format-3 results write chosen values back into these entries.
     */
    public List<PublishHouseFormEntity.InputEntity> mInputsList = new ArrayList<>();
    /**
     * Holds exactly one entry per input in mInputsList, including null for unsupported types, so
     * viewList.get(i) is always the widget for mInputsList.get(i). checkPublish and
     * onActivityResult cast by that index, so adding a case that skips viewList.add would shift
     * every later field.
     */
    public List<View> viewList = new ArrayList<>();
    public PublishTopImgFragment topFragment;
    /**
     * Refreshed from the fragment on each checkPublish pass and used only for the required-photo
     * check.
     */
    public ArrayList<String> mSelectPaths;

    /**
     * Sent as the publish call's callback; it starts as the launch extra and fetchData replaces it
     * with the server's value when one is present.
     */
    public String mCallback;
    public String title;
    public int qid;

    PublishHouseFormEntity mData;

    //最终需要提交的json
    public JSONObject jsonpublish = new JSONObject();

    /**
     * Created lazily by getLoader, so one compressor is reused across uploads.
     */
    private ImageCompressLoader mLoader;

    /**
     * Upload group taken from the "image" input's definition and sent with every photo upload. It
     * stays null if the form has no image input.
     */
    private String mPicGroup;
    /**
     * URLs returned by the photo upload, in upload order. Deletions remove by the fragment's
     * position, so order must match the fragment's image list.
     */
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void initComponents() {
        // Calls the base setup first so that mActivity and mFragmentManager are available for the
        // lines below.
        super.initComponents();
        SoftInputUtils.closeSoftInput(mActivity);
        // The fragment comes from the layout, not a transaction, so it exists before initData
        // starts the form request. It is given type 1 and this activity as its listener.
        topFragment = (PublishTopImgFragment) mFragmentManager.findFragmentById(R.id.publish_makefriends_top_fragment);
        topFragment.setType(1);
        topFragment.OnInitCallBackListener(this);
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.publish);
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_ligh_color);
    }

    /**
     * Starts the form for result PUBLISH_HOUSE_REFRESH_LIST. A user who is not logged in is sent
     * to login with request REQUEST_CODE_HOUSE_PUBLISH_LOGIN instead, and nothing else is started.
     */
    public static void start(Activity context, String callback) {
        if (!UIHelper.checkLogin(context)) {
            UIHelper.login(context, FishKey.REQUEST_CODE_HOUSE_PUBLISH_LOGIN);
            return;
        } else {
            Intent starter = new Intent(context, PublishSaleHouseActivity.class);
            starter.putExtra("callback", callback);
            context.startActivityForResult(starter, FishKey.PUBLISH_HOUSE_REFRESH_LIST);
        }
    }

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_publish_housesale;
    }

    @Override
    protected void initData() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the scroll view can keep
        // the focused field visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mCallback = getIntent().getStringExtra("callback");
        requestUrl();
    }

    /**
     * Requests the form definition, sending the launch callback under the "fuwu.form_data" action.
     * The callback object hides the loading bar and dialog and routes the outcome to fetchData or
     * an error popup.
     */
    private void requestUrl() {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("fuwu.form_data");
        params.resetParams();
        params.putParam("callback", mCallback);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        request.execute(new DialogCallback<PublishHouseFormEntity>(this) {
            @Override
            public void onSuccess(PublishHouseFormEntity entity, Call call, Response response) {
                hideLoadingBar();
                // The reply can arrive after the user has left; touching views of a finishing
                // activity is skipped.
                if (isFinishing())
                    return;

                if (entity == null) {
                    showFailLayout();
                } else {
                    // A non-OK code shows the server message in a popup whose button finishes the
                    // screen, so no form is built.
                    if (entity.errCode != BaseEntity.RESULT_OK) { // fail
                        loadTipsView(entity.errMessage);
                    } else {
                        mData = entity;
                        fetchData();
                    }
                }
            }

            @Override
            public void onAfter(PublishHouseFormEntity result, Exception e) {
                // onAfter runs on success and on failure, so the tip dialog is hidden in both
                // cases.
                super.onAfter(result, e);
                hideTipDialog();
            }
        });
    }

    private void fetchData() {
        // An empty server callback keeps the launch value; any non-empty one replaces it for
        // toPublish.
        if (!StringUtils.isEmpty(mData.data.callback)) {
            mCallback = mData.data.callback;
        }
        if (mData.data.form != null) {
            if (!StringUtils.isEmpty(mData.data.form.title)) {
                setTopTitle(mData.data.form.title);//title
            } else {
                setTopTitle("");
            }
            if (!StringUtils.isEmpty(mData.data.form.tips)) {
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText(Html.fromHtml(mData.data.form.tips));
            } else {
                tipsTv.setVisibility(View.GONE);
            }
            // Appends rather than replaces, and the widgets are built only when the list passes
            // CheckUtil.isValidate. A form with no inputs therefore shows only its title and tips.
            mInputsList.addAll(mData.data.form.inputs);
            if (CheckUtil.isValidate(mInputsList)) {
                initInputsUi();
            }
        }
    }

    /**
     * Creates one widget per input in list order and appends it to inputsLin. Where a default
     * value is present, it is shown and copied into jsonpublish, so an untouched field still
     * carries the default. Each branch adds exactly one viewList entry to keep indexes aligned.
     */
    public void initInputsUi() {
        for (int i = 0; i < mInputsList.size(); i++) {
            // Copied into a final so click listeners and picker callbacks created in this pass
            // remember which input they belong to, long after the loop has ended.
            final int position = i;
            switch (mInputsList.get(i).type) {
                // The image block is the fixed imageLin from the layout, not a new view. Its
                // title, photo limit and upload group come from this input definition.
                case "image":
                    /**上传图片*/
                    mPicGroup = mInputsList.get(i).group;
                    imageLin.setVisibility(View.VISIBLE);
                    topFragment.setTipsText(mInputsList.get(i).title);
                    topFragment.setMaxNum(mInputsList.get(i).max_num);
                    viewList.add(imageLin);
                    break;
                case "subject":
                    /**标题*/
                    final CommonTitleLayout commonFormLayout = new CommonTitleLayout(mContext);
                    commonFormLayout.setVisibility(View.VISIBLE);
                    commonFormLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commonFormLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    inputsLin.addView(commonFormLayout);
                    viewList.add(commonFormLayout);
                    break;
                case "select":
                    /**选择样式布局*/
                    final CommonTextViewSelectLayout commonTextViewSelectLayout = new CommonTextViewSelectLayout(mContext);
                    commonTextViewSelectLayout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(mInputsList.get(i).title)) {
                        commonTextViewSelectLayout.setTitleText(mInputsList.get(i).title);
                    }
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commonTextViewSelectLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    // For a default value, shows the title of the data entry whose value matches
                    // it and stores that value. The loop does not stop at a match, so if two
                    // entries share a value, the later one's title is shown.
                    if (!StringUtils.isEmpty(mInputsList.get(i).value)) {
                        List<SelectDataEntity> dataList = mInputsList.get(position).data;
                        for (int j = 0; j < dataList.size(); j++) {
                            if (dataList.get(j).value.equals(mInputsList.get(i).value)) {
                                commonTextViewSelectLayout.setContentText(dataList.get(j).title);
                                try {
                                    jsonpublish.put(mInputsList.get(position).name, dataList.get(j).value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Re-applies the placeholder after prefill. This is the same call as
                        // above, so it has no effect when the placeholder is empty.
                        commonTextViewSelectLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    inputsLin.addView(commonTextViewSelectLayout);
                    viewList.add(commonTextViewSelectLayout);
                    // Each click builds a fresh single-column picker from the input's data titles,
                    // so picker index options1 maps directly to data.get(options1).
                    commonTextViewSelectLayout.setContentTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //hide keyboard
                            SoftInputUtils.hideKeyboard(mActivity);
                            ArrayList<String> options1Items = new ArrayList<>();
                            final List<SelectDataEntity> reProvince = mInputsList.get(position).data;
                            int provinceSize = reProvince.size();
                            for (int i = 0; i < provinceSize; i++) {
                                options1Items.add(reProvince.get(i).title);
                            }
                            //选项选择器
                            OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // Stores the chosen value in the input entity as well as in
                                    // jsonpublish, so a later reopen of this form entry sees the
                                    // new choice.
                                    String text = reProvince.get(options1).title;
                                    commonTextViewSelectLayout.setContentText(text);
                                    mInputsList.get(position).value = reProvince.get(options1).value;
                                    try {
                                        jsonpublish.put(mInputsList.get(position).name, reProvince.get(options1).value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setOutSideCancelable(true)
                                    .setCyclic(false, false, false)
                                    .build();

                            pvOptions.setPicker(options1Items);
                            pvOptions.show();
                        }
                    });
                    break;
                case "radio":
                    /**选择样式布局*/
                    final CommonRedioGroupLayout commonRedioGroupLayout = new CommonRedioGroupLayout(mContext);
                    commonRedioGroupLayout.setTitleText(mInputsList.get(i).title);
                    commonRedioGroupLayout.setActicity(mActivity);
                    commonRedioGroupLayout.setRadioButtonData(mContext, mInputsList.get(i).data, mInputsList.get(i).value);
                    inputsLin.addView(commonRedioGroupLayout);
                    viewList.add(commonRedioGroupLayout);
                    commonRedioGroupLayout.setHolderCheckedListener(new CommonRedioGroupLayout.HolderCheckedListener() {
                        @Override
                        public void onHolderClick(int mSection) {
                            SoftInputUtils.hideKeyboard(mActivity);
                            try {
                                // mSection indexes the input's data list; the selected entry's
                                // value is stored immediately, and checkPublish writes it again
                                // from getCheckId.
                                jsonpublish.put(mInputsList.get(position).name, mInputsList.get(position).data.get(mSection).value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "search":
                    /**搜索--选择跳转搜索页面*/
                    final CommonTextViewSearchLayout commonTextViewSearchLayout = new CommonTextViewSearchLayout(mContext);
                    commonTextViewSearchLayout.setVisibility(View.VISIBLE);
                    commonTextViewSearchLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commonTextViewSearchLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    commonTextViewSearchLayout.setContentTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //hide keyboard
                            SoftInputUtils.hideKeyboard(mActivity);
                            // The extra Bundle is empty, so putExtras adds nothing beyond the two
                            // extras set just before it.
                            Intent intent = new Intent(mActivity, SearchXiaoquActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("position", position);
                            intent.putExtra("InputEntity", mInputsList.get(position));
                            intent.putExtras(bundle);
                            startActivityForResult(intent, FishKey.PUBLISH_HOUSE_SELECTXIAOQU);
                        }
                    });
                    inputsLin.addView(commonTextViewSearchLayout);
                    viewList.add(commonTextViewSearchLayout);
                    break;
                case "multi_select":
                    /**区域--选择样式布局*/
                    final CommonTextViewSearchLayout commonQuyuLayout = new CommonTextViewSearchLayout(mContext);
                    commonQuyuLayout.setVisibility(View.VISIBLE);
                    commonQuyuLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commonQuyuLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    commonQuyuLayout.setContentTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //hide keyboard
                            SoftInputUtils.hideKeyboard(mActivity);
                            ArrayList<String> options1Items = new ArrayList<>();
                            final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
                            // options1Items.get(k) and options2Items.get(k) are built from the
                            // same multi_data entry, which keeps both picker columns aligned.
                            final List<SelectDataEntity> reProvince = mInputsList.get(position).multi_data;
                            int provinceSize = reProvince.size();
                            for (int i = 0; i < provinceSize; i++) {
                                List<SelectDataEntity> reCitys = reProvince.get(i).list;
                                int citysSize = reCitys.size();
                                ArrayList<String> cityData = new ArrayList<>();
                                for (int j = 0; j < citysSize; j++) {
                                    cityData.add(reCitys.get(j).title);
                                }
                                options1Items.add(reProvince.get(i).title);
                                options2Items.add(cityData);
                            }
                            //选项选择器
                            OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // The label joins both titles with no separator, for example
                                    // "A" and "B" show as "AB". Only the second-level value is
                                    // stored, so the first level is not sent separately.
                                    String text = reProvince.get(options1).title + reProvince.get(options1).list.get(options2).title;
                                    commonQuyuLayout.setContentText(text);
                                    try {
                                        jsonpublish.put(mInputsList.get(position).name, reProvince.get(options1).list.get(options2).value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setOutSideCancelable(true).setCyclic(false, false, false).build();
                            pvOptions.setPicker(options1Items, options2Items);
                            pvOptions.show();
                        }
                    });
                    inputsLin.addView(commonQuyuLayout);
                    viewList.add(commonQuyuLayout);
                    break;
                case "text":
                    /**输入地址布局**/
                    final CommonTextViewAddressLayout adressLayout = new CommonTextViewAddressLayout(mContext);
                    adressLayout.setVisibility(View.VISIBLE);
                    adressLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        adressLayout.setHintText(mInputsList.get(i).placeholder);
                    }

                    if (!StringUtils.isEmpty(mInputsList.get(i).value)) {
                        adressLayout.setContentText(mInputsList.get(i).value);
                        try {
                            jsonpublish.put(mInputsList.get(position).name, mInputsList.get(i).value);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    // Unit and format are passed straight through to the widget. A max length is
                    // applied only when positive, so zero or a negative value leaves the widget's
                    // own limit in place.
                    adressLayout.setUnit(mInputsList.get(i).unit);
                    adressLayout.setFormat(mInputsList.get(i).format);

                    if (mInputsList.get(i).max_length > 0) {
                        adressLayout.setMaxlenth(mInputsList.get(i).max_length);
                    }

                    inputsLin.addView(adressLayout);
                    viewList.add(adressLayout);

                    // Writes on every text change, so the value is current even before
                    // checkPublish re-reads and stores the same text.
                    adressLayout.setOnAfterTextChangedListener(new CommonTextViewAddressLayout.OnAfterTextChangedListener() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            try {
                                jsonpublish.put(mInputsList.get(position).name, editable.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "group":
                    // Formats 1 and 2 embed all child inputs in one edit group that validates and
                    // serialises itself. Format 3 opens a second-level screen instead, and any
                    // other format adds only a null placeholder.
                    if (mInputsList.get(i).format == 1|| mInputsList.get(i).format == 2){
                        /**左边标题",右边填写"布局**/
                        final CommonTitleEditGroupLayout commonTitleEditGroupLayout = new CommonTitleEditGroupLayout(mContext);
                        commonTitleEditGroupLayout.setVisibility(View.VISIBLE);
                        commonTitleEditGroupLayout.setActicity(mActivity);
                        commonTitleEditGroupLayout.setTitleText(mInputsList.get(i).title);
                        commonTitleEditGroupLayout.setData(mContext, mInputsList.get(i).inputs);
                        inputsLin.addView(commonTitleEditGroupLayout);
                        viewList.add(commonTitleEditGroupLayout);
                    }else if (mInputsList.get(i).format == 3){
                        //二级选择样式
                        final CommonTextViewSearchLayout commonselectLayout = new CommonTextViewSearchLayout(mContext);
                        commonselectLayout.setVisibility(View.VISIBLE);
                        commonselectLayout.setTitleText(mInputsList.get(i).title);
                        if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                            commonselectLayout.setHintText(mInputsList.get(i).placeholder);
                        }
                        inputsLin.addView(commonselectLayout);
                        viewList.add(commonselectLayout);
                        commonselectLayout.setContentTextClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mActivity, PublishSecondSelectActivity.class);
                                Bundle bundle = new Bundle();
                                intent.putExtra("position", position);
                                intent.putExtra("InputEntity", mInputsList.get(position));
                                intent.putExtras(bundle);
                                startActivityForResult(intent, FishKey.PUBLISH_HOUSE_SELECTSELECTPAGE);
                            }
                        });
                    }else {
                        // Null keeps viewList aligned for group formats with no widget;
                        // checkPublish does nothing for them.
                        viewList.add(null);
                    }
                    break;
                case "checkbox":
                    /**复选框--选择样式布局*/
                    final CommonTextViewCheckBoxLayout commonTextViewCheckBoxLayout = new CommonTextViewCheckBoxLayout(mContext);
                    commonTextViewCheckBoxLayout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(mInputsList.get(i).title)) {
                        commonTextViewCheckBoxLayout.setTitleText(mInputsList.get(i).title);
                    }
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commonTextViewCheckBoxLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    inputsLin.addView(commonTextViewCheckBoxLayout);
                    viewList.add(commonTextViewCheckBoxLayout);
                    commonTextViewCheckBoxLayout.setContentTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mActivity, MultipleChoiceTypeActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("position", position);
                            intent.putExtra("InputEntity", mInputsList.get(position));
                            // getContentText is read at click time, so the chooser always receives
                            // the latest shown selection.
                            intent.putExtra("historyshow", commonTextViewCheckBoxLayout.getContentText().toString());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, FishKey.PUBLISH_HOUSE_TYPEMULTIPLE_CHOISE);
                        }
                    });
                    break;
                case "textarea":
                    /**输入描述框布局*/
                    final CommonTextViewSearchLayout commonTextViewTextAreaLayout = new CommonTextViewSearchLayout(mContext);
                    commonTextViewTextAreaLayout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(mInputsList.get(i).title)) {
                        commonTextViewTextAreaLayout.setTitleText(mInputsList.get(i).title);
                    }
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commonTextViewTextAreaLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    inputsLin.addView(commonTextViewTextAreaLayout);
                    viewList.add(commonTextViewTextAreaLayout);
                    commonTextViewTextAreaLayout.setContentTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mActivity, PublishTypeDetailActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("position", position);
                            intent.putExtra("InputEntity", mInputsList.get(position));
                            intent.putExtra("historyshow", commonTextViewTextAreaLayout.getContentText().toString());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, FishKey.PUBLISH_HOUSE_TYPEdETAIL);
                        }
                    });
                    break;
                case "split_input":
                    /**横线布局*/
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 24);
                    View viewLine = new View(mContext);
                    viewLine.setBackgroundResource(R.color.background);
                    inputsLin.addView(viewLine, lp);
                    viewList.add(viewLine);
                    break;
                case "auth_mobile":
                    /**手机号--布局*/
                    final CommonAuthMobileLayout commonAuthMobileLayout = new CommonAuthMobileLayout(mContext);
                    commonAuthMobileLayout.setVisibility(View.VISIBLE);
                    commonAuthMobileLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commonAuthMobileLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    commonAuthMobileLayout.setStatuslist(mActivity, mInputsList.get(i).status_data);
                    commonAuthMobileLayout.setIfShowStatus(mInputsList.get(i).show_status);
                    commonAuthMobileLayout.setMobile(mInputsList.get(i).value);
                    inputsLin.addView(commonAuthMobileLayout);
                    viewList.add(commonAuthMobileLayout);
                    break;
                case "datetime":
                    /**时间样式布局*/
                    final CommonTextViewSelectLayout commondateLayout = new CommonTextViewSelectLayout(mContext);
                    commondateLayout.setVisibility(View.VISIBLE);
                    commondateLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commondateLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    commondateLayout.setContentTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //hide keyboard
                            SoftInputUtils.hideKeyboard(mActivity);

                            // Picks which columns the time picker shows from the input's format.
                            // For example, format 2 sets the first four flags, giving year, month,
                            // day, hour and minute; any unknown format falls back to date only.
                            boolean[] type;
                            switch (mInputsList.get(position).format) {
                                case 0:// 年月日 时分秒
                                    type = new boolean[]{true, true, true, true, true, true};
                                    break;
                                case 1:// 年月日
                                    type = new boolean[]{true, true, true, false, false, false};
                                    break;
                                case 2:// 年月日 时分
                                    type = new boolean[]{true, true, true, true, false, false};
                                    break;
                                default: // 年月日
                                    type = new boolean[]{true, true, true, false, false, false};
                                    break;
                            }

                            // The picker's year range runs from 100 years before the current year
                            // up to the current year.
                            Calendar calendar = Calendar.getInstance();

                            TimePickerView pvTime = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String time = StringUtils.dateToStr(date);
                                    // Compares the current time with the chosen date at midnight.
                                    // A result of zero or less shows a toast and leaves the field
                                    // and jsonpublish unchanged.
                                    long type = StringUtils.compareTime(TimeUitls.getCurrentTime(), time + " 00:00:00");
                                    if (type <= 0) {
                                        toast("不能大于当前年份");
                                        return;
                                    } else {
                                        commondateLayout.setContentText(time);
                                        try {
                                            jsonpublish.put(mInputsList.get(position).name, time);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                                    .setType(type)
                                    .isCyclic(false)//是否循环滚动
                                    .setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR))//设置最大最小年
                                    .build();
                            pvTime.show();
                        }
                    });

                    inputsLin.addView(commondateLayout);
                    viewList.add(commondateLayout);
                    break;
                case "sec_text":
                    /**二级验证布局**/
                    final CommonEditTextAndStatusLayout commonEditTextAndStatusLayout = new CommonEditTextAndStatusLayout(mContext);
                    commonEditTextAndStatusLayout.setVisibility(View.VISIBLE);
                    commonEditTextAndStatusLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder)) {
                        commonEditTextAndStatusLayout.setHintText(mInputsList.get(i).placeholder);
                    }
                    commonEditTextAndStatusLayout.setIfShowStatus(mInputsList.get(i).show_status);
                    inputsLin.addView(commonEditTextAndStatusLayout);
                    viewList.add(commonEditTextAndStatusLayout);
                    break;
                // Unknown types get no widget, only a null slot, so later indexes stay aligned.
                default:
                    viewList.add(null);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FishKey.PUBLISH_MAKEFRIEND_PHOTOSELECT) {
                // Photo picks are forwarded by fragment tag, which is a different lookup from the
                // id-based one in initComponents.
                Fragment f = mFragmentManager.findFragmentByTag("publish_house_top_fragment");
                f.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == FishKey.PUBLISH_HOUSE_SELECTXIAOQU) {
                //返回搜索后的值
                SelectDataEntity keyword = (SelectDataEntity) data.getSerializableExtra("keyword");
                int position = data.getIntExtra("position", 0);
                // The cast relies on viewList alignment: the position sent in the search intent
                // points to the search row created for that input.
                CommonTextViewSearchLayout view = (CommonTextViewSearchLayout) viewList.get(position);
                view.setContentText(keyword.value);
                try {
                    jsonpublish.put(mInputsList.get(position).name, keyword.value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == FishKey.PUBLISH_HOUSE_TYPEdETAIL) {
                //描述界面返回
                String deccrip = data.getStringExtra("keyword");
                // Description reply: the returned text is both displayed and stored under the
                // field's name.
                int position = data.getIntExtra("position", 0);
                CommonTextViewSearchLayout view = (CommonTextViewSearchLayout) viewList.get(position);
                view.setContentText(deccrip);
                try {
                    jsonpublish.put(mInputsList.get(position).name, deccrip);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == FishKey.PUBLISH_HOUSE_TYPEMULTIPLE_CHOISE) {
                //复选框返回数据
                String deccrip = data.getStringExtra("selectdata");
                // The chooser returns two strings, one for display and one for submission; only
                // selectvalue goes into jsonpublish.
                String value = data.getStringExtra("selectvalue");
                int position = data.getIntExtra("position", 0);
                CommonTextViewCheckBoxLayout view = (CommonTextViewCheckBoxLayout) viewList.get(position);
                view.setContentText(deccrip);
                try {
                    jsonpublish.put(mInputsList.get(position).name, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == FishKey.PUBLISH_HOUSE_SELECTSELECTPAGE) {
                //二级界面返回
                String deccrip = data.getStringExtra("keyword");
                int position = data.getIntExtra("position", 0);
                // The second-level screen returns a JSON string keyed by child input names. Each
                // child present in it updates both the child entity's value and jsonpublish.
                List<PublishHouseFormEntity.InputEntity> inputs = mInputsList.get(position).inputs;
                if (!StringUtils.isEmpty(deccrip)) {
                    try {
                        // If the string is not valid JSON, the exception is caught and nothing is
                        // updated. Missing children are simply skipped, so partial replies keep
                        // older values.
                        JSONObject jsStr = new JSONObject(deccrip);
                        for (int i = 0; i < inputs.size(); i++) {
                            if (jsStr.has(inputs.get(i).name)) {
                                try {
                                    mInputsList.get(position).inputs.get(i).value = jsStr.getString(inputs.get(i).name);
                                    jsonpublish.put(inputs.get(i).name, jsStr.getString(inputs.get(i).name));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == FishKey.PUBLISH_HOUSE_REFRESH_SUCCESS) {
                // The success screen returned OK, so this screen reports RESULT_OK to whoever
                // started it with PUBLISH_HOUSE_REFRESH_LIST and closes.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @OnClick(R.id.publish_publishhouse_publish_tv)
    @Nullable
    public void doClikPublish() {
        // Bound by ButterKnife to the publish button; all logic lives in Publish.
        Publish();
    }

    /**
     * Validates and fills jsonpublish through checkPublish, then submits. When the form defines a
     * confirm block, a popup is shown first and submission waits for its button.
     */
    public void Publish() {
        SoftInputUtils.hideKeyboard(mActivity);
        if (checkPublish()) {
            // Checks both form and confirm, since fetchData accepts a null form.
            if (mData.data.form != null && mData.data.form.confirm != null) {
                loadPublishTipsView();
            } else {
                toPublish();
            }
        }
    }

    /**
     * Sends the accumulated jsonpublish as a string under form_data, together with qid and the
     * current mCallback. The reply is handled by MethodCallBack behind a progress dialog.
     */
    private void toPublish() {
        SoftInputUtils.hideKeyboard(mActivity);
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        // mCallback may have been replaced by the form response in fetchData, and that value is
        // the one used here.
        encryptInfo.setCallback(mCallback);
        encryptInfo.resetParams();
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("form_data", jsonpublish);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the qid field's current value; no code in this class assigns it, so it is the int
        // default unless set from outside.
        encryptInfo.putParam("qid", qid);
        encryptInfo.putParam("form_data", jsonpublish.toString());
        GetRequest method = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity);
        method.execute(new MethodCallBack(mActivity, "正在发布，请稍候..."));
    }

    /**
     * Called by the top fragment when photos are added, so every addition starts a
     * compress-and-upload round.
     */
    @Override
    public void callbackUploadPic() {
        uploadPic();
    }

    /**
     * Ignores positions outside imgList, for example when a photo whose upload has not finished is
     * removed.
     */
    @Override
    public void callbackUpDeletePic(int position) {
        if (imgList != null && imgList.size() > 0 && imgList.size() > position) {
            imgList.remove(position);
        }
    }

    /**
     * 发布成功后的操作
     */
    private void actionAfterPublishSuccess(HouseSuccessEntity result) {
        // The close receiver is registered before the success screen opens, so a close broadcast
        // sent while it is showing finishes this activity too. The second broadcast asks earlier
        // screens listening for it to finish.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "com.sydaria.circle.colseactivity");
        BroadcastReceiverHelper.sendBroadcastReceiver(mContext, "action.finish.beforeactivity");
        Intent intent = new Intent(mContext, PublishSuccessActivity.class);
        intent.putExtra("data", result);
        // The success screen's result comes back as PUBLISH_HOUSE_REFRESH_SUCCESS and is handled
        // in onActivityResult.
        startActivityForResult(intent, FishKey.PUBLISH_HOUSE_REFRESH_SUCCESS);
    }

    /**
     * Checks inputs in form order and stops at the first failure, usually after showing a toast.
     * Passing fields are written into jsonpublish as the loop goes, so values from fields before a
     * failure are already stored. It returns true only when every field passes.
     */
    public boolean checkPublish() {

        // A rapid repeat tap is rejected here before any field is checked, which prevents double
        // submission.
        if (UIHelper.isFastClick()) {
            return false;
        }
        for (int i = 0; i < mInputsList.size(); i++) {
            switch (mInputsList.get(i).type) {
                case "image":
                    // The fragment's current images decide the required check. Submitted URLs come
                    // from imgList, which only holds photos whose upload has already succeeded.
                    mSelectPaths = topFragment.getImages();
                    if (mInputsList.get(i).is_require && (mSelectPaths.size() == 0)) {
                        toast("请至少上传一张照片哦~");
                        return false;
                    }
                    // An empty imgList leaves any earlier image entry in jsonpublish untouched
                    // instead of clearing it.
                    if (CheckUtil.isValidate(imgList)) {
                        try {
                            JSONArray jsonArray = new JSONArray();
                            for (int j = 0; j < imgList.size(); j++) {
                                jsonArray.put(imgList.get(j));
                            }
                            jsonpublish.put(mInputsList.get(i).name, jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "subject":
                    // The title is read directly from the widget and stored even when it is empty,
                    // provided the field is optional.
                    CommonTitleLayout view = (CommonTitleLayout) viewList.get(i);
                    String title = view.getContentText().toString();
                    if (mInputsList.get(i).is_require && (StringUtils.isEmpty(title))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    try {
                        jsonpublish.put(mInputsList.get(i).name, title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "radio":
                    CommonRedioGroupLayout commonRedioGroupLayout = (CommonRedioGroupLayout) viewList.get(i);
                    try {
                        // getCheckId is used as an index into data, so it must fall within the
                        // option list built by setRadioButtonData.
                        jsonpublish.put(mInputsList.get(i).name, mInputsList.get(i).data.get(commonRedioGroupLayout.getCheckId()).value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //嵌套布局
                    List<PublishHouseFormEntity.InputEntity> inputEntityList = mInputsList.get(i).data.get(commonRedioGroupLayout.getCheckId()).inputs;
                    // Nested inputs of the chosen option must pass the widget's own check. Each
                    // nested value found in its select object is then copied into jsonpublish
                    // under its own name.
                    if (CheckUtil.isValidate(inputEntityList)) {
                        if (!commonRedioGroupLayout.checkSelect()) {
                            return false;
                        }
                        JSONObject selectObject = commonRedioGroupLayout.getSelectObject();
                        for (int j = 0; j < inputEntityList.size(); j++) {
                            if (selectObject.has(inputEntityList.get(j).name)) {
                                try {
                                    jsonpublish.put(inputEntityList.get(j).name, selectObject.get(inputEntityList.get(j).name));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    break;
                case "select":
                    // Select values are written when picked or prefilled, so only the displayed
                    // text is checked here.
                    CommonTextViewSelectLayout commonTextViewSelectLayout = (CommonTextViewSelectLayout) viewList.get(i);
                    String selectcontent = commonTextViewSelectLayout.getContentText().toString();
                    if (mInputsList.get(i).is_require && (StringUtils.isEmpty(selectcontent))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    break;
                case "search":
                    CommonTextViewSearchLayout commonTextViewSearchLayout = (CommonTextViewSearchLayout) viewList.get(i);
                    String content = commonTextViewSearchLayout.getContentText().toString();
                    if (mInputsList.get(i).is_require && (StringUtils.isEmpty(content))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    try {
                        // Overwrites any earlier value with the row's displayed text; for search
                        // rows that is the value set from the search reply.
                        jsonpublish.put(mInputsList.get(i).name, commonTextViewSearchLayout.getContentText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "multi_select":
                    // Multi-select has no text to read back. Its required check passes only if the
                    // picker has already stored a value.
                    if (mInputsList.get(i).is_require && (!jsonpublish.has(mInputsList.get(i).name))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    break;
                case "text":
                    CommonTextViewAddressLayout commonTextViewAddressLayout = (CommonTextViewAddressLayout) viewList.get(i);
                    String addresscontent = commonTextViewAddressLayout.getContentText().toString();
                    if (mInputsList.get(i).is_require && (StringUtils.isEmpty(addresscontent))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    try {
                        jsonpublish.put(mInputsList.get(i).name, addresscontent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "group":
                    if (mInputsList.get(i).format == 1|| mInputsList.get(i).format == 2){
                        CommonTitleEditGroupLayout commonTitleEditGroupLayout = (CommonTitleEditGroupLayout) viewList.get(i);
                        if (!commonTitleEditGroupLayout.check()) {
                            return false;
                        }
                        // The group widget returns the object it was given, extended with its
                        // fields, and that result replaces the jsonpublish reference.
                        jsonpublish = commonTitleEditGroupLayout.getJsonObject(jsonpublish);
                    }else if (mInputsList.get(i).format == 3){
                        final CommonTextViewSearchLayout commonselectLayout = new CommonTextViewSearchLayout(mContext);
                        // Format-3 children are filled only through the second-level screen, so
                        // each required child must already be a key in jsonpublish.
                        List<PublishHouseFormEntity.InputEntity> childInputs = mInputsList.get(i).inputs;
                        if (CheckUtil.isValidate(childInputs)){
                            for (int j = 0;j<childInputs.size();j++){
                                if (childInputs.get(j).is_require && (!jsonpublish.has(childInputs.get(j).name))) {
                                    toast(childInputs.get(j).title + "不能为空");
                                    return false;
                                }
                            }
                        }
                    }
                    break;
                case "checkbox":
                    CommonTextViewCheckBoxLayout commonTextViewCheckBoxLayout = (CommonTextViewCheckBoxLayout) viewList.get(i);
                    commonTextViewCheckBoxLayout.getContentText().toString();
                    if (mInputsList.get(i).is_require && (!jsonpublish.has(mInputsList.get(i).name))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    break;
                case "textarea":
                    CommonTextViewSearchLayout commonDescripBoxLayout = (CommonTextViewSearchLayout) viewList.get(i);
                    String descText = commonDescripBoxLayout.getContentText().toString();
                    if (mInputsList.get(i).is_require && (StringUtils.isEmpty(descText))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    // An empty optional description is left out rather than sent as an empty
                    // string.
                    if (!StringUtils.isEmpty(descText)) {
                        try {
                            jsonpublish.put(mInputsList.get(i).name, descText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case "auth_mobile":
                    CommonAuthMobileLayout commonAuthMobileLayout = (CommonAuthMobileLayout) viewList.get(i);
                    // The widget's validate(1) does its own checking and messaging; failing it
                    // blocks the submit.
                    if (!commonAuthMobileLayout.validate(1)) {
                        return false;
                    }
                    try {
                        jsonpublish.put(mInputsList.get(i).name, commonAuthMobileLayout.getJsonObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "datetime":
                    CommonTextViewSelectLayout commoncTextViewSelectLayout = (CommonTextViewSelectLayout) viewList.get(i);
                    String data = commoncTextViewSelectLayout.getContentText().toString();
                    if (mInputsList.get(i).is_require && (StringUtils.isEmpty(data))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    if (!StringUtils.isEmpty(data)) {
                        try {
                            jsonpublish.put(mInputsList.get(i).name, data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "sec_text":
                    CommonEditTextAndStatusLayout commonEditTextAndStatusLayout = (CommonEditTextAndStatusLayout) viewList.get(i);
                    String text = commonEditTextAndStatusLayout.getContentText().toString();
                    if (mInputsList.get(i).is_require && (StringUtils.isEmpty(text))) {
                        toast(mInputsList.get(i).title + "不能为空");
                        return false;
                    }
                    try {
                        // Sends the widget's JSON object, not the raw text, under the field's
                        // name.
                        jsonpublish.put(mInputsList.get(i).name, commonEditTextAndStatusLayout.getJsonObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
        // Reached only when no field returned false, so jsonpublish now holds every value
        // collected for the submit.
        return true;
    }

    /**
     * Compresses all images the fragment marks for publishing, then posts them with the image
     * group as one multipart request. The compressor's callback carries the prepared request into
     * picturePublish.
     */
    public void uploadPic() {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("util.upload_image");
        encryptInfo.resetParams();
        encryptInfo.putParam("group", mPicGroup);
        final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        // Drops the previous listener first, so compressed results from an earlier call are not
        // posted with this new request.
        getLoader().unregisterListener();
        getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                picturePublish(request, compressImagePaths);
            }
        });
        // Copies the fragment's paths into a new list before handing them to the compressor.
        ArrayList<String> tmp = new ArrayList<>();
        ArrayList<String> mSelectPaths = topFragment.getPublishImages();
        int len = mSelectPaths.size();
        for (int i = 0; i < len; i++) {
            String bitmapPath = mSelectPaths.get(i);
            tmp.add(bitmapPath);
        }
        getLoader().start(tmp);
    }

    /**
     * Files are named img0, img1 and so on by their index in the compressed list. A missing file
     * is skipped without renumbering, so if the second of three is gone, img0 and img2 are sent.
     */
    private void picturePublish(PostRequest request, ArrayList<String> compressImagePaths) {
        if (compressImagePaths != null && compressImagePaths.size() > 0) {
            int len = compressImagePaths.size();
            for (int i = 0; i < len; i++) {
                String bitmapPath = compressImagePaths.get(i);
                File file = new File(bitmapPath);
                Logger.e("file size:" + file.length());
                if (file.exists()) {
                    // The request is sent even when no file was added, for example when
                    // compression returned an empty list.
                    request.params("img" + i, file);
                }
            }
        }
        request.execute(new MethodPublishPicCallBack(mActivity, "正在上传图片，请稍候..."));
    }

    /**
     * Creates the compressor on first use and returns the same one afterwards.
     */
    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * Handles the upload reply by adding the returned URLs to imgList in response order, with
     * nothing extra on failure.
     */
    private class MethodPublishPicCallBack extends DialogCallback<HouseUploadPicSuccessEntity> {
        public MethodPublishPicCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(HouseUploadPicSuccessEntity result, Call call, Response response) {
            if (null == result) {
                return;
            }

            // Any positive errCode, or one that checkErrCode handles, ends processing before URLs
            // are read.
            if (result.errCode > 0 || UIHelper.checkErrCode(result, mActivity))
                return;

            if (result.errCode == BaseEntity.RESULT_OK) {
                toast("上传成功");
                // Appends instead of replacing, so URLs from earlier uploads are kept.
                List<HouseUploadPicSuccessEntity.PicUrls> urlList = result.data.list;
                for (int i = 0; i < urlList.size(); i++) {
                    imgList.add(urlList.get(i).value);
                }
            }

        }
    }

    /**
     * Handles the submit reply. Only a RESULT_OK reply continues, to the notification check and
     * then the success flow.
     */
    private class MethodCallBack extends DialogCallback<HouseSuccessEntity> {

        public MethodCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(final HouseSuccessEntity result, Call call, Response response) {
            if (null == result) {
                return;
            }

            // A null result or error code stops here, and the form stays open for another try.
            if (result.errCode > 0 || UIHelper.checkErrCode(result, mActivity))
                return;

            if (result.errCode == BaseEntity.RESULT_OK) {
                // The publish is recorded before the check, so the checker sees this publish when
                // it decides whether to prompt.
                NotificationChecker.addRecord(PublishSaleHouseActivity.this, NotificationChecker.NotificationCheckerMode.PUBLISH);

                boolean isMatch = NotificationChecker.check(PublishSaleHouseActivity.this, NotificationChecker.NotificationCheckerMode.PUBLISH, new NotificationChecker.NotificationCheckerListener() {
                    @Override
                    public void onOptionSelected() {
                        actionAfterPublishSuccess(result);
                    }
                });
                // When no prompt is shown, the success flow runs at once; otherwise it waits for
                // the prompt's listener, so it runs exactly once in either path.
                if (!isMatch){
                    actionAfterPublishSuccess(result);
                }
            }
        }
    }

    /**
     * Exit-confirmation popup, created afresh by showBackDlg each time back is pressed.
     */
    protected SelectPaySuccessPopupWindow menuWindow;
    // 为弹出窗口实现监听类
    private View.OnClickListener itemsPublishTipsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismisses first in every case. The confirm button submits only for confirm format 0;
            // for other formats it only closes the popup.
            tipspublishPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.pop_know_btn: // 取消
                    break;
                case R.id.pop_jump_btn: // 充值发布
                    if (mData.data.form.confirm.format == 0) {
                        toPublish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listener for the exit popup: the cancel button only dismisses, and the confirm button
     * finishes without saving anything.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.pop_know_btn: // 取消

                    break;
                case R.id.pop_jump_btn://是的

                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The popup is shown before its texts are set, so setTitle fills in an already visible window.
     */
    public void showBackDlg() {
        menuWindow = new SelectPaySuccessPopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);
        menuWindow.setTitle("温馨提示", "真的不想发布了吗？", "点错了", "是的");
    }

    /**
     * Returns the first child of the content frame, which every popup here uses as its anchor
     * view.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks first through showBackDlg.
        showBackDlg();
    }

    /**
     * The first popup is the confirm-before-publish one, and the second shows the form-load error.
     */
    private TipspublishPopupWindow tipspublishPopupWindow;
    private TipspublishPopupWindow tipsPopupWindow;

    /**
     * Shows the confirm block's title and content when present. Format 0 gets a confirm label, and
     * any other format gets a different right label whose press does not submit.
     */
    private void loadPublishTipsView() {
        tipspublishPopupWindow = new TipspublishPopupWindow(mActivity, itemsPublishTipsOnClick, true);
        tipspublishPopupWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);

        if (!StringUtils.isEmpty(mData.data.form.confirm.content)) {
            tipspublishPopupWindow.setContent(mData.data.form.confirm.content);//content
        }
        if (!StringUtils.isEmpty(mData.data.form.confirm.title)) {
            tipspublishPopupWindow.setTitle(mData.data.form.confirm.title);//title
        }
        tipspublishPopupWindow.setLeftText("取消");// left text
        if (mData.data.form.confirm.format == 0) {
            tipspublishPopupWindow.setRightText("确定");// right text
        } else {
            tipspublishPopupWindow.setRightText("去充值发帖");// right text
        }
    }

    /**
     * Built with false where the publish popup uses true. Its title is hidden and only the message
     * and one left button are set.
     */
    private void loadTipsView(String tips) {
        tipsPopupWindow = new TipspublishPopupWindow(mActivity, TipsOnClick, false);
        tipsPopupWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);
        tipsPopupWindow.hideTitle();

        if (!StringUtils.isEmpty(tips)) {
            tipsPopupWindow.setContent(tips);//content
        }
        tipsPopupWindow.setLeftText("确定");// left text
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener TipsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            tipsPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.pop_know_btn: // 取消
                    // Finishes the screen, since no form was built after a load error.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes this screen when the close action arrives. It is registered only after a successful
     * publish.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // equalsIgnoreCase also accepts the action name in any letter case; an intent with a
            // null action simply does not match.
            if ("com.sydaria.circle.colseactivity".equalsIgnoreCase(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver after the base teardown. This runs even when no publish
        // happened, in which case the receiver was never registered.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
    }
}
