/*
 * Shows a drop-down list of topic items beneath an anchor and reports the tapped item. The
 * constructor copies the caller's items into a fresh list behind a synthetic "all" entry with tag
 * id 0, so the window shows one more row than was passed. create then builds the list and a
 * fixed-height window. Row binding, row clicks and the dismiss hook share the selected index and
 * the listener.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CircleHomeCategoryWindow {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private OnCategorySelectListener mListener;
    private RecyclerView mRecyclerView;
    private CategoryAdapter mAdapter;
    private List<InterestTopicEntity.TopicItem> items;
    /**
     * Starts at 0, so the prepended entry is highlighted until the user picks another row.
     */
    private int mCurrentSelected;

    public CircleHomeCategoryWindow(Activity activity, List<InterestTopicEntity.TopicItem> items) {
        this.mActivity = activity;
        // A null items argument throws at addAll below; an empty one leaves only the prepended
        // entry.
        this.items = new ArrayList<>();
        // Position 0 always holds this entry, so the caller's item k appears at row k + 1.
        InterestTopicEntity.TopicItem item = new InterestTopicEntity.TopicItem();
        item.isSelect = 1;
        item.name = "全部";
        item.tagid = 0;
        this.items.add(item);
        this.items.addAll(items);
        create();
    }

    private CircleHomeCategoryWindow create() {
        View view = View.inflate(mActivity, R.layout.window_circle_home_category, null);
        mRecyclerView = view.findViewById(R.id.rv_window_circle_home);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new CategoryAdapter(new CategoryDelegate());
        mAdapter.setData(items);
        mRecyclerView.setAdapter(mAdapter);

        mPopupWindow = new PopupWindow(view);
        // The background is the transparent color resource, but it is non-null, which lets outside
        // taps close the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        // Height is fixed at 176 dp converted to pixels, so longer lists scroll inside the window
        // instead of growing it.
        mPopupWindow.setHeight(DensityUtil.dip2px(mActivity, 176));
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });

        return this;
    }

    /**
     * Closes the window before dropping references. dismiss has no null check, so a second destroy
     * throws NullPointerException, as does showAtLocation after destroy.
     */
    public void destroy() {
        dismiss();
        this.mPopupWindow = null;
        this.mActivity = null;
        this.mRecyclerView = null;
        this.mListener = null;
    }

    public void showAtLocation(View view, int offsetX, int offsetY) {
        mPopupWindow.showAsDropDown(view, offsetX, offsetY);
    }

    /**
     * Private, so outside code can close the window only through destroy; row taps and outside
     * touches also close it.
     */
    private void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    public void setListener(OnCategorySelectListener listener) {
        this.mListener = listener;
    }

    public interface OnCategorySelectListener {
        void onSelected(InterestTopicEntity.TopicItem topicItem);

        void onDismiss();
    }

    final class CategoryDelegate extends BaseRecyclerDelegate<CategoryViewHolder> {

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_circle_home_category;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new CategoryViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, CategoryViewHolder holder, int position) {
            InterestTopicEntity.TopicItem item = (InterestTopicEntity.TopicItem) adapter.getItem(position);
            // The selected row is drawn in the highlight color and all others in white.
            if (mCurrentSelected == position) {
                holder.tvCategory.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.blue_highlight));
            } else {
                holder.tvCategory.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            }
            holder.tvCategory.setText(item.name);
        }
    }

    static final class CategoryViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_item_circle_home_category) TextView tvCategory;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final class CategoryAdapter extends BaseRecyclerAdapter {

        public CategoryAdapter(BaseRecyclerDelegate delegate) {
            super(delegate);
        }

        /**
         * onDismiss fires inside dismiss() first, then the highlight moves, and onSelected last
         * receives the item object. For example, tapping row 0 reports the prepended entry with
         * tag id 0.
         */
        @Override
        protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
            super.onItemClick(adapter, itemView, position);
            dismiss();
            mCurrentSelected = position;
            notifyDataSetChanged();
            if (mListener != null) {
                InterestTopicEntity.TopicItem item = (InterestTopicEntity.TopicItem) getItem(position);
                mListener.onSelected(item);
            }
        }
    }
}
