/*
 * Loads the signed-in user's extended profile from the server and shows each field in a row. The
 * user edits the fields through a date picker, a linked province/city/county picker, action sheets
 * and separate input and hobby screens, and the activity posts every value back on save.
 * initComponents builds the date picker, and initData then starts two independent requests.
 * user.get_more_info fills mData, and bind() copies it to the views and the three area ids.
 * util.area_tree builds the nested lists for the area picker and preselects the entries matching
 * those ids. Every edit writes into mData first, so the dialog-based rows do nothing until the
 * profile has arrived, and save() reads mData and the ids to build the upload.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.dialog.CustomActionSheetDialog;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.bean.mine.AreaTreeEntity;
import com.sydaria.bean.mine.PersonalCompleteEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.makefriends.AihaoActivity;
import com.sydaria.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人资料完善
 */
public class PersonalCompleteActivity extends BaseFishActivity {
    /**
     * ButterKnife injects each TextView from the layout, and each one displays a single profile
     * field.
     */
    @BindView(R.id.tv_personal_complete_sex)
    TextView tvPersonalCompleteSex;
    @BindView(R.id.tv_personal_complete_birthday)
    TextView tvPersonalCompleteBirthday;
    @BindView(R.id.tv_personal_complete_native_place)
    TextView tvPersonalCompleteNativePlace;
    @BindView(R.id.tv_personal_complete_marriage)
    TextView tvPersonalCompleteMarriage;
    @BindView(R.id.tv_personal_complete_education_background)
    TextView tvPersonalCompleteEducationBackground;
    @BindView(R.id.tv_personal_complete_profession)
    TextView tvPersonalCompleteProfession;
    @BindView(R.id.tv_personal_complete_income)
    TextView tvPersonalCompleteIncome;
    @BindView(R.id.tv_personal_complete_height)
    TextView tvPersonalCompleteHeight;
    @BindView(R.id.tv_personal_complete_weight)
    TextView tvPersonalCompleteWeight;
    @BindView(R.id.tv_personal_complete_interest)
    TextView tvPersonalCompleteInterest;

