/*
 * Fragment for the top of a make-friends publish form: a title box plus sex, birthday and
 * native-place fields that are filled through pop-ups rather than typed. fetchData pre-fills the
 * fields from a PersonalCompleteEntity, and the getters let the host read the values back. The sex
 * field uses a two-item list pop-up, and the birthday uses a date picker limited to the last
 * hundred years. The native place comes from a three-level province/city/county picker that only
 * exists after areaTree's request returns; MethodCallBack then has setPickerData build it before
 * showing it. county_id is shared by fetchData, the picker's preselection and its selection
 * callback.
 */
package com.sydaria.ui.makefriends;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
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
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.AddressEntity;
import com.sydaria.bean.mine.AreaTreeEntity;
import com.sydaria.bean.mine.PersonalCompleteEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.TimeUtils;
import com.sydaria.widget.popwidget.CommSelectTypePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PublishTopCommonFragment extends BaseFishFragment {
    @BindView(R.id.makefriends_titletv)
    EditText titleEt;
    @BindView(R.id.makefriends_sextv)
    TextView sexTv;
    @BindView(R.id.makefriends_birthtv)
    TextView birthTv;
    @BindView(R.id.makefriends_nativetv)
    TextView nativeTv;

    /**
     * -1 means nothing picked yet; it is passed to the pop-up as the highlighted row and replaced
     * by the row the user picks.
     */
    private int sexIndex = -1;

    private CommSelectTypePopupWindow popupWindow;

    OptionsPickerView pvOptions;
    TimePickerView pvTime;
    AddressEntity.Address reAddress;


    /**
     * Parallel label lists for the area picker: options2Items.get(i) holds the city names of
     * province i, and options3Items.get(i).get(j) holds the county names of city j. These indices
     * must match result.data.list so the selection callback can map back to ids.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    String province_id = null;
    String city_id = null;
    String county_id = null;
    PersonalCompleteEntity mEntity;

    /**
     * Birthday as a string of seconds since the epoch, taken either from the server's
     * info.birthday or from the date picker; getBirth returns it.
     */
    String birthData;

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_publish_makefriends_topcommon;
    }

    /**
     * Writes into the bound views, so it must run after binding. Only the fields present in the
     * entity overwrite what is shown.
     */
    public void fetchData(PersonalCompleteEntity result) {
        mEntity = result;
        if (mEntity != null && mEntity.data != null && mEntity.data.info != null) {
            PersonalCompleteEntity.Info info = mEntity.data.info;

            if (!StringUtils.isEmpty(String.valueOf(info.sex))) {
                sexTv.setText(info.sex);
            }
            if (!StringUtils.isEmpty(info.birthday)) {
                // The text view shows the timestamp formatted as yyyy-MM-dd, while birthData keeps
                // the raw value.
                birthTv.setText(TimeUtils.convertTimeStamp2Str(info.birthday, "yyyy-MM-dd"));
                birthData = info.birthday;
            }
            if (info.origin != null) {
                if (!StringUtils.isEmpty(String.valueOf(info.origin.area))) {
                    nativeTv.setText(info.origin.area);
                    // Kept so the next setPickerData call can preselect this county.
                    county_id = String.valueOf(info.origin.county_id);
                }
            }
        }

    }

    @Override
    public void initData() {

    }

    @Nullable
    @OnClick(R.id.makefriends_sextv)
    public void doClikSex() {
        // Closes the keyboard opened by the title box so it does not stay over the pop-up.
        UIHelper.hideSoftInputMode(titleEt, mActivity, true);


        List<String> quanlist = new ArrayList<String>();
        quanlist.add("男");
        quanlist.add("女");
        // A new pop-up is built on each tap, with sexIndex marking the previous choice.
        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist, sexIndex);
        popupWindow.showAtLocation(sexTv, Gravity.BOTTOM, 0, 0);
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int selectsex, String item) {

                // The label, not the index, is what getSex later returns.
                sexTv.setText(item);
                sexIndex = selectsex;

            }
        });
    }


    @Nullable
    @OnClick(R.id.makefriends_birthtv)
    public void doClickBirth() {
        UIHelper.hideSoftInputMode(titleEt, mActivity, true);
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = StringUtils.dateToStr(date);
                // When compareTime, given the current time and the chosen day at midnight, returns
                // zero or less, a toast refuses the date and neither birthData nor the text
                // changes.
                if (StringUtils.compareTime(TimeUitls.getCurrentTime(), time + " 00:00:00") <= 0) {
                    toast("不能大于当前年份");
                } else {
                    // Milliseconds are divided down to seconds, e.g. 1000000000000 ms becomes
                    // "1000000000".
                    birthData = String.valueOf(date.getTime() / 1000);
                    birthTv.setText(time);
                }
            }
        })
                .setOutSideCancelable(false)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCyclic(false)
                .setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR))
                .build();
        pvTime.show();
    }


    @Nullable
    @OnClick(R.id.makefriends_nativetv)
    public void doClikNative() {
        UIHelper.hideSoftInputMode(titleEt, mActivity, true);

        // The picker is shown only when the area-tree response arrives, inside MethodCallBack.
        areaTree();


    }

    //获取选择的地区
    public String getCocountyid() {
        // Null until fetchData finds an origin or the user confirms a choice in the area picker.
        return county_id;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getMakeTitle() {

        // Like the other getters, this reads the view directly, so it is only valid while the
        // views are bound.
        return titleEt.getText().toString();
    }

    public String getBirth() {

        return birthData;
    }

    public String getSex() {

        return sexTv.getText().toString();
    }

    public String getNative() {

        return nativeTv.getText().toString();
    }


    /**
     * Configures the shared BaseEncryptInfo with the method name and cleared params, then issues
     * the GET.
     */
    private void areaTree() {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mActivity);
        info.setCallback("util.area_tree");
        info.resetParams();
        // IF_NONE_CACHE_REQUEST serves the entry under the key util.area_tree when one exists and
        // otherwise goes to the network. cacheTime is in milliseconds, and 10080000 ms is 2 h 48
        // min. tag(this) lets requests be cancelled by this fragment.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheKey("util.area_tree").cacheTime(10080000).execute(new MethodCallBack(mActivity));
    }


    /**
     * Builds and shows the picker only when the response is non-null with errCode RESULT_OK; any
     * other result shows nothing.
     */
    private class MethodCallBack extends CustomCallback<AreaTreeEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(AreaTreeEntity result, Call call, Response response) {
            if (result != null && result.errCode == BaseEntity.RESULT_OK) {
                setPickerData(result);
                pvOptions.show();
            }
        }
    }

    /**
     * Walks province → city → county and refills the three label lists. It records the indices of
     * the county whose id equals county_id so the picker opens on it.
     */
    public void setPickerData(final AreaTreeEntity result) {

        if(result != null && result.data != null && result.data.list != null){
            // rebuild the picker lists so repeated loads don't append duplicates
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            List<AreaTreeEntity.ProvinceList> reProvince = result.data.list;
            // These stay 0 when nothing matches, so the picker opens on the first province, city
            // and county.
            int option1 = 0;
            int option2 = 0;
            int option3 = 0;
            int provinceSize = result.data.list.size();
            for (int i = 0; i < provinceSize; i++) {

                List<AreaTreeEntity.CitysList> reCitys = reProvince.get(i).citys;
                int citysSize = reCitys.size();
                ArrayList<String> cityData = new ArrayList<>();
                ArrayList<ArrayList<String>> countiesData = new ArrayList<>();
                for (int j = 0; j < citysSize; j++) {
                    List<AreaTreeEntity.CountiesList> reCounties = reCitys.get(j).counties;
                    int countiesSize = reCounties.size();
                    ArrayList<String> countiesData2 = new ArrayList<>();
                    for (int k = 0; k < countiesSize; k++) {
                        countiesData2.add(reCounties.get(k).county_name);
                        // A matching county also sets its province and city indices, since
                        // province_id and city_id are never assigned in this class.
                        if (county_id != null && reCounties.get(k).county_id.equals(county_id)) {
                            option1 = i;
                            option2 = j;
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

            pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The three names are joined with no separator, e.g. province "A", city "B"
                    // and county "C" display as "ABC".
                    String tx = options1Items.get(options1)
                            + options2Items.get(options1).get(options2)
                            + options3Items.get(options1).get(options2).get(options3);
                    nativeTv.setText(tx);
                    // The id is read from the same result with the same three indices, which is
                    // why the label lists must keep that order.
                    county_id = result.data.list.get(options1).citys.get(options2).counties.get(options3).county_id;
                }
            })

                    .setCyclic(false, false, false)
                    .setTitleText("选择城市")
                    .build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            // Opens on the indices found above: the saved county, or the first entry of each
            // column.
            pvOptions.setSelectOptions(option1, option2, option3);
        }
    }
}
