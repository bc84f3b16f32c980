/*
 * Builds a titled radio group whose options each own a vertical panel of form widgets, and
 * collects the user's answers into one shared JSON object. The panels are generated from each
 * option's input descriptions. The host must call setActicity and setHolderCheckedListener before
 * setRadioButtonData. setRadioButtonData creates a button, a panel and the panel's widgets per
 * option, and shows only the panel of the default value. Picker callbacks and nested radio groups
 * write values into jsonpublish as soon as the user picks. checkSelect then validates the checked
 * option's remaining fields and stores what they hold, and getSelectObject hands the object back.
 */
package com.sydaria.ui.house.publishcommonwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.sydaria.R;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.house.PublishHouseFormEntity.InputEntity;
import com.sydaria.bean.house.SelectDataEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishKey;
import com.sydaria.ui.house.publish.MultipleChoiceTypeActivity;
import com.sydaria.ui.house.publish.PublishSecondSelectActivity;
import com.sydaria.ui.house.publish.PublishTypeDetailActivity;
import com.sydaria.ui.house.publish.SearchXiaoquActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Index i of mSelectDataList, layouts, mArrayInputsList and arrayViews all describe the same
 * option, and that option's RadioButton carries id i. A checked id from the group can therefore be
 * used directly as an index into every one of these lists.
 */
public class CommonRedioGroupLayout extends RelativeLayout {

    RadioGroup mRadioGroup;
    /**
     * Assigned only by the single-argument constructor; the two- and three-argument constructors
     * leave it null, yet initInputsUi passes it to every nested widget it creates.
     */
    Context mContext;
    TextView mTitle;

    /**
     * Serves as the Context for option panels and pickers and as the activity that starts child
     * screens for a result; setRadioButtonData uses it, so it must be set through setActicity
     * first.
     */
    public Activity mActivity;
    /**
     * Replaced by the list passed to setRadioButtonData; the initial empty list only stands until
     * that call.
     */
    public List<SelectDataEntity> mSelectDataList = new ArrayList<>();
    LinearLayout inputsAllLin;//结构体的全部input的layout
    /**
     * Holds each option's inputs at the option's index, with an empty list for an option that has
     * none, so initInputsUi and checkSelect can read any option by its checked id.
     */
    public List<List<InputEntity>> mArrayInputsList = new ArrayList<>();// 二维数组


    /**
     * Shared by every option and by all picker and nested-group callbacks: keys are input names,
     * values are what was picked or typed. Nothing in this class clears it, so values stored while
     * another option was shown stay in it.
     */
    public JSONObject jsonpublish = new JSONObject();
    /**
     * One panel per option, in option order; only the checked option's panel is visible.
     */
    final List<LinearLayout> layouts = new ArrayList<>();
    /**
     * For each option, the widget built for each input sits at the same index as its input, with
     * null where no widget was made, so checkSelect can cast viewList.get(i) by the input's type.
     */
    final List<List<View>> arrayViews = new ArrayList<>();


