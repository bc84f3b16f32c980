/*
 * A two-column popup menu: the left list shows the level-one items given to setData, and the right
 * list shows the level-two items of the level-one entry whose id is current. Subclasses turn
 * positions into ids and fill in row text, while this class keeps the selection as two ids and
 * turns ids back into positions with a linear scan. A left click switches the level-one id and
 * rebuilds the right list. A right click records the level-two id, reports both ids to the
 * SecondLevelMenuListener and dismisses. setData needs rvLeft and rvRight, which are bound in
 * onCreateView.
 */
package com.sydaria.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 二级菜单window
 */
public abstract class SecondLevelWindow extends BasePopWindow {
    /**
     * Optional; while it is null a right click still records the id and dismisses the window.
     */
    private SecondLevelMenuListener mListener;
    @BindView(R.id.rv_view_white_bar_category_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_view_white_bar_category_right)
    RecyclerView rvRight;
    private BaseRecyclerAdapter mLeftAdapter;
    //one和two的id  用来标记选中状态和获取two的数据
    private int mCurrentLevelOneId, mCurrentLevelTwoId;
    //数据
    private List mData;

    protected SecondLevelWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected final View onCreateView(Context context, int direction) {
        View view = View.inflate(context, R.layout.view_white_bar_category_window, null);
        ButterKnife.bind(this, view);
        // Clicks on the root view itself, outside what the two lists handle, close the window.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rvLeft.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRight.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    private int getLevelOneCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Returns null for a negative or too large position, or when no data is set; the subclasses
     * map that to id -1 or to no children.
     */
    protected Object getLevelOneItemByPosition(int levelOnePosition) {
        return levelOnePosition >= 0 && mData != null && mData.size() > levelOnePosition ? mData.get(levelOnePosition) : null;

    }

    protected abstract int getLevelOneIdByPosition(int levelOnePosition);

    protected abstract int getLevelTowIdByPosition(int levelOnePosition, int levelTwoPosition);

    protected abstract List getLevelTwoItemsByPosition(int levelOnePosition);

    protected abstract void onBindLevelOneChildViewHolder(LeftViewHolder holder, int levelOnePosition);

    protected abstract void onBindLevelTwoChildViewHolder(RightViewHolder holder, int levelOnePosition, int levelTwoPosition);

    public void setListener(SecondLevelMenuListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the data and both selected ids, builds a fresh left delegate and adapter, then
     * fills the right list. With level-one ids 5, 8 and 9 and currentCateId 8, setRightAdapter
     * returns position 1 and the left list scrolls so row 1 sits at the top. An id not in the list
     * returns -1 and leaves the scroll as it was.
     */
    public void setData(List list, int currentCateId, int currentSubCateId) {
        mData = list;
        mCurrentLevelOneId = currentCateId;
        mCurrentLevelTwoId = currentSubCateId;
        final LeftDelegate delegate = new LeftDelegate(getActivity(), mCurrentLevelOneId);
        mLeftAdapter = new BaseRecyclerAdapter(delegate) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // The delegate keeps its own copy of the current id, so it must be updated before
                // notifyDataSetChanged rebinds every row with the new highlight.
                // mCurrentLevelTwoId is kept, so the rebuilt right list highlights a child only if
                // one has that same id.
                mCurrentLevelOneId = getLevelOneIdByPosition(position);
                delegate.setCurrentId(mCurrentLevelOneId);
                mLeftAdapter.notifyDataSetChanged();
                setRightAdapter();

            }
        };
        // Bridges the delegate to this window: rows get their text from the subclass and are
        // highlighted when their id equals the delegate's current id.
        delegate.setListener(new MenuListener() {
            @Override
            void onBindLeftChildViewHolder(LeftViewHolder holder, int position) {
                SecondLevelWindow.this.onBindLevelOneChildViewHolder(holder, position);
            }

            @Override
            int getCurrentId(int position) {
                return getLevelOneIdByPosition(position);
            }


        });
        rvLeft.setAdapter(mLeftAdapter);
        mLeftAdapter.setData(mData);
        //显示右边列表，并把左边列表滚动到当前选中项
        int pos = setRightAdapter();
        if (pos >= 0)
            ((LinearLayoutManager) rvLeft.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
    }

    /**
     * Builds a new right delegate and adapter for the current level-one id on every call, scrolls
     * to the child whose id equals mCurrentLevelTwoId and returns the level-one position, or -1.
     * With no matching level-one id, getLevelOneItemByPosition(-1) is null, the subclasses give
     * back a null child list and nothing is scrolled.
     */
    private int setRightAdapter() {
        int position = getLevelOnePositionById(mCurrentLevelOneId);
        List levelTowItems = getLevelTwoItemsByPosition(position);
        final RightDelegate delegate = new RightDelegate(getActivity(), mCurrentLevelTwoId);
        delegate.setListener(new MenuListener() {
            @Override
            void onBindRightChildViewHolder(RightViewHolder holder, int position) {
                // Resolves the position from the id on every bind, so rows follow the field rather
                // than a position captured when the adapter was built.
                int levelOnePosition = getLevelOnePositionById(mCurrentLevelOneId);
                onBindLevelTwoChildViewHolder(holder, levelOnePosition, position);
            }

            @Override
            int getCurrentId(int position) {
                int levelOnePosition = getLevelOnePositionById(mCurrentLevelOneId);
                return levelOnePosition < 0 ? -1 : getLevelTowIdByPosition(levelOnePosition, position);
            }
        });
        BaseRecyclerAdapter rightAdapter = new BaseRecyclerAdapter(delegate) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // The click is ignored, and the window stays open, when the current level-one id
                // is no longer in the data.
                int levelOnePosition = getLevelOnePositionById(mCurrentLevelOneId);
                if (levelOnePosition >= 0) {
                    mCurrentLevelTwoId = getLevelTowIdByPosition(levelOnePosition, position);
                    if (mListener != null) {
                        mListener.onMenuSelected(mCurrentLevelOneId, mCurrentLevelTwoId);
                    }
                    dismiss();
                }
            }
        };
        rvRight.setAdapter(rightAdapter);
        rightAdapter.setData(levelTowItems);
        if (levelTowItems != null && levelTowItems.size() > 0) {
            int secondPos = -1;
            int size = levelTowItems.size();
            // Finds the first child whose id equals mCurrentLevelTwoId; with child ids 20, 21 and
            // 22 and a selected id of 22, secondPos becomes 2 and that row scrolls to the top.
            for (int i = 0; i < size; i++) {

                int levelOnePosition = getLevelOnePositionById(mCurrentLevelOneId);
                if (levelOnePosition >= 0 && mCurrentLevelTwoId == getLevelTowIdByPosition(levelOnePosition, i)) {
                    secondPos = i;
                    break;
                }
            }
            if (secondPos >= 0)
                ((LinearLayoutManager) rvRight.getLayoutManager()).scrollToPositionWithOffset(secondPos, 0);
        }
        return position;
    }


    /**
     * With duplicate ids the first match wins; an empty or null list gives -1.
     */
    private int getLevelOnePositionById(int levelOneId) {
        int count = getLevelOneCount();
        if (count > 0) {
            for (int i = 0; i < count; i++)
                if (getLevelOneIdByPosition(i) == levelOneId)
                    return i;
        }
        return -1;
    }

    /**
     * Receives the level-one and level-two ids after a right-list click, just before the window
     * dismisses.
     */
    public interface SecondLevelMenuListener {
        void onMenuSelected(int selectedParentId, int selectedChildId);
    }

    /**
     * Only getCurrentId is required; each delegate's listener overrides just the bind hook for its
     * own side, and the other stays a no-op.
     */
    private abstract static class MenuListener {
        abstract int getCurrentId(int position);

        void onBindLeftChildViewHolder(LeftViewHolder holder, int position) {
        }

        void onBindRightChildViewHolder(RightViewHolder holder, int position) {
        }
    }

    public static final class LeftViewHolder extends BaseRecyclerViewHolder {
        public TextView textView;

        LeftViewHolder(View itemView) {
            super(itemView);
            // The cast relies on onCreateLayout building each row as a TextView.
            textView = (TextView) itemView;
        }
    }

    /**
     * Left-list rows are fixed-height TextViews. The row whose id equals mCurrentId gets highlight
     * text on white, the rest get title-colored text on a grey background.
     */
    private static final class LeftDelegate extends BaseRecyclerDelegate<LeftViewHolder> {
        private MenuListener mListener;
        private int height;
        private Context mContext;
        private int mCurrentId;

        LeftDelegate(Context context, int currentId) {
            mContext = context;
            height = DensityUtil.dip2px(context, 44);
            mCurrentId = currentId;
        }

        void setListener(MenuListener listener) {
            mListener = listener;
        }

        @Override
        protected LeftViewHolder onCreateChildViewHolder(View childView) {
            return new LeftViewHolder(childView);
        }

        void setCurrentId(int currentId) {
            mCurrentId = currentId;
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, LeftViewHolder holder, int position) {
            // Without a listener rows stay unbound and keep the colors set in onCreateLayout.
            if (mListener != null) {
                mListener.onBindLeftChildViewHolder(holder, position);
                if (mCurrentId == mListener.getCurrentId(position)) {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.blue_highlight));
                    holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.title_color));
                    holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_f6f6f6));
                }
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            TextView textView = new TextView(context);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows span the list width; setHeight
            // then fixes the height computed in the constructor.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
            textView.setLayoutParams(params);
            textView.setBackgroundColor(context.getResources().getColor(R.color.bgcolor_gray_to_white_selector));
            textView.setHeight(height);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(R.color.txtcolor_black_to_blue_selector));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            return textView;
        }
    }

    public static final class RightViewHolder extends BaseRecyclerViewHolder {
        public TextView textView;

        RightViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;

        }
    }

    /**
     * Right-list rows: the selected row gets highlight text and an arrow drawable at its right
     * end. Other rows have their drawable cleared, so a recycled view does not keep the arrow.
     */
    private static final class RightDelegate extends BaseRecyclerDelegate<RightViewHolder> {
        private MenuListener mListener;
        private int height;
        private Context mContext;
        private int mCurrentId;
        private int padding;

        RightDelegate(Context context, int currentId) {
            mContext = context;
            height = DensityUtil.dip2px(context, 44);
            mCurrentId = currentId;
            padding = DensityUtil.dip2px(context, 12);
        }

        void setListener(MenuListener listener) {
            mListener = listener;
        }

        @Override
        protected RightViewHolder onCreateChildViewHolder(View childView) {
            return new RightViewHolder(childView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, RightViewHolder holder, int position) {
            if (mListener != null) {
                mListener.onBindRightChildViewHolder(holder, position);
                if (mCurrentId == mListener.getCurrentId(position)) {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.blue_highlight));
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goto_go, 0);
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.title_color));
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            TextView textView = new TextView(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
            textView.setLayoutParams(params);
            textView.setBackgroundColor(context.getResources().getColor(R.color.white));
            // A minimum rather than fixed height lets long names wrap onto more lines; text is
            // left-aligned with equal padding on both sides.
            textView.setMinHeight(height);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setTextColor(context.getResources().getColor(R.color.txtcolor_black_to_blue_selector));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setPadding(padding, 0, padding, 0);
            return textView;
        }
    }
}
