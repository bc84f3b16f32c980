/*
 * Full-screen translucent popup that lists strings in a RecyclerView, with one row drawn as
 * selected and a button that closes it. The constructor inflates the layout, attaches the adapter
 * through fetchData, sets up the window and wires the close paths; the host then registers a
 * HolderClickListener. Tapping a row's text passes its position and string to that listener and
 * closes the window. The selected index is fixed at construction and row taps do not change it.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义PopupWindow
 */
public class CommSelectTypePopupWindow extends PopupWindow {
    CategoryQuanAdapter mAdapter;
    private HolderClickListener mHolderClickListener;
    /**
     * The constructor replaces this with the caller's list. The rows and the click callback both
     * read that same list.
     */
    private List<String> quanlist = new ArrayList<String>();
    /**
     * Index whose text is drawn dark; -1 or any out-of-range value highlights no row.
     */
    int selectIndex = -1;
    RecyclerView firstlist;
    public Resources res;
    public View mMenuView;
    Activity mContext;

    @SuppressWarnings("deprecation")
    public CommSelectTypePopupWindow(final Activity context, List<String> mList, int selectindex) {
        super(context);
        res = context.getResources();
        quanlist = mList;
        mContext = context;
        this.selectIndex = selectindex;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.poppupwindow_comm_selecttype, null);
        firstlist = (RecyclerView) mMenuView.findViewById(R.id.selectlist);
        firstlist.setLayoutManager(new LinearLayoutManager(context));
        // Runs after the RecyclerView has its layout manager and before the window gets its
        // content. A failure while building the adapter is logged and leaves the list without an
        // adapter.
        this.fetchData();
        Button calclebtn = (Button) mMenuView.findViewById(R.id.calclebtn);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        // 触摸弹出框任意位置即销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        calclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // On devices where UIHelper reports a smart bar, the host activity's navigation bar is
        // hidden through its decor view.
        if (UIHelper.hasSmartBar()) {
            //隐藏虚拟按键
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            context.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    protected void fetchData() {
        try {
            mAdapter = new CategoryQuanAdapter(new CategoryQuanDelegate());
            mAdapter.setData(quanlist);
            firstlist.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Must be called before any row is tapped, since the row click calls the listener without a
     * null check.
     */
    public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
        this.mHolderClickListener = holderClickListener;
    }

    public interface HolderClickListener {
        void onHolderClick(int position, String title);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    private int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    final class CategoryQuanDelegate extends BaseRecyclerDelegate<CategoryQuanViewHolder> {


        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_circle_publish_category;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new CategoryQuanViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, CategoryQuanViewHolder holder, final int position) {
            final String item = (String) adapter.getItem(position);
            // The final copy lets the click handler report the row this view was bound to.
            final int mPosition = position;
            holder.tvCategory.setText(item);
            if (selectIndex == position) {
                holder.tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_color_1a1a1a));
            } else {
                holder.tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_color_666666));
            }
            holder.tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the choice before closing, taking the string from quanlist, the same
                    // list the adapter was given.
                    mHolderClickListener.onHolderClick(mPosition, quanlist.get(mPosition));
                    dismiss();
                }
            });
        }
    }

    static final class CategoryQuanViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_item_circle_publish_category)
        TextView tvCategory;

        public CategoryQuanViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds nothing to the base adapter; row clicks are wired per view in the delegate.
     */
    class CategoryQuanAdapter extends BaseRecyclerAdapter {
        public CategoryQuanAdapter(BaseRecyclerDelegate delegate) {
            super(delegate);
        }
    }
}
