/*
 * Builds a strip of filter tabs from the selections in a HouseCircleEntity and reports tab opens
 * and option picks to the host activity. initData reads the entity from the arguments and calls
 * initExpandTabView, which makes one NewHousePopView per selection and stores titles and views at
 * matching indexes in mTextArray and mViewArray. A tab press runs doExpandTabClick, and an option
 * pick in a popup runs onRefresh. The host must implement OnScorllListViewListener, which onAttach
 * enforces. mIndex carries the last opened tab from the press to the later pick.
 */
package com.sydaria.ui.house.bankuai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.house.HouseCircleEntity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.widget.NewHousePopView;
import com.sydaria.widget.popup.ExpandTabView;

import java.util.ArrayList;
import java.util.List;

public class HouseSelectFragment extends BaseFishFragment {
    public interface OnScorllListViewListener {
        void onScorllListView();

        void onSearchBySelectKeyword(String select_key, int clickPosition);
    }

    ExpandTabView expandTabView;
    OnScorllListViewListener mCallback;
    HouseCircleEntity mEntity;
    /**
     * Index of the tab last opened with options in doExpandTabClick; onRefresh passes it to
     * onSearchBySelectKeyword, not the position it finds itself.
     */
    int mIndex;
    String categoryId;

    ArrayList<String> mTextArray = new ArrayList<>();
    ArrayList<View> mViewArray = new ArrayList<>();

    @Override
    public void initComponents(View v) {
        expandTabView = (ExpandTabView) v.findViewById(R.id.itemhome_select_expandtabview);
    }

    public static HouseSelectFragment newInstance(HouseCircleEntity adapter) {
        HouseSelectFragment fragment = new HouseSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_intent_home_entity", adapter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle bd = getArguments();
        // categoryId is only set when the arguments also hold an entity under the same key that
        // newInstance uses.
        if (bd != null && bd.containsKey("key_intent_home_entity")) {
            mEntity = (HouseCircleEntity) bd.getSerializable("key_intent_home_entity");
            categoryId = bd.getString("key_intent_rebate_category_id");
        }

        if (mEntity != null && mEntity.data != null) {
            // Any exception while building the tabs is logged, so initData returns normally and
            // the strip is left as built so far.
            try {
                initExpandTabView();
            } catch (Exception e) {
                Log.e(e.getMessage());
            }
        }
    }

    private void initExpandTabView() {
        // Clearing first keeps the two parallel lists aligned with the selections when the tabs
        // are rebuilt.
        mTextArray.clear();
        mViewArray.clear();
        for (int i = 0; i < mEntity.data.selections.size(); i++) {
            List<HouseCircleEntity.ConditionOption> menuData = mEntity.data.selections.get(i).value;

            NewHousePopView popView = new NewHousePopView(mContext, menuData, mEntity.data.select_key, mEntity.data.select_sub_key);
            // The view id is set to the tab index so getPositon can map a popup back to its tab.
            popView.setId(i);
            if (i == 0) {
                int selectposition = 0;
                // Only the first tab preselects an option. The loop does not break, so the last
                // option whose name equals select_key wins, and it falls back to 0 when none
                // match. For example, names [a, b, b] with select_key b give 2.
                for (int j = 0; j < mEntity.data.selections.get(i).value.size(); j++) {
                    String key = mEntity.data.selections.get(i).value.get(j).name;
                    if (key.equals(mEntity.data.select_key)) {
                        selectposition = j;
                    }
                }
                popView.setMenuSelect(selectposition);
            }
            initListener(popView);
            mTextArray.add(mEntity.data.selections.get(i).name);
            mViewArray.add(popView);
        }

        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {

            @Override
            public void onClick(View v, int clickPosition) {
                doExpandTabClick(v, clickPosition);
            }
        });
    }

    private void doExpandTabClick(View v, int clickPosition) {
        // These guards read mEntity as it is now, which refreshData may have replaced after the
        // tabs were built.
        if (mEntity == null || mEntity.data == null || !CheckUtil.isValidate(mEntity.data.selections)) {
            return;
        }

        if (clickPosition < 0 || clickPosition >= mEntity.data.selections.size()) {
            return;
        }
        HouseCircleEntity.ItemConditionEntity itemConditionEntity = mEntity.data.selections.get(clickPosition);
        if (itemConditionEntity == null) {
            return;
        }

        List<HouseCircleEntity.ConditionOption> menuData = itemConditionEntity.value;
        // A tab with options opens: it records the index, tells the host, and swaps the pressed
        // button's right icon. A tab with an empty list shows a toast and closes the popup
        // instead.
        if (CheckUtil.isValidate(menuData)) {
            mIndex = clickPosition;
            if (mCallback != null) {
                mCallback.onScorllListView();
            }
            RadioButton rbtn = (RadioButton) v;
            Drawable drawable_up = getDrawableById(R.drawable.icon_pulldown_actived);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // size first or the icon would not show.
            drawable_up.setBounds(0, 0,
                    drawable_up.getMinimumWidth(),
                    drawable_up.getMinimumHeight());
            rbtn.setCompoundDrawables(null, null, drawable_up, null);
        } else {
            ToastUtils.showToast(mActivity, R.string.default_no_data, Toast.LENGTH_SHORT);
            expandTabView.onPressBack();
        }
    }

    private void initListener(final NewHousePopView popView) {
        popView.setOnSelectListener(new NewHousePopView.OnSelectListener() {

            @Override
            public void getValue(String showText, String select_key) {
                onRefresh(popView, showText, select_key);
            }
        });
    }

    private void onRefresh(View view, String showText, String select_key) {
        // The popup closes before the title changes and the host is told, and resetUI runs last.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // The title is rewritten only when the chosen text differs from the current one, and only
        // for a view that maps to a tab.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
        if (mCallback != null) {
            mCallback.onSearchBySelectKeyword(select_key, mIndex);
        }
        expandTabView.resetUI();
    }

    private int getPositon(View tView) {
        // Returns the view's id when it lies in 0..size-1, else -1. With 3 tabs, id 2 gives 2 and
        // id 5 gives -1.
        for (int i = 0; i < mViewArray.size(); i++) {
            if (i == tView.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.itemhome_select_layout;
    }

    /**
     * Only swaps the entity; the tabs already built are not rebuilt.
     */
    public void refreshData(HouseCircleEntity entity) {
        mEntity = entity;
    }

    SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        // After an image load completes, sets both the loading and the failure placeholder of
        // imageLoader to the same colour resource.
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            imageLoader.setImageOnLoading(R.color.login_line);
            imageLoader.setImageOnLoadFail(R.color.login_line);
        }
    };

    /*
     * Closes an open popup; returns what ExpandTabView.onPressBack reports.
     */
    public boolean dismissPopupWindow() {
        // expandTabView is null until initComponents has run, and the method then reports false.
        if (expandTabView != null) {
            return expandTabView.onPressBack();
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails at attach time, with a message naming
        // the interface.
        try {
            mCallback = (OnScorllListViewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnScorllListViewListener");
        }
    }
}