    /**
     * Used by XML inflation and by the other constructors; it attaches the inflated layout to this
     * view and then looks up the title, the radio group and the container that receives the option
     * panels.
     */
    public CommonRedioGroupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.common_widget_rediogroup, this, true);

        mRadioGroup = (RadioGroup) findViewById(R.id.tv_commm_radiogroup);
        mTitle = (TextView) findViewById(R.id.tv_commonRadio_title);
        inputsAllLin = (LinearLayout) findViewById(R.id.root_commom_rediolayout);
    }

    public CommonRedioGroupLayout(Context context) {
        this(context, null);
        // Set after the delegated constructors return; this is the constructor initInputsUi uses
        // for nested radio groups, so those nested groups do get a non-null mContext.
        mContext = context;
    }

    public CommonRedioGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * For each option it adds a RadioButton whose id is the option's index, builds that option's
     * panel of inputs, and keeps the panel visible only when the option's value equals
     * defaultposition. For example, with values "1","2" and defaultposition "2", button 1 is
     * checked and only panel 1 shows; when no value matches, nothing is checked and every panel
     * stays hidden. defaultposition must not be null because equals is called on it.
     */
    public void setRadioButtonData(Context context, final List<SelectDataEntity> data, String defaultposition) {

        this.mSelectDataList = data;

        for (int i = 0; i < mSelectDataList.size(); i++) {
            // -2 is WRAP_CONTENT for width and height; the 100-pixel left margin spaces the
            // buttons apart.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(-2, -2);
            lp.setMargins(100, 0, 0, 0);

            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(mSelectDataList.get(i).title);
            radioButton.setButtonDrawable(R.drawable.cb_circle_blue_selector);
            radioButton.setTextColor(getResources().getColor(R.color.text_color_666666));
            radioButton.setTextSize(15);
            radioButton.setPadding(12, 0, 0, 0);
            // The id is the option index, which the checked-change listener and checkSelect use to
            // find the option's panel, inputs and views.
            radioButton.setId(i);

            // Built with mActivity, which is why setActicity has to come before this method.
            LinearLayout layout = new LinearLayout(mActivity);
            layout.setOrientation(LinearLayout.VERTICAL);
            // add(i, ...) with i counting up from 0 appends, so the panel lands at the option's
            // index.
            layouts.add(i, layout);
            inputsAllLin.addView(layout);
            List<InputEntity> inputs = new ArrayList<>();
            // When CheckUtil.isValidate rejects the option's inputs, the empty list is kept, so
            // initInputsUi builds nothing but still records an empty view list for this index.
            if (CheckUtil.isValidate(mSelectDataList.get(i).inputs)) {
                inputs = mSelectDataList.get(i).inputs;
            }
            mArrayInputsList.add(i, inputs);
            // The inputs must already be stored at index i, because initInputsUi reads them back
            // from mArrayInputsList by that index.
            initInputsUi(layout, i);
            if (defaultposition.equals(mSelectDataList.get(i).value)) {
                // setChecked runs before the button joins the group; RadioGroup.addView then
                // records a checked child as the group's checked button.
                radioButton.setChecked(true);
                layout.setVisibility(VISIBLE);
            } else {
                layout.setVisibility(GONE);
            }
            mRadioGroup.addView(radioButton, lp);
        }
        // The listener is attached after the loop, so the default selection made above does not
        // trigger onHolderClick. A parent that stores values only from that callback gets nothing
        // for an untouched group, which checkSelect's radio case covers by reading getCheckId.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Called without a null check, so setHolderCheckedListener must have been called
                // before the user can change the choice.
                mHolderCheckedListener.onHolderClick(checkedId);
                // Because ids equal indexes, the panel at checkedId is shown and every other panel
                // is hidden; e.g. checking id 2 of three options shows layouts[2] and hides panels
                // 0 and 1.
                for (int i = 0; i < layouts.size(); i++) {
                    if (i == checkedId) {
                        layouts.get(i).setVisibility(VISIBLE);
                    } else {
                        layouts.get(i).setVisibility(GONE);
                    }
                }
            }
        });
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setActicity(Activity acticity) {
        this.mActivity = acticity;
    }

    /**
     * Receives the index of the newly checked option; a nested group created by initInputsUi uses
     * it to store the chosen option's value.
     */
    private HolderCheckedListener mHolderCheckedListener;

    public interface HolderCheckedListener {
        void onHolderClick(int mSection);
    }

    public void setHolderCheckedListener(HolderCheckedListener holderClickListener) {
        this.mHolderCheckedListener = holderClickListener;
    }

    /**
     * Returns the checked button's id, which equals the option index, or -1, RadioGroup's value
     * for no selection.
     */
    public int getCheckId() {
        return mRadioGroup.getCheckedRadioButtonId();
    }

    /**
     * 根据pos来获取对应结构体数组的Ui
     *
     * @param inputsLin
     * @param index     即：inputs的值，也就是对应Radiobutton的id
     */
    public void initInputsUi(LinearLayout inputsLin, final int index) {
        // Collects one entry per input so views line up with mInputsList; types that build no
        // widget add null instead of being skipped.
        List<View> viewList = new ArrayList<>();

        // Final so the click and pick callbacks below can still read the input entries after this
        // method returns.
        final List<InputEntity> mInputsList = mArrayInputsList.get(index);

        for (int i = 0; i < mInputsList.size(); i++) {
            // Copies the loop index into a final local so each callback reads its own input entry.
            final int position = i;
            // Each case builds a widget for one input type and adds it to the panel and to
            // viewList. Cases that need a user choice attach a listener that either stores the
            // value in jsonpublish directly or starts another activity for a result.
            switch (mInputsList.get(i).type) {
                case "subject"://标题
                    CommonTitleLayout commonFormLayout = new CommonTitleLayout(mContext);
                    commonFormLayout.setVisibility(VISIBLE);
                    commonFormLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonFormLayout.setHintText(mInputsList.get(i).placeholder);
                    inputsLin.addView(commonFormLayout);
                    viewList.add(commonFormLayout);
                    break;
                case "select":// 下拉框
                    final CommonTextViewSelectLayout commonTextViewSelectLayout = new CommonTextViewSelectLayout(mContext);
                    commonTextViewSelectLayout.setVisibility(VISIBLE);
                    if (!StringUtils.isEmpty(mInputsList.get(i).title))
                        commonTextViewSelectLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonTextViewSelectLayout.setHintText(mInputsList.get(i).placeholder);
                    inputsLin.addView(commonTextViewSelectLayout);
                    viewList.add(commonTextViewSelectLayout);
                    commonTextViewSelectLayout.setContentTextClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ArrayList<String> options1Items = new ArrayList<>();
                            // The picker lists the titles of the input's data in order, so the
                            // selected row index options1 points back to the same entry for its
                            // value.
                            final List<SelectDataEntity> reProvince = mInputsList.get(position).data;
                            int provinceSize = reProvince.size();
                            for (int i = 0; i < provinceSize; i++) {//遍历省
                                options1Items.add(reProvince.get(i).title);
                            }
                            // Outside taps do not dismiss the picker, and its column does not wrap
                            // around.
                            OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    String text = reProvince.get(options1).title;
                                    commonTextViewSelectLayout.setContentText(text);
                                    try {
                                        // Stores the entry's value, not its title, under the input
                                        // name; the title only goes to the widget's text. Once the
                                        // name is present, checkSelect skips this field.
                                        jsonpublish.put(mInputsList.get(position).name,reProvince.get(options1).value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setOutSideCancelable(false)
                                    .setCyclic(false, false, false).build();
                            pvOptions.setPicker(options1Items);
                            pvOptions.show();
                        }
                    });


                    break;

                case "radio"://单选框
                    // A nested group built with the single-argument constructor; its options and
                    // panels come from the input's data, preselecting the option whose value
                    // equals the input's value.
                    final CommonRedioGroupLayout commonRedioGroupLayout = new CommonRedioGroupLayout(mContext);
                    commonRedioGroupLayout.setTitleText(mInputsList.get(i).title);
                    commonRedioGroupLayout.setRadioButtonData(mContext, mInputsList.get(i).data, mInputsList.get(i)
                            .value);
                    inputsLin.addView(commonRedioGroupLayout);
                    viewList.add(commonRedioGroupLayout);
                    // The nested group reports the checked index, which is mapped through the
                    // input's data list to that option's value and stored under the input name.
                    commonRedioGroupLayout.setHolderCheckedListener(new HolderCheckedListener() {
                        @Override
                        public void onHolderClick(int mSection) {
                            try {
                                jsonpublish.put(mInputsList.get(position).name, mInputsList.get(position).data.get(mSection).value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "search": // 普通的搜索列表
                    CommonTextViewSearchLayout commonTextViewSearchLayout = new CommonTextViewSearchLayout(mContext);
                    commonTextViewSearchLayout.setVisibility(VISIBLE);
                    commonTextViewSearchLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonTextViewSearchLayout.setHintText(mInputsList.get(i).placeholder);

                    commonTextViewSearchLayout.setContentTextClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a search screen for a result with request code
                            // PUBLISH_HOUSE_SELECTXIAOQU; the chosen value comes back to
                            // mActivity's onActivityResult, not to this view.
                            Intent intent = new Intent(mActivity, SearchXiaoquActivity.class);
                            Bundle bundle = new Bundle();
                            // position is the input's index within this option's list; the option
                            // index is not sent, so the receiver has only this number and the
                            // serialized InputEntity to identify the field.
                            intent.putExtra("position", position);
                            intent.putExtra("InputEntity", (Serializable) mInputsList.get(position));
                            intent.putExtras(bundle);
                            mActivity.startActivityForResult(intent, FishKey.PUBLISH_HOUSE_SELECTXIAOQU);
                        }
                    });
                    inputsLin.addView(commonTextViewSearchLayout);
                    viewList.add(commonTextViewSearchLayout);
                    break;

                case "multi_select":// 地区选择(特有)
                    // Reuses the search-style widget, but here a tap opens a two-column picker
                    // instead of another screen.
                    final CommonTextViewSearchLayout commonQuyuLayout = new CommonTextViewSearchLayout(mContext);
                    commonQuyuLayout.setVisibility(VISIBLE);
                    commonQuyuLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonQuyuLayout.setHintText(mInputsList.get(i).placeholder);
                    commonQuyuLayout.setContentTextClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> options1Items = new ArrayList<>();
                            ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

                            // multi_data holds first-level entries, each with a list of
                            // second-level entries; the loops build titles for column one and, at
                            // the same index, the list of titles for column two.
                            final List<SelectDataEntity> reProvince = mInputsList.get(position).multi_data;
                            int provinceSize = reProvince.size();
                            for (int i = 0; i < provinceSize; i++) {//遍历省
                                List<SelectDataEntity> reCitys = reProvince.get(i).list;
                                int citysSize = reCitys.size();
                                ArrayList<String> cityData = new ArrayList<>();
                                for (int j = 0; j < citysSize; j++) {
                                    cityData.add(reCitys.get(j).title);
                                }
                                options1Items.add(reProvince.get(i).title);
                                options2Items.add(cityData);
                            }
                            OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // options1 picks the first-level entry and options2 its child;
                                    // e.g. first entry titled A with child titled B shows "AB".
                                    // Only the child's value is stored under the input name.
                                    String text = reProvince.get(options1).title + reProvince.get(options1).list.get(options2).title;
                                    commonQuyuLayout.setContentText(text);
                                    try {
                                        jsonpublish.put(mInputsList.get(position).name,reProvince.get(options1).list.get(options2).value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }).setCyclic(false, false, false).build();
                            pvOptions.setPicker(options1Items, options2Items);
                            pvOptions.show();

                        }
                    });
                    inputsLin.addView(commonQuyuLayout);
                    viewList.add(commonQuyuLayout);
                    break;
                case "text":
                    CommonTextViewAddressLayout commonTextViewAddressLayout = new CommonTextViewAddressLayout(mContext);
                    commonTextViewAddressLayout.setVisibility(VISIBLE);
                    commonTextViewAddressLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonTextViewAddressLayout.setHintText(mInputsList.get(i).placeholder);
                    commonTextViewAddressLayout.setUnit(mInputsList.get(i).unit);
                    commonTextViewAddressLayout.setFormat(mInputsList.get(i).format);
                    inputsLin.addView(commonTextViewAddressLayout);
                    viewList.add(commonTextViewAddressLayout);
                    break;

                case "group":
                    // Format 1 or 2 builds an inline group of editable inputs from the nested
                    // input list, and format 3 opens a second selection screen. Any other format
                    // builds nothing and adds null so viewList stays aligned.
                    if (mInputsList.get(i).format == 1 || mInputsList.get(i).format == 2) {
                        CommonTitleEditGroupLayout commonTitleEditGroupLayout = new CommonTitleEditGroupLayout(mContext);
                        commonTitleEditGroupLayout.setVisibility(VISIBLE);
                        commonTitleEditGroupLayout.setTitleText(mInputsList.get(i).title);
                        commonTitleEditGroupLayout.setData(mContext, mInputsList.get(i).inputs);
                        inputsLin.addView(commonTitleEditGroupLayout);
                        viewList.add(commonTitleEditGroupLayout);
                    } else if (mInputsList.get(i).format == 3) {
                        CommonTextViewSearchLayout commonselectLayout = new CommonTextViewSearchLayout(mContext);
                        commonselectLayout.setVisibility(VISIBLE);
                        commonselectLayout.setTitleText(mInputsList.get(i).title);
                        if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                            commonselectLayout.setHintText(mInputsList.get(i).placeholder);
                        inputsLin.addView(commonselectLayout);
                        viewList.add(commonselectLayout);
                        // The selection comes back to mActivity with request code
                        // PUBLISH_HOUSE_SELECTSELECTPAGE.
                        commonselectLayout.setContentTextClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, PublishSecondSelectActivity.class);
                                Bundle bundle = new Bundle();
                                intent.putExtra("position", position);
                                intent.putExtra("InputEntity", (Serializable) mInputsList.get(position));
                                intent.putExtras(bundle);
                                mActivity.startActivityForResult(intent, FishKey.PUBLISH_HOUSE_SELECTSELECTPAGE);
                            }
                        });
                    } else {
                        viewList.add(null);
                    }
                    break;
                case "checkbox"://多选
                    final CommonTextViewCheckBoxLayout commonTextViewCheckBoxLayout = new CommonTextViewCheckBoxLayout(mContext);
                    commonTextViewCheckBoxLayout.setVisibility(VISIBLE);
                    if (!StringUtils.isEmpty(mInputsList.get(i).title))
                        commonTextViewCheckBoxLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonTextViewCheckBoxLayout.setHintText(mInputsList.get(i).placeholder);
                    inputsLin.addView(commonTextViewCheckBoxLayout);
                    viewList.add(commonTextViewCheckBoxLayout);
                    commonTextViewCheckBoxLayout.setContentTextClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, MultipleChoiceTypeActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("position", position);
                            intent.putExtra("InputEntity", (Serializable) mInputsList.get(position));
                            // The widget's current text is sent as historyshow along with the
                            // entry; the result returns to mActivity with request code
                            // PUBLISH_HOUSE_TYPEMULTIPLE_CHOISE.
                            intent.putExtra("historyshow", commonTextViewCheckBoxLayout.getContentText().toString());
                            intent.putExtras(bundle);
                            mActivity.startActivityForResult(intent, FishKey.PUBLISH_HOUSE_TYPEMULTIPLE_CHOISE);
                        }
                    });
                    break;
                case "textarea": // 多行文本
                    final CommonTextViewSearchLayout commonTextViewTextAreaLayout = new CommonTextViewSearchLayout(mContext);
                    commonTextViewTextAreaLayout.setVisibility(VISIBLE);
                    if (!StringUtils.isEmpty(mInputsList.get(i).title))
                        commonTextViewTextAreaLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonTextViewTextAreaLayout.setHintText(mInputsList.get(i).placeholder);
                    inputsLin.addView(commonTextViewTextAreaLayout);
                    viewList.add(commonTextViewTextAreaLayout);
                    commonTextViewTextAreaLayout.setContentTextClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Multi-line text is edited on a separate screen; the current text
                            // goes along as historyshow, and the result returns to mActivity under
                            // PUBLISH_HOUSE_TYPEdETAIL.
                            Intent intent = new Intent(mActivity, PublishTypeDetailActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("position", position);
                            intent.putExtra("InputEntity", (Serializable) mInputsList.get(position));
                            intent.putExtra("historyshow", commonTextViewTextAreaLayout.getContentText().toString());
                            intent.putExtras(bundle);
                            mActivity.startActivityForResult(intent, FishKey.PUBLISH_HOUSE_TYPEdETAIL);
                        }
                    });
                    break;
                case "split_input":
                    // A full-width bar 24 pixels high in the background colour separates entries.
                    // It is recorded in viewList only to keep indices aligned; checkSelect has no
                    // case for it.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 24);
                    View viewLine = new View(mContext);
                    viewLine.setBackgroundResource(R.color.background);
                    inputsLin.addView(viewLine, lp);
                    viewList.add(viewLine);
                    break;
                case "auth_mobile":
                    // 验证手机号
                    CommonAuthMobileLayout commonAuthMobileLayout = new CommonAuthMobileLayout(mContext);
                    commonAuthMobileLayout.setVisibility(VISIBLE);
                    commonAuthMobileLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonAuthMobileLayout.setHintText(mInputsList.get(i).placeholder);
                    // Status options and the show-status flag come from the input; checkSelect
                    // later relies on this widget's own validate and getJsonObject.
                    commonAuthMobileLayout.setStatuslist(mActivity, mInputsList.get(i).status_data);
                    commonAuthMobileLayout.setIfShowStatus(mInputsList.get(i).show_status);
                    inputsLin.addView(commonAuthMobileLayout);
                    viewList.add(commonAuthMobileLayout);
                    break;
                case "datetime": //时间

                    final CommonTextViewSelectLayout commondateLayout = new CommonTextViewSelectLayout(mContext);
                    commondateLayout.setVisibility(VISIBLE);
                    commondateLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commondateLayout.setHintText(mInputsList.get(i).placeholder);

                    commondateLayout.setContentTextClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            boolean[] type;
                            // format chooses which of the picker's six wheels show: 0 shows all
                            // six, 2 the first four, and 1 or any other value the first three.
                            switch (mInputsList.get(position).format) {
                                case 0:
                                    type = new boolean[]{true, true, true, true, true, true};
                                    break;
                                case 1:
                                    type = new boolean[]{true, true, true, false, false, false};
                                    break;
                                case 2:
                                    type = new boolean[]{true, true, true, true, false, false};
                                    break;
                                default:
                                    type = new boolean[]{true, true, true, false, false, false};
                                    break;
                            }
                            // The allowed years are computed from now: in year Y the wheels run
                            // from Y minus 100 to Y.
                            Calendar calendar = Calendar.getInstance();
                            TimePickerView pvTime = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String time = StringUtils.dateToStr(date);
                                    // The picked day, taken as midnight, is compared with the
                                    // current time through StringUtils.compareTime. A result of
                                    // zero or less is refused with a toast and nothing is stored;
                                    // otherwise the text is shown and saved under the input name.
                                    if (StringUtils.compareTime(TimeUitls.getCurrentTime(), time + " 00:00:00") <= 0) {
                                        ToastUtils.showToast(mActivity, "不能大于当前年份", 1000);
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
                                    .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                    .isCyclic(false)//是否循环滚动


                                    .setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR))
                                    .build();
                            pvTime.show();

                        }
                    });
                    inputsLin.addView(commondateLayout);
                    viewList.add(commondateLayout);
                    break;

                case "sec_text":
                    // 二次文本
                    CommonEditTextAndStatusLayout commonEditTextAndStatusLayout = new CommonEditTextAndStatusLayout(mContext);
                    commonEditTextAndStatusLayout.setVisibility(VISIBLE);
                    commonEditTextAndStatusLayout.setTitleText(mInputsList.get(i).title);
                    if (!StringUtils.isEmpty(mInputsList.get(i).placeholder))
                        commonEditTextAndStatusLayout.setHintText(mInputsList.get(i).placeholder);
                    commonEditTextAndStatusLayout.setIfShowStatus(mInputsList.get(i).show_status);
                    inputsLin.addView(commonEditTextAndStatusLayout);
                    viewList.add(commonEditTextAndStatusLayout);
                    break;
                default:
                    // Unknown types add null so later inputs keep their index in viewList.
                    viewList.add(null);
                    break;

            }
        }
        // Inserted at the option index; setRadioButtonData calls this in index order, so the list
        // stays aligned with mArrayInputsList.
        arrayViews.add(index, viewList);
    }

    // 校验当前选中项的输入，并把未填入的值写进 jsonpublish
    public boolean checkSelect() {
        // getCheckId is used as the option index for both lists, so an option must be checked
        // before this runs.
        List<InputEntity> mInputsList = mArrayInputsList.get(getCheckId());
        List<View> viewList = arrayViews.get(getCheckId());
        for (int i = 0; i < mInputsList.size(); i++) {
            // An input whose name is already in jsonpublish was stored by a picker, a nested group
            // or an earlier call, and it is skipped. Values written here before a later field
            // fails also stay, so a repeated call does not read those fields again.
            if (!jsonpublish.has(mInputsList.get(i).name)) {
                switch (mInputsList.get(i).type) {
                    case "subject":    // 标题
                        // Each cast relies on viewList holding, at index i, the widget that
                        // initInputsUi built for this same type.
                        CommonTitleLayout view = (CommonTitleLayout) viewList.get(i);
                        String title = view.getContentText().toString();
                        if (mInputsList.get(i).is_require && StringUtils.isEmpty(title)) {
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        } else {
                            try {
                                jsonpublish.put(mInputsList.get(i).name, title);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "radio": // 单选框
                        CommonRedioGroupLayout commonRedioGroupLayout = (CommonRedioGroupLayout) viewList.get(i);
                        try {
                            // Reached only while the nested group's selection is unchanged, since
                            // its listener fires on change; the nested group's checked index picks
                            // the value from the input's data.
                            jsonpublish.put(mInputsList.get(i).name, mInputsList.get(i).data.get( commonRedioGroupLayout.getCheckId()).value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "select": // 下拉框，需要选择
                        CommonTextViewSelectLayout commonTextViewSelectLayout = (CommonTextViewSelectLayout)
                                viewList.get(i);
                        String selectcontent = commonTextViewSelectLayout.getContentText().toString();
                        // Only the required check runs; this method stores no select value,
                        // because the picker callback is what stores it.
                        if (mInputsList.get(i).is_require && StringUtils.isEmpty(selectcontent)) {
                            System.out.println("不能为空");
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        }
                        break;
                    case "search":
                        CommonTextViewSearchLayout commonTextViewSearchLayout = (CommonTextViewSearchLayout) viewList.get(i);
                        String content = commonTextViewSearchLayout.getContentText().toString();
                        if (mInputsList.get(i).is_require && StringUtils.isEmpty(content)) {
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        } else {
                            try {
                                // The widget's content object itself is stored here, not the
                                // string read above.
                                jsonpublish.put(mInputsList.get(i).name, commonTextViewSearchLayout.getContentText());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "multi_select":// 地区选择
                        // A picked area is already stored by the picker, so reaching here means no
                        // choice was made. A required field fails at once; an optional one is
                        // left unset.
                        if (mInputsList.get(i).is_require) {
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        }
                        break;
                    case "text":// 地址type=text
                        CommonTextViewAddressLayout commonTextViewAddressLayout = (CommonTextViewAddressLayout)
                                viewList.get(i);
                        String addresscontent = commonTextViewAddressLayout.getContentText().toString();
                        if (mInputsList.get(i).is_require && StringUtils.isEmpty(addresscontent)) {
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        } else {
                            try {
                                jsonpublish.put(mInputsList.get(i).name, addresscontent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "group":
                        // The nested group validates itself and merges its values into
                        // jsonpublish, and the field is replaced by the object that merge returns.
                        if (mInputsList.get(i).format == 1 || mInputsList.get(i).format == 2) {
                            CommonTitleEditGroupLayout commonTitleEditGroupLayout = (CommonTitleEditGroupLayout) viewList.get(i);
                            if (!commonTitleEditGroupLayout.check()) {
                                return false;
                            } else {
                                System.out.println("commonTitleEditGroupLayout.check()=====>" + commonTitleEditGroupLayout.check());
                                jsonpublish = commonTitleEditGroupLayout.getJsonObject(jsonpublish);
                            }
                        } else if (mInputsList.get(i).format == 3) {
                            CommonTextViewSearchLayout commonselectLayout = new CommonTextViewSearchLayout(mContext);
                            // This class stores no value for a format-3 group itself, so a
                            // required one still missing from jsonpublish fails here.
                            if (mInputsList.get(i).is_require) {
                                ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                                return false;
                            }
                        }
                        break;
                    case "checkbox":// 复选框
                        final CommonTextViewCheckBoxLayout commonTextViewCheckBoxLayout = (CommonTextViewCheckBoxLayout) viewList.get(i);
                        String tagText = commonTextViewCheckBoxLayout.getContentText().toString();
                        if (mInputsList.get(i).is_require && StringUtils.isEmpty(tagText)) {
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        } else {
                            try {
                                jsonpublish.put(mInputsList.get(i).name, tagText);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                   case "textarea":// 多行文本
                        CommonTextViewSearchLayout commonDescripBoxLayout = (CommonTextViewSearchLayout) viewList.get(i);
                        String descText = commonDescripBoxLayout.getContentText().toString();
                        if (mInputsList.get(i).is_require && StringUtils.isEmpty(descText)) {
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        }
                        // An empty optional text area stores nothing rather than an empty string.
                        if (!StringUtils.isEmpty(descText)) {
                            try {
                                jsonpublish.put(mInputsList.get(i).name, descText);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "auth_mobile": // 验证手机号
                        CommonAuthMobileLayout commonAuthMobileLayout = (CommonAuthMobileLayout) viewList.get(i);
                        // validate(1) runs the widget's own checks; on success the widget's JSON
                        // object is stored as a nested value under the input name.
                        if (!commonAuthMobileLayout.validate(1))
                            return false;
                        else {
                            try {
                                jsonpublish.put(mInputsList.get(i).name, commonAuthMobileLayout.getJsonObject());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "datetime":
                        CommonTextViewSelectLayout commoncTextViewSelectLayout = (CommonTextViewSelectLayout) viewList.get(i);
                        String data = commoncTextViewSelectLayout.getContentText().toString();
                        if (mInputsList.get(i).is_require && StringUtils.isEmpty(data)) {
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        }
                        // Dates chosen through the picker are already stored; this branch stores
                        // the widget's text only when it is non-empty.
                        if (!StringUtils.isEmpty(data)) {
                            try {
                                jsonpublish.put(mInputsList.get(i).name, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "sec_text":    // 二次文本
                        CommonEditTextAndStatusLayout commonEditTextAndStatusLayout = (CommonEditTextAndStatusLayout) viewList.get(i);
                        String text = commonEditTextAndStatusLayout.getContentText().toString();
                        if (mInputsList.get(i).is_require && StringUtils.isEmpty(text)) {
                            ToastUtils.showToast(mActivity, mInputsList.get(i).title + "不能为空", 1000);
                            return false;
                        } else {
                            try {
                                // As with auth_mobile, the widget's JSON object is stored rather
                                // than the text that was checked.
                                jsonpublish.put(mInputsList.get(i).name, commonEditTextAndStatusLayout.getJsonObject());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }
        // Reached only when no field failed; every field handled above now has its value in
        // jsonpublish.
        return true;
    }

    /**
     * Returns the shared field itself, so changes made by the caller or by later picks show up in
     * both places.
     */
    public JSONObject getSelectObject() {
        return jsonpublish;
    }
}
