/*
 * Edits partner requirements: education and income are picked from popup lists, and a minimum and
 * maximum height are typed as text. initData fills the four views from the requireXueli,
 * requireShouru, requireMinShengao and requireMaxShengao extras. Each popup writes the chosen text
 * back into its TextView and remembers the index. The save title returns all four texts under
 * xueli, shouru, minshengao and maxshengao with RESULT_OK.
 */
package com.sydaria.ui.makefriends;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.widget.popwidget.CommSelectTypePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PartnerRequireActivity extends BaseFishActivity {

    @BindView(R.id.zhenhun_partner_xuelitv)
    TextView xueliTv;

    @BindView(R.id.zhenhun_partner_shourutv)
    TextView shouruTv;

    @BindView(R.id.zhenhun_partner_minshengaoEt)
    EditText zhenhun_partner_minshengaoEt;

    @BindView(R.id.zhenhun_partner_maxshengao_Et)
    EditText zhenhun_partner_maxshengao_Et;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_partnerrequire;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
         TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.save);
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_ligh_color);

    }

    @Override
    public String getTopTitle() {
        return "对伴侣的要求";
    }

    @Override
    protected void initData() {
        if (!StringUtils.isEmpty(getIntent().getStringExtra("requireXueli"))) {
        }
        // Text is copied as it is, so a missing extra leaves the view without text.
        xueliTv.setText(getIntent().getStringExtra("requireXueli"));
        if (!StringUtils.isEmpty(getIntent().getStringExtra("requireShouru"))) {
        }
        shouruTv.setText(getIntent().getStringExtra("requireShouru"));
        if (!StringUtils.isEmpty(getIntent().getStringExtra("requireMinShengao"))) {
        }
        zhenhun_partner_minshengaoEt.setText(getIntent().getStringExtra("requireMinShengao"));
        if (!StringUtils.isEmpty(getIntent().getStringExtra("requireMaxShengao"))) {
        }
        zhenhun_partner_maxshengao_Et.setText(getIntent().getStringExtra("requireMaxShengao"));

    }

    @Nullable
    @OnClick(R.id.fish_top_right_title)
    public void doClikPublish() {
        setResult();
    }

    /**
     * Replaced each time a popup opens, so only the most recent window is held.
     */
    private CommSelectTypePopupWindow popupWindow;
    /**
     * Index of the last choice made in this screen, and -1 until one is made. It is not restored
     * from the prefilled text, so opening a popup after prefill still passes -1.
     */
    private int xueliIndex = -1;
    private int shouruIndex = -1;
    @Nullable
    @OnClick(R.id.zhenhun_partner_xuelitv)
    public void doClickXueli() {
        // Ten options. The position in this list is what xueliIndex stores; for example, choosing
        // 本科 stores 6.
        final List<String> quanlist = new ArrayList<>();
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
        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist, xueliIndex);
        popupWindow.showAtLocation(xueliTv, Gravity.BOTTOM, 0, 0);
        // The listener updates both the shown text and the index, keeping them in step for the
        // next time the popup opens.
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int position, String content) {
                xueliTv.setText(content);
                xueliIndex = position;
            }
        });
    }

    @Nullable
    @OnClick(R.id.zhenhun_partner_shourutv)
    public void doClickShouru() {
        // Six income bands; for example, choosing "10万~15万" stores shouruIndex 3.
        final List<String> quanlist = new ArrayList<>();
        quanlist.add("3万以下");
        quanlist.add("3万~6万");
        quanlist.add("6万~10万");
        quanlist.add("10万~15万");
        quanlist.add("15万~20万");
        quanlist.add("20万以上");
        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist, shouruIndex);
        popupWindow.showAtLocation(shouruTv, Gravity.BOTTOM, 0, 0);
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int position, String content) {
                shouruTv.setText(content);
                shouruIndex = position;
            }
        });
    }

    /**
     * Heights are returned as the typed strings, not parsed as numbers.
     */
    public void setResult() {
        Intent intent = new Intent();
        intent.putExtra("xueli", xueliTv.getText().toString());
        intent.putExtra("shouru", shouruTv.getText().toString());
        intent.putExtra("minshengao", zhenhun_partner_minshengaoEt.getText().toString());
        intent.putExtra("maxshengao", zhenhun_partner_maxshengao_Et.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
