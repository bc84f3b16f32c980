/*
 * Wraps a PopupWindow that shows a vertical list of strings below an anchor view and reports which
 * row the user taps. The constructor stores the list and starting selection, then create builds
 * the RecyclerView, adapter and window in one pass. The bind delegate, the adapter's click handler
 * and the dismiss hook all read the outer class's shared selected index and listener. Tapping a
 * row closes the window, moves the highlight and then reports the choice.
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
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

import java.util.List;

public class CategorySelectWindow {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private OnCategorySelectListener mListener;
    private RecyclerView mRecyclerView;
    private CategoryAdapter mAdapter;
    private List<String> items;
    /**
     * Row index drawn in the highlighted color. Rows are compared by position, so an index outside
     * the list highlights nothing.
     */
    private int mCurrentSelected;

    public CategorySelectWindow(Activity activity, List<String> myitems, int mSelected) {
        this.mActivity = activity;
        this.items = myitems;
        this.mCurrentSelected = mSelected;
        create();
    }

    /**
     * Must run before any show call; the constructor ignores the returned this.
     */
    private CategorySelectWindow create() {
        View view = View.inflate(mActivity, R.layout.window_category, null);
        mRecyclerView = view.findViewById(R.id.rv_window_select);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // Lets the list measure itself from its rows, so the window's WRAP_CONTENT height fits the
        // content.
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CategoryAdapter(new CategoryViewDelegate());
        mAdapter.setData(items);
        mRecyclerView.setAdapter(mAdapter);

        mPopupWindow = new PopupWindow(view);
        // A background drawable together with outside-touchable lets taps outside the window close
        // it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // Every close is forwarded to the listener's onDismiss, whether it comes from a row tap,
        // an outside touch or dismiss().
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
     * Drops references without closing the window. After this, showAtLocation must not be called
     * because the window field is null; dismiss and isShowing tolerate the null.
     */
    public void destroy() {
        this.mPopupWindow = null;
        this.mActivity = null;
        this.mRecyclerView = null;
        this.mListener = null;
    }

    /**
     * Despite the name, the window drops below the anchor, shifted by the given pixel offsets.
     */
    public void showAtLocation(View view, int offsetX, int offsetY) {
        mPopupWindow.showAsDropDown(view, offsetX, offsetY);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    public void setListener(OnCategorySelectListener listener) {
        this.mListener = listener;
    }

    public interface OnCategorySelectListener {
        void onSelected(int position, String item);
        void onDismiss();
    }

    final class CategoryViewDelegate extends BaseRecyclerDelegate<CategoryViewHolder> {

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_circleheader_category;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new CategoryViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, CategoryViewHolder holder, int position) {
            String item = (String) adapter.getItem(position);
            // Only the row at mCurrentSelected gets the darker text color; every other row gets
            // the lighter one.
            if (mCurrentSelected == position) {
                holder.tvCategory.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_color_212121));
            } else {
                holder.tvCategory.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_color_888888));
            }
            holder.tvCategory.setText(item);
        }
    }

    static final class CategoryViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_item_circle_header_category) TextView tvCategory;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final class CategoryAdapter extends BaseRecyclerAdapter {

        public CategoryAdapter(BaseRecyclerDelegate delegate) {
            super(delegate);
        }

        /**
         * dismiss() fires onDismiss synchronously first. Then the new index is stored and all rows
         * are rebound so the highlight moves, and onSelected runs last. For example, tapping row 2
         * of [A, B, C] yields onDismiss() and then onSelected(2, "C").
         */
        @Override
        protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
            super.onItemClick(adapter, itemView, position);
            dismiss();
            mCurrentSelected = position;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onSelected(position, (String) getItem(position));
            }
        }
    }
}
