/*
 * Lets the user add, edit or delete one delivery address. When the launching intent carries an
 * "address" extra, the screen switches to edit mode: it prefills the fields, retitles itself,
 * labels the top-right title "删除" and keeps the stored ids. initData loads the region tree, which
 * is cached for seven days, and builds a three-level province/city/county picker that preselects
 * the stored region. Picking a region sets the area text and county_id. The main button sends an
 * add or an update depending on address_id, and each successful add, update or delete sets
 * RESULT_OK and finishes.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.AddressEntity;
import com.sydaria.bean.mine.AreaTreeEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe:添加配送地址
 */
public class SetAddressActivity extends BaseFishActivity implements View.OnClickListener {


    /**
     * Shows the picked region as one joined string; tapping it opens the picker once the region
     * tree has loaded.
     */
    @BindView(R.id.area)
    TextView areaTv;

    @BindView(R.id.address)
    EditText addressEt;

    @BindView(R.id.address_btn)
    Button addressBt;

    /**
     * 修改和删除使用
     */
    AddressEntity.Address reAddress;

    /**
     * Stays null until setPickerData runs, so onClick must check it before showing the picker.
     */
    OptionsPickerView pvOptions;
    /**
     * These three lists are parallel: options2Items.get(i) holds the city names of province i, and
     * options3Items.get(i).get(j) holds the county names of city j in that province, so the
     * picker's three indexes address them together.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    public String getTopTitle() {
        return mTopTitle;
    }

    /**
     * getTopTitle reads this field; edit mode replaces it before calling setTopTitle.
     */
    String mTopTitle = "添加地址";

    /**
     * All three are copied from an edited address, but province_id and city_id only preselect the
     * picker; county_id is the value the requests send, and the picker overwrites it.
     */
    String province_id = null;
    String city_id = null;
    String county_id = null;

    /**
     * 修改地址使用
     */
    int address_id = 0;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_set_address;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Null when no extra was passed, which leaves the screen in add mode with address_id at 0.
        reAddress = (AddressEntity.Address) getIntent().getSerializableExtra("address");

