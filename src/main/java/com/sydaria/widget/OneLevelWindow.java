/*
 * Builds a pop-up list of strings from which the user picks one entry, shown in one of two row
 * styles. Builder fixes the style before the window exists. onCreateView then makes a RecyclerView
 * whose adapter gets the delegate for that style, and wraps it in a full-size RelativeLayout
 * placed by direction. The checked position, the listener and the optional second-line contents
 * are shared state that the delegates read at bind time. A row click records its position,
 * notifies the listener and dismisses the window.
 */
package com.sydaria.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.widget.recycler.HorizontalDividerItemDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 一级弹框，展示单列数据供选择
 */

public class OneLevelWindow extends BasePopWindow {

    /**
     * Stays null until onCreateView runs, so list data only reaches the rows once the view has
     * been built.
     */
    private BaseRecyclerAdapter mAdapter;
    /**
     * Set by Builder before onCreateView, which reads it to pick the row delegate and to decide
     * whether a cancel bar is added.
     */
    private @OneLevelWindowShowType
    int mShowType;
    /**
     * -1 matches no adapter position, so no row is highlighted until one is set or clicked.
     */
    private int mCurrentCheckedPosition = -1;
    private OneLevelWindowListener mListener;
    /**
     * Optional second lines for menu rows, matched to titles by index; only the menu delegate
     * reads it.
     */
    private List<String> mContents;

    /**
     * Private so that windows are made through Builder, which sets the show type first.
     */
    private OneLevelWindow(Activity activity) {
        super(activity);
    }

    /**
     * Same as passing no contents, which is always accepted, including in filter mode.
     */
    public void setData(List<String> data) {
        setData(data, null);
    }

    /**
     * The adapter is updated before the check, so a rejected call in filter mode has already
     * replaced the list titles while mContents keeps its old value.
     */
    public void setData(List<String> data, List<String> contents) {
        if (mAdapter != null) {
            mAdapter.setData(data);
        }
        if (mShowType == SHOW_AS_FILTER && contents != null) {
            throw new IllegalArgumentException(
                    "When @OneLevelWindowShowType is SHOW_AS_FILTER, unsupported content to show, Please check you showType!");
        }
        mContents = contents;
    }

    public void setCurrentCheckedPosition(int position) {
        mCurrentCheckedPosition = position;
    }

    public void setListener(OneLevelWindowListener listener) {
        mListener = listener;
    }

    /**
     * Package-private; Builder calls it right after construction.
     */
    void setShowType(@OneLevelWindowShowType int showType) {
        mShowType = showType;
    }

