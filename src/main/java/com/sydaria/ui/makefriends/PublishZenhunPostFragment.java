/*
 * Collects a person's profile details (marital status, education, occupation, income, height,
 * weight), a declaration text and partner requirements, and exposes them as strings through
 * getters. fetchData pre-fills the views from a PersonalCompleteEntity. Marital status, education
 * and income are picked from a popup list that reopens on the last chosen id. The declaration and
 * the requirements come back from other activities through onActivityResult. All views are
 * injected by ButterKnife, so fetchData and the view getters need the binding to be done first.
 */
package com.sydaria.ui.makefriends;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.bean.mine.PersonalCompleteEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishKey;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.widget.popwidget.CommSelectTypePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PublishZenhunPostFragment extends BaseFishFragment{
    @BindView(R.id.zhenhun_marital_statustv)
    TextView             maritalstatusTv;  //状态

    @BindView(R.id.zhenhun_xuelitv)
    TextView             xueliTv;
    @BindView(R.id.zhenhun_zhiyeEt)
    TextView             zhiyeTv;
    @BindView(R.id.zhenhun_shourutv)
    TextView             shouruTv;
    @BindView(R.id.zhenhun_shengaoEt)
    EditText             shengaoTv;
    @BindView(R.id.zhenhun_tizhongEt)
    EditText             tizhongTv;
    @BindView(R.id.zhenhun_xuanyantv)
    TextView             xuanyanTv;
    @BindView(R.id.zhenhun_yaoqiutv)
    TextView             yaoqiuTv;

    /**
     * Holds only the most recent popup; each of the three picker handlers replaces it with a new
     * instance.
     */
    private         CommSelectTypePopupWindow popupWindow; //弹窗对象
    /**
     * Each index starts at -1 until the user picks an item, then stores the id the popup reports
     * and hands it back as the initial selection next time.
     */
    private         int                       maritalIndex     = -1;
    private         int                       xueliIndex     = -1;
    private         int                       shouruIndex     = -1;
    PersonalCompleteEntity mEntity;
    /**
     * Last text returned for the declaration request. It is sent back to the editor so the editor
     * reopens with it.
     */
    String          xuanyan;
    /**
     * These four stay null until the requirement request returns RESULT_OK, so their getters can
     * return null.
     */
    String requireXueli;
    String requireShouru;
    String requireMaxShengao;
    String requireMinShengao;

    /**
     * The view getters return whatever text is currently displayed: a value from fetchData, a user
     * choice, or the layout's initial text.
     */
    public String getMaritalstatus() {
       return  maritalstatusTv.getText().toString();
    }

    public String getXueLi() {
        return  xueliTv.getText().toString();

    }

    public String getZhiye() {
        return  zhiyeTv.getText().toString();
    }

    public String getShouru() {
        return  shouruTv.getText().toString();
    }

    /**
     * Returns the raw EditText text without parsing, so an empty field yields an empty string.
     */
    public String getshengaoTv() {
        return  shengaoTv.getText().toString();
    }

    public String getTizhong() {
        return  tizhongTv.getText().toString();
    }

    public String getXunyan(){
        return xuanyanTv.getText().toString();
    }

    public String getRequireXueli(){
        return requireXueli;
    }
    public String getRequireShouru(){
        return requireShouru;
    }
    public String getRequireMinShengao(){
        return requireMinShengao;
    }
    public String getRequiMaxShengao(){
        return requireMaxShengao;
    }

    /**
     * Left empty; profile data arrives through fetchData instead.
     */
    @Override
    public void initData() {
    }
    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_publish_zenhunpost_common;
    }


    /**
     * Stores the entity even when it is null, but fills views only when data and info are both
     * present. Empty strings and zero height or weight leave their view unchanged, so missing
     * fields keep whatever the view already shows.
     */
    public void fetchData(PersonalCompleteEntity data){
        mEntity = data;
        if(mEntity != null&&mEntity.data!=null && mEntity.data.info != null){
            PersonalCompleteEntity.Info info = mEntity.data.info;
            if(!StringUtils.isEmpty(info.marry_status)){
                maritalstatusTv.setText(info.marry_status);
            }
            if(!StringUtils.isEmpty(info.edu)){
                xueliTv.setText(info.edu);
            }
            if(!StringUtils.isEmpty(info.occupation)){
                zhiyeTv.setText(info.occupation);
            }
            if(!StringUtils.isEmpty(info.salary)){
                shouruTv.setText(info.salary);
            }
            if(info.height != 0){
                // Concatenating with an empty string turns the numeric value into its text form
                // for the EditText.
                shengaoTv.setText(info.height+"");
            }
            if(info.weight != 0){
                tizhongTv.setText(info.weight+"");
            }
        }
    }

    @Nullable
    @OnClick({  R.id.zhenhun_marital_statustv})
    public void doClickMaritalStatus() {
        // Three options, shown in list order; the list is rebuilt on every click.
        List<String> quanlist = new ArrayList<>();
        quanlist.add("已婚");
        quanlist.add("未婚");
        quanlist.add("离异");
        // A fresh popup is created on each click, starting from the last stored id.
        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist,maritalIndex);
        popupWindow.showAtLocation(maritalstatusTv, Gravity.BOTTOM, 0, 0);
        // The listener is attached after showing, which is harmless because it fires only on a
        // later user tap.
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int id, String name) {
                // Text and index are updated together so the next popup opens on this choice.
                maritalstatusTv.setText(name);
                maritalIndex = id;
            }
        });
    }

    @Nullable
    @OnClick({  R.id.zhenhun_xuelitv})
    public void doClickXueli() {
        // Ten education options, passed to the popup in this order.
        List<String> quanlist = new ArrayList<>();
        quanlist.add("小学");
        quanlist.add("初中");
        quanlist.add("高中");
        quanlist.add("中技");
        quanlist.add("中专");
        quanlist.add("大专");
        quanlist.add("本科");
        quanlist.add("硕士");
        quanlist.add("博士");
        quanlist.add("其他");
        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist,xueliIndex);
        popupWindow.showAtLocation(xueliTv, Gravity.BOTTOM, 0, 0);
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int id, String name) {
                xueliTv.setText(name);
                xueliIndex = id;
            }
        });
    }

    @Nullable
    @OnClick({  R.id.zhenhun_shourutv})
    public void doClickShouru() {
        // Six income bands, passed to the popup in this order.
        List<String> quanlist = new ArrayList<>();
        quanlist.add("3万以下");
        quanlist.add("3万~6万");
        quanlist.add("6万~10万");
        quanlist.add("10万~15万");
        quanlist.add("15万~20万");
        quanlist.add("20万以上");
        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist,shouruIndex);
        popupWindow.showAtLocation(shouruTv, Gravity.BOTTOM, 0, 0);
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int id, String name) {
                shouruTv.setText(name);
                shouruIndex = id;
            }
        });
    }

    @Nullable
    @OnClick({  R.id.zhenhun_xuanyantv})
    public void doClickXuanyan() {
        // Type 1 plus the current declaration are sent so the editor opens pre-filled; before any
        // result, xuanyan is null.
        Intent intent = new Intent(mActivity, EditZhenhunXuanyanActivity.class);
        intent.putExtra("type",1);
        intent.putExtra("content",xuanyan);
        startActivityForResult(intent,FishKey.PUBLISH_MAKEFRIEND_SELECT_ZHENGHUNXUANYAN);
    }


    @Nullable
    @OnClick({  R.id.zhenhun_yaoqiutv})
    public void doClickRequire() {
        // Sends the current requirement values, which are all null before the first successful
        // result.
        Intent intent = new Intent(mActivity, PartnerRequireActivity.class);
        intent.putExtra("requireXueli",requireXueli);
        intent.putExtra("requireShouru",requireShouru);
        intent.putExtra("requireMinShengao",requireMinShengao);
        intent.putExtra("requireMaxShengao",requireMaxShengao);
       startActivityForResult(intent,FishKey.PUBLISH_MAKEFRIEND_SELECT_PARTNERrEQUIRE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so the earlier values stay as they were.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == FishKey.PUBLISH_MAKEFRIEND_SELECT_ZHENGHUNXUANYAN){
                // Keeps the returned text in xuanyan as well as on screen, so the next edit starts
                // from it.
                xuanyan = data.getStringExtra("xuanyan");
                xuanyanTv.setText(xuanyan);

            }else if(requestCode == FishKey.PUBLISH_MAKEFRIEND_SELECT_PARTNERrEQUIRE){
                requireXueli = data.getStringExtra("xueli");
                requireShouru = data.getStringExtra("shouru");
                requireMinShengao = data.getStringExtra("minshengao");
                requireMaxShengao = data.getStringExtra("maxshengao");
                // Builds a one-line summary. For example, xueli 本科, shouru 6万~10万, min 160 and max
                // 180 give 本科、6万~10万身高：160至180.
                yaoqiuTv.setText(requireXueli+"、"+requireShouru +"身高："+requireMinShengao+"至"+requireMaxShengao);

            }
        }
    }
}