        if (reAddress != null) {
            String address = reAddress.address;
            address_id = reAddress.address_id;
            province_id = reAddress.province_id;
            city_id = reAddress.city_id;
            county_id = reAddress.county_id;

            areaTv.setText(reAddress.area);
            addressEt.setText(address);

            mTopTitle = "编辑地址";
            setTopTitle();

            TopUtil.updateTitle(mActivity, R.id.fish_top_right_title, "删除");
            addressBt.setText("立即保存");

            // Moving the cursor to the end of the prefilled text needs a non-empty string, so an
            // empty address skips this.
            if (!TextUtils.isEmpty(address)) {
                int length = address.length();
                addressEt.setText(address);
                addressEt.setSelection(length);
            }
        }
    }

    @Override
    protected void initData() {
        areaTree();
    }

    /**
     * 获取地区数据
     */
    private void areaTree() {
        // Each request here follows the same order: name the server method, reset the parameters,
        // add its own parameters, then send.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("util.area_tree");
        encryptInfo.resetParams();

        // CacheMode.IF_NONE_CACHE_REQUEST uses the cached tree when there is one and requests it
        // otherwise; 7*24*60*60*1000 = 604,800,000 ms, which is seven days.
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())//
                .tag(this)//
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)//
                .cacheKey("util.area_tree")//
                .cacheTime(7 * 24 * 60 * 60 * 1000L);


        request.execute(new MethodCallBack(mActivity));
    }

    private class MethodCallBack extends CustomCallback<AreaTreeEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(AreaTreeEntity result, Call call, Response response) {
            // On a null or non-OK result the picker is never built, so tapping the area does
            // nothing.
            if (result == null || result.errCode != BaseEntity.RESULT_OK) {
                return;
            }

            setPickerData(result);
        }

    }

    /**
     * 设置选中区域
     */
    public void setPickerData(final AreaTreeEntity result) {
        if (result == null || result.data == null || result.data.list == null) {
            return;
        }

        List<AreaTreeEntity.ProvinceList> reProvince = result.data.list;

        // All three start at 0, so add mode opens on the first entries. In edit mode each id match
        // overwrites its index; a county found at position 3 of its city's list sets op2 to 3.
        int op, op1, op2;
        op = op1 = op2 = 0;
        for (int i = 0, size = result.data.list.size(); i < size; i++) {//遍历省份
            List<AreaTreeEntity.CitysList> reCitys = reProvince.get(i).citys;
            ArrayList<String> options2Items_cityItems = new ArrayList<>();              //二级选项城市列表筛选
            ArrayList<ArrayList<String>> options3Items_county = new ArrayList<>();      //三级选项地区列表筛选


            for (int j = 0, sizeCity = reCitys.size(); j < sizeCity; j++) {//遍历该省份的所有城市
                List<AreaTreeEntity.CountiesList> reCounties = reCitys.get(j).counties;
                ArrayList<String> options3Items_countyItems = new ArrayList<>();        //县区列表筛选


                // County names are added in server order, so index k here is the same k the picker
                // later reports.
                for (int k = 0, sizeCounties = reCounties.size(); k < sizeCounties; k++) {//遍历该城市的所有地区
                    //设置数据
                    options3Items_countyItems.add(reCounties.get(k).county_name);

                    //初始化数据
                    if (county_id != null && reCounties.get(k).county_id.equals(county_id)) {
                        op2 = k;
                    }
                }

                //设置数据
                options3Items_county.add(options3Items_countyItems);
                options2Items_cityItems.add(reCitys.get(j).city_name);

                //初始化数据
                if (city_id != null && reCitys.get(j).city_id.equals(city_id)) {
                    op1 = j;
                }
            }

            //初始化数据
            if (province_id != null && reProvince.get(i).province_id.equals(province_id)) {
                op = i;
            }

            // The three lists grow in the same order, which keeps index i of each pointing at the
            // same province.
            options3Items.add(options3Items_county);
            options2Items.add(options2Items_cityItems);
            options1Items.add(reProvince.get(i).province_name);
        }

        //选项选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                // Names are joined with no separator: province "A", city "B" and county "C" show
                // as "ABC".
                areaTv.setText(tx);
                // The county id is read back from the original tree with the same three indexes,
                // which works because the lists were built from it in order. province_id and
                // city_id are not updated here.
                county_id = result.data.list.get(options1).citys.get(option2).counties.get(options3).county_id;
            }
        })
                .setCyclic(false, false, false)
                .setTitleText("选择城市")
                .build();
        // The data is set before the selection, so the preselected indexes refer to the loaded
        // lists.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.setSelectOptions(op, op1, op2);
    }


    /**
     * 添加收货地址
     */
    public void requestAddAddress() {
        String address = addressEt.getText().toString();
        // The region is checked before the address text, so when both are missing only "请选择地区" is
        // shown.
        if (TextUtils.isEmpty(county_id)) {
            toast("请选择地区");
            return;
        } else if (TextUtils.isEmpty(address)) {
            toast("请输入详细地址");
            return;
        }

        // Hides the keyboard before the progress dialog appears.
        UIHelper.hideSoftInputMode(addressEt, this, true);

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("user.add_address");
        encryptInfo.resetParams();
        encryptInfo.putParam("county_id", county_id);
        encryptInfo.putParam("address", address);

        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())//
                .tag(this);
        request.execute(new MethodAddAddressCallBack(mActivity, "添加地址中..."));
    }

    private class MethodAddAddressCallBack extends DialogCallback<BaseEntity> {

        public MethodAddAddressCallBack(Activity activity, String msg) {
            super(activity, msg);

        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            if (result == null || result.errCode != BaseEntity.RESULT_OK) {
                return;
            }
            // Returns an empty Intent, so the launching activity gets only the success code. A
            // failed result leaves the screen open.
            setResult(Activity.RESULT_OK, new Intent());
            SetAddressActivity.this.finish();
        }

    }


    /**
     * 修改收货地址
     */
    public void requestUpdateAddress() {
        String address = addressEt.getText().toString();
        if (TextUtils.isEmpty(county_id)) {
            toast("请选择地区");
            return;
        } else if (TextUtils.isEmpty(address)) {
            toast("请输入详细地址");
            return;
        }
        UIHelper.hideSoftInputMode(addressEt, this, true);

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("user.update_address");
        encryptInfo.resetParams();
        // address_id names the stored record; county_id and address replace its values.
        encryptInfo.putParam("address_id", address_id);
        encryptInfo.putParam("county_id", county_id);
        encryptInfo.putParam("address", address);

        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())//
                .tag(this);
        request.execute(new MethodUpdateAddressCallBack(mActivity, "修改地址中..."));
    }

    private class MethodUpdateAddressCallBack extends DialogCallback<BaseEntity> {

        public MethodUpdateAddressCallBack(Activity activity, String msg) {
            super(activity, msg);

        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            if (result == null || result.errCode != BaseEntity.RESULT_OK) {
                return;
            }
            setResult(Activity.RESULT_OK, new Intent());
            SetAddressActivity.this.finish();
        }

    }

    /**
     * 删除收货地址
     */
    private void requestDeleteUrl() {
        // address_id is 0 in add mode, so a tap on the top-right title sends nothing there.
        if (address_id != 0) {
            UIHelper.hideSoftInputMode(addressEt, this, true);
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("user.remove_address");
            encryptInfo.resetParams();
            encryptInfo.putParam("address_id", address_id);

            GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())//
                    .tag(this);
            request.execute(new MethodDeleteCallBack(mActivity, "删除地址中..."));
        }
    }


    private class MethodDeleteCallBack extends DialogCallback<BaseEntity> {

        public MethodDeleteCallBack(Activity activity, String msg) {
            super(activity, msg);

        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            if (result == null || result.errCode != BaseEntity.RESULT_OK) {
                return;
            }

            setResult(Activity.RESULT_OK, new Intent());
            SetAddressActivity.this.finish();
        }

    }

    @Override
    @OnClick({R.id.area, R.id.address_btn, R.id.fish_top_right_title})
    public void onClick(View view) {
        int id = view.getId();
        // Hides the keyboard first so it does not cover the picker.
        if (id == R.id.area) {
            UIHelper.hideSoftInputMode(addressEt, this, true);
            // 地区数据未加载完成时选择器尚未创建
            if (pvOptions != null) {
                pvOptions.show();
            }

        } else if (id == R.id.address_btn) {
            // A nonzero address_id only comes from an edited address in initComponents, so this
            // chooses update over add.
            if (address_id == 0) {
                requestAddAddress();
            } else {
                requestUpdateAddress();
            }
        } else if (id == R.id.fish_top_right_title) {
            // requestDeleteUrl checks address_id itself, so this branch needs no mode check.
            requestDeleteUrl();
        }
    }
}
