/*
 * Screen where the user orders, removes and adds home channels. Two three-column grids are fed by
 * linked adapters: the drag grid holds the user's channels, the interest grid holds the rest, and
 * a tap moves an item between them. Both lists are loaded once in initData. Leaving edit mode or
 * adding a channel uploads the current drag order. The caller gets back either a selected tab id
 * or a plain RESULT_OK when something was uploaded.
 */
package com.sydaria.ui.home.channel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.Collections;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Response;

public class HomeChannelActivity extends BaseFishActivity {

    @BindView(R.id.tv_home_channel_mine_order_prompt) TextView textPrompt;
    @BindView(R.id.fish_top_right_title) TextView btnHomeChannelEdit;
    @BindView(R.id.rv_home_channel_drag) RecyclerView rvHomeChannelDrag;
    @BindView(R.id.rv_home_channel_interest) RecyclerView rvHomeChannelInterest;

    private HomeChannelDragAdapter mDragAdapter;
    private HomeChannelInterestAdapter mInterestAdapter;
    /**
     * Backing lists for the two grids; requestHomeChannel refills them in place instead of
     * reassigning them.
     */
    private LinkedList<HomeChannelEntity.HomeChannelTypeEntity> mDragTypes, mInterestTypes;
    private ItemTouchHelper helper;
    /**
     * hasChanged records that an upload happened during this visit, so a back press returns
     * RESULT_OK.
     */
    private boolean isEditMode, hasChanged;
    /**
     * ItemTouchHelper callback for the drag grid; a move is applied only when the target slot
     * holds an editable channel, so fixed channels keep their positions.
     */
    private HomeChannelToucherCallback callback = new HomeChannelToucherCallback(new HomeChannelToucherCallback.HomeChannelItemTouchListener() {
        @Override
        public void onItemMove(int fromPos, int toPos) {
            if (canEdit(toPos)) {
                // The swap reorders mDragTypes and notifyItemMoved animates the same step, keeping
                // data and screen in line.
                Collections.swap(mDragTypes, fromPos, toPos);
                mDragAdapter.notifyItemMoved(fromPos, toPos);
            }
        }

        @Override
        public void startDrag(RecyclerView.ViewHolder viewHolder) {
            startItemDrag(viewHolder);
        }

        @Override
        public boolean isEditMode() {
            return isEditMode;
        }

        @Override
        public boolean canItemEdit(int position) {
            return canEdit(position);
        }
    });