    /**
     * Profile being edited. It is null until user.get_more_info succeeds. Dialogs,
     * onActivityResult and save() all read or write this object.
     */
    private PersonalCompleteEntity.Info mData;
    /**
     * Date-only birthday picker, built once in initComponents. bind() positions it on the stored
     * birthday.
     */
    private TimePickerView pvTime;
    /**
     * 地址
     */
    private OptionsPickerView pvOptions;
    /**
     * These three lists run in parallel with the server's area tree. options1Items[i] is province
     * i, options2Items[i][j] is city j of that province, and options3Items[i][j][k] is county k of
     * that city.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    ArrayList<InterestTopicEntity.TopicItem> mTopicList = new ArrayList<>();

    /**
     * Ids of the current native place. bind() sets all three from mData.origin, the area picker's
     * selection replaces only county_id, and save() sends county_id as origin_id.
     */
    private String county_id;
    private String city_id;
    private String province_id;


    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalCompleteActivity.class);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return "完善资料";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_personal_complete;
    }

    /**
     * Birthday picker setup: the boolean array enables only year, month and day, and the year
     * range covers the last 100 years up to the current one.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        setDisplayMenu("保存");
        Calendar calendar = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen day is formatted as a date string, then compared with the
                        // current time at 00:00:00 of that day. The choice is rejected whenever
                        // StringUtils.compareTime returns zero or less.
                        String time = StringUtils.dateToStr(date);
                        if (StringUtils.compareTime(TimeUitls.getCurrentTime(), time + " 00:00:00") <= 0) {
                            toast("不能大于当前年份");
                            return;
                        }
                        // The birthday is stored as Unix seconds in string form, so 86400000 ms
                        // becomes "86400". This write always has a target because onViewClicked
                        // only shows pvTime when mData is non-null.
                        mData.birthday = String.valueOf(date.getTime() / 1000);
                        tvPersonalCompleteBirthday.setText(time);
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCyclic(false)
                .setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR))
                .build();

    }

    /**
     * Both requests start together and answer asynchronously. If the area tree arrives before the
     * profile, the ids are still null and the area picker preselects index 0 at every level.
     */
    @Override
    protected void initData() {
        requestUrl();
        areaTree();
    }

    /**
     * 获取三级联动数据
     */
    private void areaTree() {
        // The shared BaseEncryptInfo is given the method name and its parameters are cleared
        // before the request, so nothing set by an earlier call is sent. The request itself
        // targets only the server root URL.
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
        info.setCallback("util.area_tree");
        info.resetParams();
        // IF_NONE_CACHE_REQUEST answers from the cache entry under "util.area_tree" when one
        // exists and goes to the network otherwise. The cache time of 10080000 ms works out to
        // 10080 s, which is 168 minutes.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey("util.area_tree")
                .cacheTime(10080000L)
                .execute(new MethodCallBack(mActivity));
    }

    /**
     * Passes the area tree to setPickerData only when errCode equals RESULT_OK. On any other
     * result pvOptions stays null and tapping the native-place row does nothing.
     */
    private class MethodCallBack extends CustomCallback<AreaTreeEntity> {

        public MethodCallBack(Activity act) {
            super(act);
        }

        @Override
        public void onSuccess(AreaTreeEntity result, Call call, Response response) {
            if (result != null && result.errCode == BaseEntity.RESULT_OK) {
                setPickerData(result);
            }
        }
    }

    /**
     * Walks provinces, then cities, then counties, filling the three parallel lists in the same
     * index order as result.data.list. option1, option2 and option3 record where province_id,
     * city_id and county_id match. Cities and counties are searched across every province, so each
     * index keeps the last match found.
     */
    private void setPickerData(final AreaTreeEntity result) {
        if (result != null && result.data != null && result.data.list != null) {
            //省份
            List<AreaTreeEntity.ProvinceList> reProvince = result.data.list;
            int option1 = 0;
            int option2 = 0;
            int option3 = 0;
            int provinceSize = result.data.list.size();
            for (int i = 0; i < provinceSize; i++) {
                //城市
                List<AreaTreeEntity.CitysList> reCitys = reProvince.get(i).citys;
                int citysSize = reCitys.size();
                ArrayList<String> cityData = new ArrayList<>();
                //地区
                ArrayList<ArrayList<String>> countiesData = new ArrayList<>();
                for (int j = 0; j < citysSize; j++) {
                    //县级
                    List<AreaTreeEntity.CountiesList> reCounties = reCitys.get(j).counties;
                    int countiesSize = reCounties.size();
                    ArrayList<String> countiesData2 = new ArrayList<>();
                    for (int k = 0; k < countiesSize; k++) {
                        countiesData2.add(reCounties.get(k).county_name);
                        // county_id is tested for null before comparing, so with no stored origin,
                        // option3 stays 0.
                        if (county_id != null && reCounties.get(k).county_id.equals(county_id)) {
                            option3 = k;
                        }
                    }

                    countiesData.add(countiesData2);
                    cityData.add(reCitys.get(j).city_name);
                    if (city_id != null && reCitys.get(j).city_id.equals(city_id)) {
                        option2 = j;
                    }
                }

                if (province_id != null && reProvince.get(i).province_id.equals(province_id)) {
                    option1 = i;
                }

                options3Items.add(countiesData);
                options2Items.add(cityData);
                options1Items.add(reProvince.get(i).province_name);
            }


            //条件选择器
            pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = options1Items.get(options1)
                            + options2Items.get(options1).get(options2)
                            + options3Items.get(options1).get(options2).get(options3);
                    tvPersonalCompleteNativePlace.setText(tx);
                    county_id = result.data.list.get(options1).citys.get(options2).counties.get(options3).county_id;
                }
            })
                    .setCyclic(false, false, false)
                    .setTitleText("选择城市")
                    .build();

            // setPicker links the three levels so the lower wheels follow the upper selection.
            // setSelectOptions must come after it so the preselected indexes fall within the
            // loaded lists.
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            pvOptions.setSelectOptions(option1, option2, option3);
        }

    }


    /**
     * Fetches the profile. isFinishing guards against touching views of a closing activity. A null
     * entity or data leaves mData null, so the edit rows that need it stay inert. onAfter runs
     * after success or failure and hides the tip dialog either way.
     */
    private void requestUrl() {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
        info.setCallback("user.get_more_info");
        info.resetParams();
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .execute(new DialogCallback<PersonalCompleteEntity>(this) {
                    @Override
                    public void onSuccess(PersonalCompleteEntity entity, Call call, Response response) {
                        if (isFinishing()) {
                            return;
                        }
                        if (entity == null || entity.data == null) {
                            return;
                        }
                        mData = entity.data.info;
                        bind();
                    }

                    @Override
                    public void onAfter(PersonalCompleteEntity result, Exception e) {
                        super.onAfter(result, e);
                        hideTipDialog();
                    }
                });
    }

    /**
     * Rewrites every row and the three area ids from mData, so it is safe to call again after any
     * edit. Any view text or id not stored in mData is overwritten by mData's values. Height and
     * weight are ints and always show as numbers, including 0.
     */
    private void bind() {
        if (mData != null) {
            tvPersonalCompleteSex.setText(mData.sex);//性别
            tvPersonalCompleteBirthday.setText(TimeUtils.convertTimeStamp2Str(mData.birthday, "yyyy-MM-dd"));//生日
            if (mData.origin != null) {
                // province_id and city_id come from String.valueOf, while county_id is copied as
                // it is. These are the values setPickerData compares against the tree's ids.
                tvPersonalCompleteNativePlace.setText(mData.origin.area);//城市
                province_id = String.valueOf(mData.origin.province_id);
                city_id = String.valueOf(mData.origin.city_id);
                county_id = mData.origin.county_id;
            }
            tvPersonalCompleteMarriage.setText(mData.marry_status);//婚姻
            tvPersonalCompleteEducationBackground.setText(mData.edu);//学历
            tvPersonalCompleteProfession.setText(mData.occupation);//职业
            tvPersonalCompleteIncome.setText(mData.salary);//工资
            tvPersonalCompleteHeight.setText(String.valueOf(mData.height));//身高
            tvPersonalCompleteWeight.setText(String.valueOf(mData.weight));//体重
            if (mData.hobby != null && mData.hobby.size() > 0){
                // List.toString gives "[a, b]", and the substring drops the brackets, leaving "a,
                // b". Hobbies returned from the hobby screen are instead shown with "、" between
                // them.
                tvPersonalCompleteInterest.setText(mData.hobby.toString().substring(1, mData.hobby.toString().length() - 1));//爱好
        }
            // An empty birthday, or one containing "0000", positions the picker on 1970-01-01.
            // Otherwise the timestamp string is converted to a Calendar.
            if (!TextUtils.isEmpty(mData.birthday) && !mData.birthday.contains("0000")) {
                pvTime.setDate(TimeUtils.gettimeStampToCalendarDate(mData.birthday));
            } else {
                pvTime.setDate(TimeUtils.getCalendarDate("1970-01-01"));
            }
        }
    }

    /**
     * Rows whose editors write straight into mData are ignored until the profile has loaded, and
     * the native-place row waits for pvOptions. The values 1, 2 and 3 passed last to
     * InputActivity.start line up with request codes 1, 2 and 3 handled in onActivityResult. The
     * hobby screen receives the currently displayed hobby text as "selecthobby" under request code
     * 4.
     */
    @OnClick({R.id.rl_personal_complete_sex, R.id.rl_personal_complete_birthday, R.id.rl_personal_complete_native_place, R.id.rl_personal_complete_marriage, R.id.rl_personal_complete_education_background, R.id.rl_personal_complete_profession, R.id.rl_personal_complete_income, R.id.rl_personal_complete_height, R.id.rl_personal_complete_weight, R.id.rl_personal_complete_interest, R.id.fish_top_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_personal_complete_sex:
                if (mData != null) { sex(); }
                break;
            case R.id.rl_personal_complete_birthday:
                if (mData != null) { pvTime.show(); }
                break;
            case R.id.rl_personal_complete_native_place:
                if (pvOptions != null) { pvOptions.show(); }
                break;
            case R.id.rl_personal_complete_marriage:
                if (mData != null) { marriage(); }
                break;
            case R.id.rl_personal_complete_education_background:
                if (mData != null) { edu(); }
                break;
            case R.id.rl_personal_complete_profession:
                InputActivity.start(this, "职业", 1, 20, 1);
                break;
            case R.id.rl_personal_complete_income:
                if (mData != null) { income(); }
                break;
            case R.id.rl_personal_complete_height:
                InputActivity.start(this, "身高", 2, 3, 2);
                break;
            case R.id.rl_personal_complete_weight:
                InputActivity.start(this, "体重", 2, 3, 3);
                break;
            case R.id.rl_personal_complete_interest:
                Intent intent = new Intent(mActivity, AihaoActivity.class);
                intent.putExtra("selecthobby", tvPersonalCompleteInterest.getText().toString());
                startActivityForResult(intent, 4);
                break;
            case R.id.fish_top_right_title:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Hobby string returned by the hobby screen. It stays null unless that screen returned
     * RESULT_OK with mData loaded, and save() sends it only when it is non-empty.
     */
    String aihao;

    /**
     * Results are applied only with RESULT_OK and a loaded mData. Codes 1 to 3 read the "input"
     * extra and refresh the rows through bind(). Integer.valueOf throws on a null or non-numeric
     * input for height and weight.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && mData != null) {
            String input = null;
            if (data != null) {
                input = data.getStringExtra("input");
            }
            switch (requestCode) {
                case 1:
                    mData.occupation = input;
                    bind();
                    break;
                case 2:
                    mData.height = Integer.valueOf(input);
                    bind();
                    break;
                case 3:
                    mData.weight = Integer.valueOf(input);
                    bind();
                    break;
                case 4:
                    // The hobby result comes from the "aihao" extra. It is split into mData.hobby
                    // and shown unchanged, without calling bind().
                    aihao = data.getStringExtra("aihao");
                    mData.hobby = getHobby(aihao);
                    tvPersonalCompleteInterest.setText(aihao);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one action-sheet item per entry of R.array.fish_edu for indexes 0 to 9, so that array
     * needs at least 10 entries. Each item stores its text in mData.edu and shows it.
     */
    private void edu() {
        final String[] edu = getResources().getStringArray(R.array.fish_edu);
        new CustomActionSheetDialog(this)
                .builder()
                .setTitle("选择年收入")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(edu[0], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[0];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[1], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[1];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[2], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[2];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[3], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[3];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[4], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[4];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[5], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[5];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[6], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[6];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[7], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[7];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[8], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[8];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .addSheetItem(edu[9], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.edu = edu[9];
                                tvPersonalCompleteEducationBackground.setText(mData.edu);
                            }
                        })
                .show();
    }

    /**
     * Uses indexes 0 to 5 of R.array.fish_income, so that array needs at least 6 entries. The
     * chosen text becomes mData.salary and is shown in the income row.
     */
    private void income() {
        final String[] income = getResources().getStringArray(R.array.fish_income);
        new CustomActionSheetDialog(this)
                .builder()
                .setTitle("选择年收入")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(income[0], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.salary = income[0];
                                tvPersonalCompleteIncome.setText(mData.salary);
                            }
                        })
                .addSheetItem(income[1], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.salary = income[1];
                                tvPersonalCompleteIncome.setText(mData.salary);
                            }
                        })
                .addSheetItem(income[2], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.salary = income[2];
                                tvPersonalCompleteIncome.setText(mData.salary);
                            }
                        })
                .addSheetItem(income[3], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.salary = income[3];
                                tvPersonalCompleteIncome.setText(mData.salary);
                            }
                        })
                .addSheetItem(income[4], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.salary = income[4];
                                tvPersonalCompleteIncome.setText(mData.salary);
                            }
                        })
                .addSheetItem(income[5], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.salary = income[5];
                                tvPersonalCompleteIncome.setText(mData.salary);
                            }
                        })
                .show();
    }

    /**
     * Uses indexes 0 to 2 of R.array.fish_marriage, so that array needs at least 3 entries. The
     * chosen text goes into mData.marry_status.
     */
    private void marriage() {
        final String[] marriage = getResources().getStringArray(R.array.fish_marriage);
        new CustomActionSheetDialog(this)
                .builder()
                .setTitle("选择性别")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(marriage[0], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.marry_status = marriage[0];
                                tvPersonalCompleteMarriage.setText(mData.marry_status);
                            }
                        })
                .addSheetItem(marriage[1], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.marry_status = marriage[1];
                                tvPersonalCompleteMarriage.setText(mData.marry_status);
                            }
                        })
                .addSheetItem(marriage[2], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.marry_status = marriage[2];
                                tvPersonalCompleteMarriage.setText(mData.marry_status);
                            }
                        })
                .show();
    }

    /**
     * Uses indexes 0 and 1 of R.array.sex. The chosen text is stored in mData.sex and shown.
     */
    private void sex() {
        final String[] sex = getResources().getStringArray(R.array.sex);
        new CustomActionSheetDialog(this)
                .builder()
                .setTitle("选择性别")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(sex[0], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.sex = sex[0];
                                tvPersonalCompleteSex.setText(mData.sex);
                            }
                        })
                .addSheetItem(sex[1], null,
                        new CustomActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mData.sex = sex[1];
                                tvPersonalCompleteSex.setText(mData.sex);
                            }
                        })
                .show();
    }

    /**
     * 请求网络，保存资料
     */
    private void save() {
        // Nothing is sent before the profile has loaded. The parameters are reset and then rebuilt
        // from mData on every save.
        if (mData != null) {
            BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
            info.setCallback("user.save_more_info");
            info.resetParams();
            info.putParam("sex", mData.sex);//性别
            info.putParam("birthday", mData.birthday);
            // If any area id is non-empty, mData.origin is replaced by a fresh empty Origin just
            // so the next check passes. Only county_id is sent as origin_id. With all ids empty
            // and no origin, origin_id is omitted.
            if (!TextUtils.isEmpty(county_id) || !TextUtils.isEmpty(province_id) || !TextUtils.isEmpty(city_id)) {
                mData.origin = new PersonalCompleteEntity.Origin();
            }
            if (mData.origin != null) {
                info.putParam("origin_id", county_id);//籍贯
            }
            info.putParam("marry_status", mData.marry_status);
            info.putParam("edu", mData.edu);
            info.putParam("occupation", mData.occupation);
            info.putParam("salary", mData.salary);
            info.putParam("height", mData.height);
            info.putParam("weight", mData.weight);

            // Hobbies are sent only when the hobby screen returned a value during this session.
            // Otherwise the hobby parameter is left out of the request.
            String hobby = aihao;
            if (!TextUtils.isEmpty(hobby)) {
                info.putParam("hobby", hobby);
            }

            OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                    .execute(new DialogCallback<BaseEntity>(this) {

                        @Override
                        public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                            // On RESULT_OK the screen shows a toast and closes. Any other errCode
                            // keeps the screen open and shows the server's errMessage.
                            if (isFinishing()) {
                                return;
                            }
                            if (baseEntity == null) {
                                return;
                            }
                            if (baseEntity.errCode == BaseEntity.RESULT_OK) {
                                PersonalCompleteActivity.this.toast("保存成功！");
                                finish();
                            } else {
                                toast(baseEntity.errMessage);
                            }
                        }

                        @Override
                        public void onAfter(BaseEntity result, Exception e) {
                            super.onAfter(result, e);
                            hideTipDialog();
                        }
                    });
        }
    }

    /**
     * Splits on "、", so "a、b" becomes [a, b]. Empty or null input returns null, and bind() then
     * skips the hobby row.
     */
    private List<String> getHobby(String aihao) {
        List<String> hoppylist = null;
        if (!StringUtils.isEmpty(aihao)) {
            String[] selrctAihao = aihao.split("、");
            hoppylist = new ArrayList<>();
            Collections.addAll(hoppylist, selrctAihao);
        }
        return hoppylist;
    }
}
