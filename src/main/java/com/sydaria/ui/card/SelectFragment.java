/*
 * Builds a filter bar for an item-home screen from the menu in an ItemHomeEntity passed as a
 * fragment argument, and reports the user's choices to the host activity. initExpandTabView
 * creates one NewPopView per menu entry, sets each view's id to its menu index, and gives
 * ExpandTabView the menu labels and views. A tab click is checked in doExpandTabClick, which
 * stores the tab index in mIndex and asks the host to scroll its list. Choosing an option in a
 * popup goes through onRefresh, which updates the tab title and passes the option key and mIndex
 * to the host. onAttach must succeed first, because the host activity is cast to
 * OnScorllListViewListener there.
 */
package com.sydaria.ui.card;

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
import com.sydaria.bean.card.ItemHomeEntity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.widget.popup.ExpandTabView;
import com.sydaria.widget.popup.NewPopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */
public class SelectFragment extends BaseFishFragment {

    ExpandTabView expandTabView;
    ArrayList<String> mTextArray = new ArrayList<String>();
    ArrayList<View> mViewArray = new ArrayList<View>();
    String categoryId;
    ItemHomeEntity mEntity;
    OnScorllListViewListener mCallback;
    /**
     * Index of the tab most recently opened with options. It is sent along with every selected
     * key.
     */
    int mIndex;

    @Override
    public int getMainContentViewId() {
        return R.layout.itemhome_select_layout;
    }

    /**
     * Implemented by the host activity. onScorllListView runs when a filter tab opens, and
     * onSearchBySelectKeyword runs with the chosen option key and tab index.
     */
    public interface OnScorllListViewListener {
        /**
         * 滚动listview
         */
        void onScorllListView();

        /**
         * 筛选
         * @param key
         * @param index
         */
        void onSearchBySelectKeyword(String key, int index);//筛选接口
    }

    @Override
    public void initComponents(View view) {
        expandTabView = (ExpandTabView) view.findViewById(R.id.itemhome_select_expandtabview);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if ((bundle != null) && bundle.containsKey("key_intent_home_entity")) {
            mEntity = (ItemHomeEntity) bundle.getSerializable("key_intent_home_entity");
            // Both values are read only when the entity key is present; otherwise mEntity stays
            // null and no tabs are built.
            categoryId = bundle.getString("key_intent_rebate_category_id");
        }
        if (mEntity != null && null != mEntity.data) {
            try {
                // An exception while building the tabs, such as from an option with a null key, is
                // only logged, and the bar may be left partly filled.
                initExpandTabView();
            } catch (Exception e) {
                Log.e(e.getMessage());
            }
        }

    }

    /**
     * 初始化筛选
     */

    private void initExpandTabView() {
        // Both lists are cleared first, so calling this again rebuilds the tabs instead of
        // appending duplicates.
        mTextArray.clear();
        mViewArray.clear();
        for (int index = 0; index < mEntity.data.menu.size(); index++) {
            List<ItemHomeEntity.ConditionOption> list = mEntity.data.menu
                    .get(index).option;
            NewPopView popupView = new NewPopView(mContext, list, mEntity.data.select_key, mEntity.data.select_sub_key);
            // The id set here is the menu index that getPositon later matches against.
            popupView.setId(index);
            if (index == 0) {
                int selectposition = 0;
                // Only the first menu gets a preset selection: the option whose key equals
                // select_key. If several match, the last one wins; if none match, option 0 is
                // used.
                for (int i = 0; i < mEntity.data.menu.get(index).option.size(); i++) {
                    String key = mEntity.data.menu.get(index).option.get(i).key;
                    if (key.equals(mEntity.data.select_key)) {
                        selectposition = i;
                    }
                }
                popupView.setMenuSelect(selectposition); // 设置默认选中值
            }
            initListener(popupView);
            mTextArray.add(mEntity.data.menu.get(index).label);
            mViewArray.add(popupView);

        }
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
            @Override
            public void onClick(View view, int selectPosition) {
                doExpandTabClick(view, selectPosition);
            }
        });

    }

    /**
     * 筛选按钮点击监听
     * @param view
     * @param selectPosition
     */
    private void doExpandTabClick(View view, int selectPosition) {
        if ((mEntity != null) && null != mEntity.data && CheckUtil.isValidate(mEntity.data.menu)) {
            ItemHomeEntity.ItemConditionEntity itemConditionEntity = mEntity.data.menu.get(selectPosition);
            if (itemConditionEntity != null) {
                List<ItemHomeEntity.ConditionOption> props = itemConditionEntity.option;
                // A tab with no options shows the no-data toast and closes the popup at once, and
                // mIndex stays unchanged.
                if (!CheckUtil.isValidate(props)) {
                    ToastUtils.showToast(mActivity, R.string.default_no_data, Toast.LENGTH_SHORT);
                    expandTabView.onPressBack();
                } else {
                    mIndex = selectPosition;
                    if (mCallback != null) {
                        mCallback.onScorllListView();
                    }
                    // The clicked view is assumed to be a RadioButton; its right-hand drawable
                    // changes to the active pull-down arrow.
                    RadioButton rButton = (RadioButton) view;
                    Drawable img_on = getDrawableById(R.drawable.icon_pulldown_actived);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                            img_on.getMinimumHeight());
                    rButton.setCompoundDrawables(null, null, img_on, null);
                }
            }

        }
    }

    /**
     * 初始化筛选点击监听
     *
     * @param popupView
     */
    private void initListener(NewPopView popupView) {
        popupView.setOnSelectListener(new NewPopView.OnSelectListener() {

            @Override
            public void getValue(String showText, String key) {
                onRefresh(popupView, showText, key);
            }
        });
    }

    private void onRefresh(View view, String showText, String key) {
        // The popup is closed before the title is updated and before the host is notified.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // The title is rewritten only when the tab is found and its text actually changed.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
        if (mCallback != null) {
            // The key is paired with mIndex, the tab stored by the latest doExpandTabClick, and
            // not with the popup's own id.
            mCallback.onSearchBySelectKeyword(key, mIndex);
        }
        expandTabView.resetUI();
    }

    /**
     * Returns the view's id when that id is a valid index into mViewArray, otherwise -1. For
     * example, with 3 tabs, id 2 gives 2 and id 5 gives -1.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (i == tView.getId())
                return i;
        }
        return -1;
    }

    /**
     * Only the entity reference is replaced; the tabs keep showing the old menu until
     * initExpandTabView runs again.
     */
    public void refreshData(ItemHomeEntity mEntity) {
        this.mEntity = mEntity;
    }

    public boolean dismissPopupWindow() {
        // Returns false when the view is not yet created; otherwise returns what onPressBack
        // reports.
        return expandTabView != null && expandTabView.onPressBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here with a message naming it.
            mCallback = (OnScorllListViewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnScorllListViewListener");
        }
    }

    /**
     * After each image finishes loading, the shared loader's loading and failure placeholders are
     * set to the login_line color.
     */
    SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            imageLoader.setImageOnLoading(R.color.login_line);
            imageLoader.setImageOnLoadFail(R.color.login_line);
        }
    };

}