    public static void startForResult(Activity context, int requestCode) {
        Intent starter = new Intent(context, HomeChannelActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    public String getTopTitle() {
        return "定制频道";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_home_channel;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        setDisplayMenu("编辑");
        btnHomeChannelEdit.setTextColor(getResources().getColor(R.color.blue_highlight));
        mDragTypes = new LinkedList<>();
        mDragAdapter = new HomeChannelDragAdapter(mDragTypes);
        mDragAdapter.addDelegate(new HomeChannelDragAdapter.HomeChannelDragDelegate());
        // Taps outside edit mode select a tab: the id goes back to the caller with isSelectMode
        // set, and the screen closes.
        mDragAdapter.setListener(new HomeChannelDragAdapter.OnChannelSelectedListener() {
            @Override
            public void onSelected(int typeId) {
                Intent intent = new Intent();
                intent.putExtra("isSelectMode", true);
                intent.putExtra("tabId", typeId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLongClick() {
                isEditMode = true;
                btnHomeChannelEdit.setText("完成");
            }

            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                startItemDrag(viewHolder);
            }
        });
        mInterestTypes = new LinkedList<>();
        mInterestAdapter = new HomeChannelInterestAdapter(mInterestTypes);
        mInterestAdapter.addDelegate(new HomeChannelAdapter.HomeChannelDelegate());
        mInterestAdapter.setListener(new HomeChannelInterestAdapter.HomeChannelChangedListener() {
            @Override
            public void onChanged() {
                hasChanged = true;
                postChannel();
            }
        });
        // Each adapter keeps a reference to the other so a tapped item can be moved into the other
        // grid's list.
        mDragAdapter.attachRelateAdapter(mInterestAdapter);
        mInterestAdapter.attachRelateAdapter(mDragAdapter);
        // Three columns, matching ITEM_COLUMNS, which the adapters use to spot a new or emptied
        // row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setAutoMeasureEnabled(true);
        rvHomeChannelDrag.setLayoutManager(manager);
        rvHomeChannelDrag.setHasFixedSize(true);
        rvHomeChannelDrag.setAdapter(mDragAdapter);
        helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvHomeChannelDrag);
        rvHomeChannelInterest.setLayoutManager(new GridLayoutManager(this, 3));
        rvHomeChannelInterest.setHasFixedSize(true);
        rvHomeChannelInterest.setAdapter(mInterestAdapter);
    }

    /**
     * True only for a non-null item whose canEdit is true; a null item gives false.
     */
    private boolean canEdit(int toPos) {
        HomeChannelEntity.HomeChannelTypeEntity data = (HomeChannelEntity.HomeChannelTypeEntity) mDragAdapter.getItem(toPos);
        return data != null && data.canEdit();
    }

    /**
     * Drags start only in edit mode and only on editable items; getAdapterPosition is read now, so
     * the check uses the holder's current slot.
     */
    private void startItemDrag(RecyclerView.ViewHolder viewHolder) {
        if (isEditMode && canEdit(viewHolder.getAdapterPosition())) {
            // 开始拖拽
            helper.startDrag(viewHolder);
        }
    }

    @Override
    protected void initData() {
        requestHomeChannel();
    }

    /**
     * Loads both channel lists through the home.tui_types call on the server root URL, tagged with
     * this activity.
     */
    private void requestHomeChannel() {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
        info.resetParams();
        info.setCallback("home.tui_types");
        OkGo.<HomeChannelEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new DialogCallback<HomeChannelEntity>(this) {
                    @Override
                    public void onSuccess(HomeChannelEntity entity, Call call, Response response) {
                        // A response that arrives after the screen started finishing is ignored; a
                        // missing coll_types or types list leaves that grid empty.
                        if (!isFinishing() && entity != null) {
                            mDragTypes.clear();
                            if (entity.data.coll_types != null) {
                                mDragTypes.addAll(entity.data.coll_types);
                            }
                            mDragAdapter.notifyDataSetChanged();
                            mInterestTypes.clear();
                            if (entity.data.types != null) {
                                mInterestTypes.addAll(entity.data.types);
                            }
                            mInterestAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @OnClick(R.id.fish_top_right_title)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fish_top_right_title:
                isEditMode = !isEditMode;
                btnHomeChannelEdit.setText(isEditMode ? "完成" : "编辑");
                mDragAdapter.setEditMode(isEditMode);
                if (!isEditMode) {
                    hasChanged = true;
                    postChannel();
                }
                textPrompt.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    /**
     * Uploads the drag grid's order as a bracketed id list in display order, e.g. ids 3, 7 and 12
     * give "[3,7,12]" and an empty grid gives "[]"; the comma is skipped after the last id. Only
     * the outcome is logged, and the screen does not wait for it.
     */
    private void postChannel() {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
        info.resetParams();
        info.setCallback("home.set_tui_types");
        int count = mDragAdapter.getItemCount();
        HomeChannelEntity.HomeChannelTypeEntity typeEntity;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < count; i++) {
            typeEntity = (HomeChannelEntity.HomeChannelTypeEntity) mDragAdapter.getItem(i);
            sb.append(typeEntity.typeid);
            if (i < count - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        String ss = sb.toString();
        info.putParam("typeids", ss);
        OkGo.<BaseEntity>post(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<BaseEntity>(this) {
                    @Override
                    public void onSuccess(BaseEntity entity, Call call, Response response) {
                        if (entity != null) {
                            Logger.i("set_tui_types result:" + (entity.errCode == BaseEntity.RESULT_OK));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDragAdapter != null) {
            mDragAdapter.destroy();
            mDragAdapter = null;
        }
        if (mInterestAdapter != null) {
            mInterestAdapter.destroy();
            mInterestAdapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
