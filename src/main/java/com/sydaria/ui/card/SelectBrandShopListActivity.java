/*
 * Shows a list of shops taken from a FacePayEntity passed in the intent, and lets the user pick
 * one; the pick is sent back to the caller as a row index. initData reads the entity and the
 * current selection, then fetchData builds a BrandAdapter over the entity's shop list. No network
 * call is made: pull-to-refresh only rebuilds the adapter from the same entity, and loading more
 * pages is turned off. Tapping a row stores its index, puts it in the result intent and closes the
 * screen.
 */
package com.sydaria.ui.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.FacePayEntity;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.pay.FacePayActivity;

import java.util.List;

public class SelectBrandShopListActivity extends BaseFishListActivity
        implements XListView.IXListViewListener {

    XListView mListView;
    int curPage = 1;
    FacePayEntity mEntity;
    BrandAdapter mAdapter;
    int myselectposition;

    public String getTopTitle() {
        return "门店选择";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.rebate_activity_shop;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mListView = findXListView();
        // Every shop arrives at once inside the intent, so there is no next page to load.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader
                .getImageLoader(), true, false));

    }

    @Override
    protected void initData() {

        mEntity = (FacePayEntity) getIntent().getSerializableExtra("entity");
        // Bundle.getInt returns 0 when the key is missing, so the first shop is marked as selected
        // by default.
        myselectposition = getIntent().getExtras().getInt("selectposition");
        // Nothing is fetched here, so the loading bar is hidden straight away.
        hideLoadingBar();

        if (mEntity != null) {
            fetchData(mEntity);
        }

    }

    /**
     * 填充数据
     *
     */
    private void fetchData(FacePayEntity result) {
        // 填充数据

        mAdapter = new BrandAdapter(mContext, result.data.shop.data, myselectposition);
        // Swapping in a new adapter also resets the checkmark to myselectposition, because the
        // constructor takes that value again.
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void refreshXListView() {
        // curPage keeps its start value of 1 in this class, so this ends the pull-to-refresh
        // animation and stamps the refresh time.
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        if (mEntity != null) {
            fetchData(mEntity);
        }
        refreshXListView();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 填充数据Adapter
     */
    class BrandAdapter extends SimpleBaseAdapter<FacePayEntity.BrandShop> {
        /**
         * 哪个item被选中
         */

        private boolean[] isChice;
        /**
         * The row index whose checkmark is shown; getItemView compares each position against it.
         */
        private int selectedPosition = 0;
        Context mContext;

        public BrandAdapter(Context ctx, List<FacePayEntity.BrandShop> listData, int sposition) {
            super(ctx, listData);
            // The flag array has one slot per shop, and only the slot at sposition starts as true.
            isChice = new boolean[listData.size()];
            selectedPosition = sposition;
            this.mContext = ctx;
            for (int i = 0; i < listData.size(); i++) {
                if (selectedPosition == i) {
                    isChice[i] = true;
                } else {
                    isChice[i] = false;
                }
            }
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.select_brandshop_item;
        }

        /**
         * An empty list still reports one row, so getItemView can draw the no-data layout in that
         * single slot.
         */
        public int getCount() {
            int mListCount;
            if (data.size() == 0) {
                mListCount = 1;
            } else {
                mListCount = data.size();
            }

            return mListCount;
        }


        public void setSelectedPosition(int position) {
            /**
             * 记录哪个位置被选中了
             */
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public void chiceState(int post) {
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            View view = convertView;

            // Empty data: a fresh no-data view is inflated each time and its message is cleared,
            // so only the layout's other content shows.
            if (0 == data.size()) {
                view = View.inflate(mContext, R.layout.widget_no_data, null);
                TextView t = (TextView) view.findViewById(R.id.default_no_data_txt);
                t.setText("");
            } else {

                FacePayEntity.BrandShop re = data.get(position);

                TextView name = (TextView) holder.getView(R.id.select_brandshop_item_name_tv);
                ImageView select = (ImageView) holder.getView(R.id.select_brandshop_item_selectimg);
                LinearLayout layout = (LinearLayout) holder.getView(R.id.select_brandshop_item_lin);
                name.setText(re.name);
                // Only one row shows the check image, the one equal to selectedPosition; every
                // other row hides it and its space collapses.
                if (selectedPosition == position) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setVisibility(View.GONE);
                }

                final int finalPosition = position;
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // setSelectedPosition must run before the intent is built, because the
                        // extra reads selectedPosition rather than finalPosition.
                        setSelectedPosition(finalPosition);
                        chiceState(finalPosition);

                        Intent intent = new Intent(mContext, FacePayActivity.class);
                        intent.putExtra("selectposition", selectedPosition);
                        // The caller gets the chosen index through onActivityResult under the key
                        // "selectposition"; finish() closes the list right away.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }

            return view;
        }

    }

}