    /**
     * Builds the list and its delegate from mShowType, so the type must already be set; a value
     * other than the two constants adds no delegate.
     */
    @Override
    protected View onCreateView(Context context, int direction) {
        RecyclerView rvOneLevel = new RecyclerView(context);
        rvOneLevel.setLayoutManager(new LinearLayoutManager(context));
        rvOneLevel.setHasFixedSize(true);
        // The adapter is an anonymous subclass so that row clicks can update the window's own
        // state.
        mAdapter = new BaseRecyclerAdapter() {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // Stored before the listener runs, so a listener that reopens or queries the
                // window sees the new choice; dismiss comes last.
                mCurrentCheckedPosition = position;
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
                dismiss();
            }
        };
        switch (mShowType) {
            case SHOW_AS_FILTER:
                mAdapter.addDelegate(new OneLevelShowAsFilterDelegate(context));
                break;
            case SHOW_AS_MENU:
                mAdapter.addDelegate(new OneLevelShowAsMenuDelegate());
                break;
        }
        // A divider of size 1 in the line colour is drawn between rows.
        rvOneLevel.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .size(1).color(context.getResources().getColor(R.color.line_color))
                .build());
        rvOneLevel.setAdapter(mAdapter);
        return createViewByDirection(rvOneLevel, direction);
    }

    /**
     * The root fills its parent, and the list is placed inside it by direction; menu mode also
     * adds a cancel bar.
     */
    private View createViewByDirection(RecyclerView recyclerView, int direction) {
        RelativeLayout layout = new RelativeLayout(recyclerView.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);
        // A tap on the root outside the list and the cancel bar closes the window.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Context context = recyclerView.getContext();
        // Rows wrap their content in height, so a short list leaves backdrop space that can be
        // tapped to dismiss.
        RelativeLayout.LayoutParams recyclerViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Drop-down pins the list to the top with the menu cancel bar after it. From-bottom pins it
        // to the bottom, above the cancel bar in menu mode. Other values add no placement rule.
        switch (direction) {
            case SHOW_DIRECTION_AS_DROP_DOWN:
                recyclerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (mShowType == SHOW_AS_MENU) {
                    TextView cancel = createCancel(context);
                    RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancel.getLayoutParams();
                    // BELOW needs an id on the list, which has none until one is generated here.
                    recyclerView.setId(View.generateViewId());
                    cancelParams.addRule(RelativeLayout.BELOW, recyclerView.getId());
                    layout.addView(cancel);
                }
                break;
            case SHOW_DIRECTION_FROM_BOTTOM:
                if (mShowType == SHOW_AS_MENU) {
                    TextView cancel = createCancel(context);
                    RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancel.getLayoutParams();
                    cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layout.addView(cancel);
                    // Works because createCancel gives the bar a fixed resource id; without it
                    // ABOVE would point at no view.
                    recyclerViewParams.addRule(RelativeLayout.ABOVE, cancel.getId());
                } else {
                    recyclerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                break;
        }
        recyclerView.setLayoutParams(recyclerViewParams);
        layout.addView(recyclerView);
        return layout;
    }

    /**
     * Builds a 44dp-high full-width bar that dismisses the window when tapped. It already carries
     * RelativeLayout params, which lets callers cast getLayoutParams and add rules to them.
     */
    private TextView createCancel(Context context) {
        TextView cancel = new TextView(context);
        cancel.setId(R.id.tv_one_level_window_cancel);
        cancel.setTextColor(context.getResources().getColor(R.color.text_color));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
        cancel.setText("取消");
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44));
        cancel.setLayoutParams(cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return cancel;
    }

    // <editor-fold desc="SHOW_AS_FILTER">

    private final class OneLevelShowAsFilterDelegate extends BaseRecyclerDelegate<OneLevelShowAsFilterViewHolder> {

        /**
         * Converted from dp once, at construction: 12dp side padding and 44dp row height.
         */
        private final int mPadding;
        private final int mHeight;

        OneLevelShowAsFilterDelegate(Context context) {
            mPadding = DensityUtil.dip2px(context, 12);
            mHeight = DensityUtil.dip2px(context, 44);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new OneLevelShowAsFilterViewHolder(itemView);
        }

        /**
         * Colour and check icon are set on every bind, because recycled rows keep what an earlier
         * position left on them.
         */
        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, OneLevelShowAsFilterViewHolder holder, int position) {
            String title = (String) adapter.getItem(position);
            holder.tvItem.setText(title);
            // For example, with mCurrentCheckedPosition 2 only the third row is activated; with -1
            // none is.
            holder.tvItem.setActivated(position == mCurrentCheckedPosition);
            if (holder.tvItem.isActivated()) {
                // The check icon goes in the right-hand compound slot.
                holder.tvItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_window_item_selected, 0);
                // This explicit colour replaces the selector colour set in onCreateLayout.
                holder.tvItem.setTextColor(getActivity().getResources().getColor(R.color.blue_highlight));
            } else {
                holder.tvItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.tvItem.setTextColor(getActivity().getResources().getColor(R.color.title_color));
            }
        }

        /**
         * No layout resource is used; the row view is built in code by onCreateLayout.
         */
        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return 0;
        }

        /**
         * Creates each row as a bare TextView, which the filter holder takes as its only view.
         */
        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            TextView tv = new TextView(context);
            tv.setTextColor(context.getResources().getColor(R.color.txtcolor_black_to_blue_selector));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setBackgroundColor(context.getResources().getColor(R.color.white));
            tv.setPadding(mPadding, 0, mPadding, 0);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
            tv.setLayoutParams(lp);
            return tv;
        }

    }

    /**
     * Holds the row TextView; no view binding is needed because the row is that TextView.
     */
    static final class OneLevelShowAsFilterViewHolder extends BaseRecyclerViewHolder {

        TextView tvItem;

        OneLevelShowAsFilterViewHolder(View itemView) {
            super(itemView);
            // This cast holds only for views made by OneLevelShowAsFilterDelegate.onCreateLayout.
            tvItem = (TextView) itemView;
        }

    }

    // </editor-fold>

    // <editor-fold desc="SHOW_AS_MENU">

    private final class OneLevelShowAsMenuDelegate extends BaseRecyclerDelegate<OneLevelShowAsMenuViewHolder> {

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new OneLevelShowAsMenuViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, OneLevelShowAsMenuViewHolder holder, int position) {
            // Each bind starts from the title-only state, because a recycled row may still show
            // content from another position.
            holder.tvItemOneLevelWindowContent.setVisibility(View.GONE);
            holder.splitItemOneLevelWindow.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvItemOneLevelWindowTitle.getLayoutParams();
            // The title starts centred and is only moved above the split when content is present.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            String title = (String) adapter.getItem(position);
            holder.tvItemOneLevelWindowTitle.setText(title);
            // Contents may be shorter than the titles: with two contents, rows from index 2 on
            // show only the title; an empty or null string also leaves the row title-only.
            if (mContents != null && mContents.size() > position) {
                String content = mContents.get(position);
                if (!TextUtils.isEmpty(content)) {
                    holder.tvItemOneLevelWindowContent.setVisibility(View.VISIBLE);
                    holder.splitItemOneLevelWindow.setVisibility(View.VISIBLE);
                    params.addRule(RelativeLayout.ABOVE, holder.splitItemOneLevelWindow.getId());
                    holder.tvItemOneLevelWindowContent.setText(content);
                }
            }
        }

        /**
         * Uses the inflated item layout whose ids the _ViewBinding class looks up.
         */
        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_one_level_window;
        }

    }

    /**
     * Its fields are filled by OneLevelWindow$OneLevelShowAsMenuViewHolder_ViewBinding through the
     * ids in the BindView annotations.
     */
    static final class OneLevelShowAsMenuViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_item_one_level_window_title)
        TextView tvItemOneLevelWindowTitle;
        @BindView(R.id.tv_item_one_level_window_content)
        TextView tvItemOneLevelWindowContent;
        @BindView(R.id.iv_item_one_level_window_choice_flag)
        ImageView ivItemOneLevelWindowChoiceFlag;
        @BindView(R.id.split_item_one_level_window)
        View splitItemOneLevelWindow;

        OneLevelShowAsMenuViewHolder(View itemView) {
            super(itemView);
        }

    }

    // </editor-fold>

    @IntDef({SHOW_AS_FILTER, SHOW_AS_MENU})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OneLevelWindowShowType {
    }

    /**
     * Valid values of OneLevelWindowShowType; the annotation has source retention, so only tools
     * check it, not the running code.
     */
    public static final int SHOW_AS_FILTER = 0;
    public static final int SHOW_AS_MENU = 1;

    /**
     * Receives the adapter position of the clicked row, called just before the window dismisses.
     */
    public interface OneLevelWindowListener {

        void onItemClick(int position);

    }

    public static final class Builder extends BasePopWindow.Builder {

        /**
         * Filter style unless setShowType is called before the window is created.
         */
        private @OneLevelWindowShowType
        int mShowType = SHOW_AS_FILTER;

        public Builder(Activity activity) {
            super(activity);
        }

        public void setShowType(@OneLevelWindowShowType int showType) {
            mShowType = showType;
        }

        /**
         * Passes the chosen type to the new window before returning it, so its onCreateView can
         * read it. The cast to T is unchecked and holds only when the caller expects an
         * OneLevelWindow or a supertype.
         */
        @Override
        protected <T extends BasePopWindow> T onCreateWindow(Activity activity) {
            OneLevelWindow w = new OneLevelWindow(activity);
            w.setShowType(mShowType);
            return (T) w;
        }
    }

}
