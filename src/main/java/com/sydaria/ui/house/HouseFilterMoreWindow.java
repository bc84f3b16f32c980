/*
 * Shows a pop-up of filter menus, one row per menu, each holding a three-column grid of options
 * that act as a single choice. The outer adapter gets its menus through setData, and each row
 * builds its own inner adapter over that menu's option list. Option clicks flip isChecked flags
 * directly on those shared entities. When the confirm button is pressed, those flags are read back
 * into a key-to-id map, handed to the listener, and the window is dismissed. setData only has an
 * effect after onCreateView has created the adapter.
 */
package com.sydaria.ui.house;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.widget.BasePopWindow;
import com.sydaria.widget.recycler.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源列表筛选-更多
 */
class HouseFilterMoreWindow extends BasePopWindow {

    /**
     * Created in onCreateView; until then it is null and setData quietly does nothing.
     */
    private BaseRecyclerAdapter mAdapter;

    private HouseFilterMoreListener mListener;

    private HouseFilterMoreWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(final Context context, int direction) {
        View view = View.inflate(context, R.layout.popwindow_house_filter_more, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_house_filter_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.line_color))
                .size(1)
                .build());
        mAdapter = new BaseRecyclerAdapter(new FilterMoreDelegate());
        recyclerView.setAdapter(mAdapter);
        // Confirm gathers, for each menu, the id of the first checked option under the menu's key;
        // menus with nothing checked are left out of the map.
        view.findViewById(R.id.btn_house_filter_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int size = mAdapter.getItemCount();
                    // With no rows the handler returns before dismiss, so the window stays open;
                    // without a listener it still dismisses.
                    if (size <= 0) {
                        return;
                    }
                    Map<String, Integer> map = new HashMap<>();
                    HouseListEntity.FilterMenuEntity menuEntity;
                    List<HouseListEntity.IdNameEntity> list;
                    for (int i = 0; i < size; i++) {
                        menuEntity = (HouseListEntity.FilterMenuEntity) mAdapter.getItem(i);
                        if (menuEntity != null) {
                            list = menuEntity.value;
                            if (list != null && list.size() > 0) {
                                for (HouseListEntity.IdNameEntity idNameEntity : list) {
                                    if (idNameEntity.isChecked) {
                                        // Two menus sharing a key would leave only the later
                                        // menu's choice in the map.
                                        map.put(menuEntity.key, idNameEntity.id);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    mListener.onConfirm(map);
                }
                // Reached after the listener call or when no listener is set, so confirming always
                // closes the window unless the list was empty.
                dismiss();
            }
        });
        return view;
    }

    public void setData(List<HouseListEntity.FilterMenuEntity> filters) {
        if (mAdapter != null) {
            mAdapter.setData(filters);
        }
    }

    void setListener(HouseFilterMoreListener listener) {
        mListener = listener;
    }

    public static final class Builder extends BasePopWindow.Builder {

        public Builder(Activity activity) {
            super(activity);
        }

        @Override
        protected <T extends BasePopWindow> T onCreateWindow(Activity activity) {
            // The show direction is set before the window is built; onCreateView later receives a
            // direction argument.
            setShowDirection(0);
            // Unchecked cast to the caller's requested type; a caller expecting another
            // BasePopWindow subclass would fail with a ClassCastException.
            return (T) new HouseFilterMoreWindow(activity);
        }
    }

    private static final class FilterMoreDelegate extends BaseRecyclerDelegate<FilterMoreViewHolder> {

        @Override
        protected int onCreateLayoutResId(ViewGroup viewGroup) {
            return R.layout.item_house_filter_more;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new FilterMoreViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, FilterMoreViewHolder holder, int position) {
            // A null item leaves the reused row showing whatever it was last bound to.
            HouseListEntity.FilterMenuEntity entity = (HouseListEntity.FilterMenuEntity) adapter.getItem(position);
            if (entity != null) {
                holder.tvItemHouseFilterMoreTitle.setText(entity.name);
                final List<HouseListEntity.IdNameEntity> entities = entity.value;
                if (entities != null && entities.size() > 0) {
                    // A fresh three-column grid manager and inner adapter are set on every bind,
                    // so a recycled row always shows the current menu's options.
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(holder.rvItemHouseFilterMore.getContext(),
                            3);
                    holder.rvItemHouseFilterMore.setLayoutManager(layoutManager);
                    // Clicking an option toggles it and unchecks all others, so at most one option
                    // per menu is checked. For example, with B checked, clicking A checks A and
                    // clears B; clicking A again leaves none checked.
                    BaseRecyclerAdapter adapter2 = new BaseRecyclerAdapter(new FilterMoreChildDelegate()) {

                        @Override
                        protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                            super.onItemClick(adapter, itemView, position);
                            int size = entities.size();
                            HouseListEntity.IdNameEntity idNameEntity;
                            for (int i = 0; i < size; i++) {
                                idNameEntity = entities.get(i);
                                if (position == i) {
                                    idNameEntity.isChecked = !idNameEntity.isChecked;
                                } else {
                                    idNameEntity.isChecked = false;
                                }
                            }
                            // Redraws every cell so the cleared options lose their highlight too,
                            // not only the clicked one.
                            adapter.notifyDataSetChanged();
                        }
                    };
                    holder.rvItemHouseFilterMore.setAdapter(adapter2);
                    // Rebinding a recycled row must not add a second decoration, since stacked
                    // decorations would add their offsets together.
                    if (!holder.decorated) {
                    holder.decorated = true;
                    holder.rvItemHouseFilterMore.addItemDecoration(new RecyclerView.ItemDecoration() {

                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int leftPadding = DensityUtil.dip2px(parent.getContext(), 15);
                            // Half the spacing goes on each side and the full spacing below. For
                            // example, if dip2px returns 45, this gives 22px left, 22px right and
                            // 45px bottom, because of integer division.
                            outRect.set(leftPadding / 2, 0, leftPadding / 2, leftPadding);
                        }
                    });
                    }
                    // Hands the inner adapter the same list objects the confirm handler reads, so
                    // toggled flags are visible there without copying.
                    adapter2.setData(entities);
                }
            }
        }

        static final class FilterMoreChildViewHolder extends BaseRecyclerViewHolder {

            TextView textView;

            FilterMoreChildViewHolder(View itemView) {
                super(itemView);
                // The cast holds only because onCreateLayout returns a bare TextView as the cell.
                textView = (TextView) itemView;
            }
        }

        private static final class FilterMoreChildDelegate extends BaseRecyclerDelegate<FilterMoreChildViewHolder> {

            /**
             * Pixel height of a cell; 0 means not yet converted, and it is computed once from 35dp
             * on the first cell created.
             */
            private int height;

            @Override
            protected View onCreateLayout(ViewGroup viewGroup) {
                Context context = viewGroup.getContext();
                TextView textView = new TextView(context);
                if (height == 0) {
                    height = DensityUtil.dip2px(context, 35);
                }
                textView.setHeight(height);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_1a1a1a));
                textView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_f6f6f6));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                return textView;
            }

            @Override
            protected int onCreateLayoutResId(ViewGroup viewGroup) {
                // Returns 0 rather than a layout id, because this delegate builds its cell in code
                // in onCreateLayout.
                return 0;
            }

            @Override
            protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
                return new FilterMoreChildViewHolder(itemView);
            }

            @Override
            protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, FilterMoreChildViewHolder holder, int position) {
                HouseListEntity.IdNameEntity entity = (HouseListEntity.IdNameEntity) adapter.getItem(position);
                if (entity != null) {
                    Context context = holder.textView.getContext();
                    holder.textView.setText(entity.name);
                    // Both branches set colors, because a recycled cell may carry the previous
                    // option's checked style.
                    if (entity.isChecked) {
                        holder.textView.setTextColor(context.getResources().getColor(R.color.white));
                        holder.textView.setBackgroundColor(context.getResources().getColor(R.color.blue_highlight));
                    } else {
                        holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_1a1a1a));
                        holder.textView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_f6f6f6));
                    }
                }
            }
        }

    }

    static final class FilterMoreViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_item_house_filter_more_title)
        TextView tvItemHouseFilterMoreTitle;

        @BindView(R.id.rv_item_house_filter_more)
        RecyclerView rvItemHouseFilterMore;

        /**
         * Records whether the spacing decoration has already been added to this holder's inner
         * RecyclerView; it is set once and never reset.
         */
        boolean decorated;

        public FilterMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives menu key to selected option id, holding only the menus that have a checked option;
     * the map may be empty.
     */
    interface HouseFilterMoreListener {

        void onConfirm(Map<String, Integer> map);
    }
}
