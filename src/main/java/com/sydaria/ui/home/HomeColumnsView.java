/*
 * A horizontally scrolling strip of home-page column entries, each half the screen wide, so two
 * fit on screen at a time. The constructor creates a horizontal LinearLayout container, then the
 * shared child layout params and the adapter. setData clears the container, hands the list to the
 * adapter, and inflates one child per item through the adapter's getView. It hides the whole strip
 * when the list is null or empty. Tapping a child logs an analytics event with the entry title and
 * opens its url.
 */
package com.sydaria.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.widget.InsideHorizontalScrollView;

import java.util.List;

/**
 * 主界面 首页栏目 view
 */

public class HomeColumnsView extends InsideHorizontalScrollView {
    /**
     * 容器
     */
    private LinearLayout mContainer;
    /**
     * 子类 布局参数
     */
    private LinearLayout.LayoutParams mChildParams;

    /**
     * 适配器
     */
    private ColumnsAdapter mAdapter;

    public HomeColumnsView(Context context) {
        this(context, null);
    }

    public HomeColumnsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeColumnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The container must exist before setData runs, because setData clears it first.
        createContainer();
        initParams();
    }

    void setData(List<HotTodayEntity.MenuIcon> list) {
        // Old children are removed before the new list is applied, so repeated calls replace the
        // entries instead of adding to them.
        mContainer.removeAllViews();
        mAdapter.setData(list);
        if (list != null && list.size() != 0) {
            setVisibility(VISIBLE);
            createChild();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 创建容器
     */
    private void createContainer() {
        setBackgroundColor(getResources().getColor(R.color.white));

        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mContainer.setLayoutParams(params);
        addView(mContainer);
    }

    /**
     * 初始化各个参数
     */
    private void initParams() {
        // 创建参数
        mChildParams = new LinearLayout.LayoutParams(
                calculateChildWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // 初始化适配器
        mAdapter = new ColumnsAdapter(getContext());
    }

    /**
     * 创建子view
     */
    private void createChild() {
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null convertView is passed each time, so every item gets a newly inflated view and
            // none are reused.
            View view = mAdapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnViewClickListener(getContext(), (HotTodayEntity.MenuIcon) mAdapter.getItem(i)));
            // All children share one LayoutParams instance, so a change to mChildParams applies to
            // every column.
            view.setLayoutParams(mChildParams);
            mContainer.addView(view);
        }
    }


    /**
     * The width is half the screen. For example, on a 1080 px wide screen each column is 540 px.
     */
    private int calculateChildWidth() {
        // 屏幕宽度
        int screenWidth = AppHelper.getScreenWidth(getContext());
        // 每一个的宽度 就是屏幕宽度 除以 要显示的个数
        return screenWidth / 2;
    }


    /**
     * 首页 栏目 view 监听器
     */
    private static final class OnViewClickListener implements View.OnClickListener {

        private Context mContext;
        private HotTodayEntity.MenuIcon mCate;

        /**
         * Each listener holds its own entry, so a click reports and opens that column's title and
         * url.
         */
        OnViewClickListener(Context context, HotTodayEntity.MenuIcon cate) {
            mContext = context;
            mCate = cate;
        }

        @Override
        public void onClick(View v) {
            UmengOnEvent.onEvent(mContext, "q_index_column", mCate.title);
            UrlParse.parseUrl(mCate.url, mContext);
        }
    }


    /**
     * 基础 adapter
     */
    private static final class ColumnsAdapter extends BaseAdapter {

        private List<HotTodayEntity.MenuIcon> mData;
        private Context mContext;
        private LayoutInflater mInflater;
        private int width60;

        /**
         * The list is stored as given, not copied, so later changes to the caller's list show up
         * here.
         */
        void setData(List data) {
            mData = data;
        }

        ColumnsAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            width60 = DensityUtil.dip2px(context, 60);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions and a missing list return null instead of throwing.
            return mData != null && position < mData.size() ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated once and keep their child lookups in a tag holder for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listview_item_home_columns, parent, false);
                holder.ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_home_columns_icon);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_list_item_home_columns_content);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_list_item_home_columns_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HotTodayEntity.MenuIcon cate = (HotTodayEntity.MenuIcon) getItem(position);

            holder.tvContent.setText(cate.descrip);
            holder.tvTitle.setText(cate.title);
            // The icon is loaded as a circle sized to 60dp in pixels, computed once in the
            // constructor.
            Fresco.loadAsCircle(holder.ivIcon, cate.icon, width60, width60);
            return convertView;
        }

        /**
         * 缓存
         */
        private static final class ViewHolder {

            /**
             * 使用facebook 圆形图
             */
            private SimpleDraweeView ivIcon;

            /**
             * 介绍
             */
            private TextView tvContent;

            /**
             * 标题
             */
            private TextView tvTitle;
        }
    }
}
