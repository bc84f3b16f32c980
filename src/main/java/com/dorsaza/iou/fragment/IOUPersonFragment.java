/*
 * Shows the signed-in user's profile as a list. initView pairs the labels from the person_item
 * string array with values read from AppManager2's user info and a parallel per-row arrow flag,
 * then builds the adapter. initListener sets up the toolbar, attaches that adapter and installs
 * PersonItemClickListener.
 */
package com.dorsaza.iou.fragment;

import android.widget.ListView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.ListView_MainPerson;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseFragment;

/**
 * 个人中心
 * IOUPersonFragment.java
 */

public class IOUPersonFragment extends BaseFragment {
    private ListView itemsListView;
    private ListView_MainPerson itemsAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_iouperson;
    }

    @Override
    protected void initView() {
        String[] mItemNames = getResources().getStringArray(R.array.person_item);
        // Values are matched to labels by index, so this array must keep the same order and length
        // as R.array.person_item; the last row has an empty value.
        String[] mItemContents = {
                AppManager2.getInstance().getUserInfo().getRealName(),
                AppManager2.getInstance().getUserInfo().getCertId(),
                AppManager2.getInstance().getUserInfo().getMobilePhone(),
                "已实名",
                "",
        };

        // Only the fifth row shows an arrow, which matches position 4, the only row
        // PersonItemClickListener acts on.
        Boolean[] arrowVisible = new Boolean[]{
                false,false,false,false,true
        };
        itemsAdapter = new ListView_MainPerson(getActivity(),mItemNames,mItemContents,arrowVisible);

        itemsListView = (ListView)rootView.findViewById(R.id.fragment_person_lv_items);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setupToolbar(rootView, getString(R.string.cfp_fragment_person), -1, -1, false, false);
        // Relies on initView having already created both the list view and the adapter.
        itemsListView.setAdapter(itemsAdapter);
        itemsListView.setOnItemClickListener(new PersonItemClickListener(this));
    }
}
