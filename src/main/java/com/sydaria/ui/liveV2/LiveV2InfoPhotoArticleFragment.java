/*
 * Shows a live broadcast's article list, with a header that holds the live status prompt, the
 * description and the author's controls. The data comes from the shared LiveV2InfoProxy singleton.
 * initData binds whatever the proxy already holds, and onRefresh asks the proxy to request fresh
 * data and then rebinds it. onLoadMore appends further pages straight into the same LinkedList.
 * The nested ArticleHeader reads the proxy again at click time to start or continue streaming,
 * open settings or end the live. Each of these actions ends by finishing the host Activity.
 */
package com.sydaria.ui.liveV2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.bean.live.LiveV2StartStreamEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListFragment;
import com.sydaria.ui.live.LivePermissionDialog;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.widget.ExpandableTextView;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;

import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * List fragment whose adapter, data list and header are all driven by the LiveV2InfoDetailEntity
 * held in LiveV2InfoProxy.
 */
public class LiveV2InfoPhotoArticleFragment extends BaseFishListFragment {


    private LiveV2InfoPhotoArticleAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter, so every change here must be followed by
     * notifyDataSetChanged; LinkedList allows cheap insertion at the front in addLocalMessage.
     */
    private LinkedList<LiveV2InfoEntity.LiveV2ArticleListEntity> list = new LinkedList<>();
    /**
     * Created lazily on the first non-null data so the list gets exactly one header view however
     * often data is rebound.
     */
    private ArticleHeader mHeader;

    protected static LiveV2InfoPhotoArticleFragment newInstance() {
        LiveV2InfoPhotoArticleFragment f = new LiveV2InfoPhotoArticleFragment();
        return f;
    }

    /**
     * Pushes the list down 10dp and lays a 10dp strip in the background color into the same
     * FrameLayout, so that gap shows the strip instead of empty space.
     */
    @Override
    public void initComponents(View v) {
        super.initComponents(v);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mListView.getLayoutParams();
        lp.topMargin = DensityUtil.dip2px(getContext(), 10);
        mListView.setLayoutParams(lp);

        View view = new View(getActivity());
        int h = DensityUtil.dip2px(getActivity(), 10);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        view.setBackgroundColor(getResources().getColor(R.color.bg_color_f4f4f4));
        // The cast assumes the common_xlistview layout puts the list directly inside a
        // FrameLayout; the LayoutParams cast above relies on the same thing.
        final FrameLayout parent = (FrameLayout) mListView.getParent();
        parent.addView(view, mParams);
    }

    /**
     * The adapter must exist before setData runs, because setData calls
     * mAdapter.notifyDataSetChanged.
     */
    @Override
    public void initData() {
        mAdapter = new LiveV2InfoPhotoArticleAdapter(getActivity(), list);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        // Binds the proxy's cached data at once; if the proxy holds null, setData does nothing and
        // the list stays empty until a refresh succeeds.
        setData(LiveV2InfoProxy.getInstance().getData());
    }

    /**
     * Left empty on purpose, so no empty view is installed for this list.
     */
    @Override
    protected void initEmptyView() {
        return;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.common_xlistview;
    }

    /**
     * Resets paging to page 1 and reloads through the proxy rather than directly, so the proxy's
     * cached data, which the header buttons read, is refreshed as well.
     */
    @Override
    public void onRefresh() {
        curPage = 1;
        LiveV2InfoProxy.getInstance().request(getActivity(), new LiveV2InfoProxy.OnRequestLiveInfoListener() {
            @Override
            public void onSuccess(LiveV2InfoEntity.LiveV2InfoDetailEntity data) {
                // refreshListView comes from the base class and presumably ends the
                // pull-to-refresh state before the new data replaces the list contents.
                refreshListView();
                LiveV2InfoPhotoArticleFragment.this.setData(data);
            }
        });
    }

    /**
     * Requests the next page and appends it; curPage is raised before the request so the page
     * number sent matches the page being fetched.
     */
    @Override
    public void onLoadMore() {
        curPage++;
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(getActivity());
        info.setCallback("live.live_info");
        info.resetParams();
        info.putParam("liveid", LiveV2InfoProxy.getInstance().getLiveId());
        info.putParam("page", curPage);

        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(getActivity())
                .execute(new JsonCallback<LiveV2InfoEntity>() {
                    @Override
                    public void onSuccess(LiveV2InfoEntity entity, Call call, Response response) {
                        // A response without data or list leaves curPage advanced, so the next
                        // load-more asks for the page after it.
                        if (entity != null && entity.data != null) {
                            if (entity != null && entity.data != null && entity.data.list != null) {
                                list.addAll(entity.data.list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Rolls back the earlier increment; for example, curPage goes from 1 to 2
                        // for the request, back to 1 on error, and the next attempt asks for page
                        // 2 again.
                        curPage--;
                    }
                });
    }

    /**
     * Puts a locally created article at the top of the list without a server round trip; the paged
     * data already loaded stays below it.
     */
    protected void addLocalMessage(LiveV2InfoEntity.LiveV2ArticleListEntity entity) {
        list.addFirst(entity);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * A null argument is ignored entirely, so a failed fetch keeps what is already shown; non-null
     * data replaces the whole list rather than merging into it.
     */
    private void setData(LiveV2InfoEntity.LiveV2InfoDetailEntity data) {
        if (data != null) {
            list.clear();
            if (data.list != null) {
                list.addAll(data.list);
            }
            mAdapter.notifyDataSetChanged();
            // The header is added once; later calls only rebind its views through bindHeader.
            if (mHeader == null) {
                mHeader = new ArticleHeader(getActivity());
                mListView.addHeaderView(mHeader.initHeader());
            }
            bindHeader(data);
        }
    }


    /**
     * Does nothing until setData has created the header, so calling it early is harmless.
     */
    protected void bindHeader(LiveV2InfoEntity.LiveV2InfoDetailEntity data) {
        if (data != null && mHeader != null) {
            mHeader.setData(data);
        }
    }

    /**
     * Holds the header's views and handles its two buttons; the constructor's Context is cast to
     * Activity throughout, so it must be an Activity, as the getActivity() call in setData
     * supplies.
     */
    private final static class ArticleHeader implements View.OnClickListener {
        private SimpleDraweeView ivAd;
        private FrameLayout flPrompt;
        private Button btnLeft, btnRight;
        private Context context;
        /**
         * Per-position expand/collapse state handed to ExpandableTextView; the header always uses
         * key 1.
         */
        private SparseBooleanArray mCollapsedStatus;
        private TextView tvPrompt;
        private LinearLayout llController;
        private ExpandableTextView etvDes;
        private boolean isOpen;

        public ArticleHeader(Context context) {
            this.context = context;
            mCollapsedStatus = new SparseBooleanArray();
        }

        /**
         * Must run before setData or onClick, since it inflates the layout and assigns every view
         * field those methods use.
         */
        private View initHeader() {
            View headerView = View.inflate(context, R.layout.view_live_v2_header_header_settings, null);
            tvPrompt = (TextView) headerView.findViewById(R.id.tv_view_live_v2_header_settings_prompt);
            flPrompt = (FrameLayout) headerView.findViewById(R.id.fl_view_live_v2_header_prompt);
            llController = (LinearLayout) headerView.findViewById(R.id.ll_view_live_v2_header_settings_controller);
            btnLeft = (Button) headerView.findViewById(R.id.btn_view_live_v2_header_settings_settings);
            btnRight = (Button) headerView.findViewById(R.id.btn_view_live_v2_header_settings_in);

            ivAd = (SimpleDraweeView) headerView.findViewById(R.id.iv_view_live_v2_header_ad);
            etvDes = (ExpandableTextView) headerView.findViewById(R.id.expand_text_view);
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);


            return headerView;
        }

        /**
         * overLive stores LIVE_V2_LIVE_OVER after ending. Any other value leaves the prompt and
         * controller visibility as they were, but the description is still set.
         */
        void setData(final LiveV2InfoEntity.LiveV2InfoDetailEntity data) {
            // For a not-started live, hosts see the settings and start buttons. Visitors get the
            // controller hidden, and btnLeft's label is set from isnotify, so 0 gives the "turn on
            // reminder" text.
            if (data != null) {
                switch (data.status) {
                    case LiveV2InfoEntity.LIVE_V2_NOT_BEGIN:
                        flPrompt.setVisibility(View.VISIBLE);
                        String timeStr = StringUtils.showLiveTime(data.stime, null);
                        tvPrompt.setText("本次直播将于" + timeStr + "开始");
                        etvDes.setVisibility(View.VISIBLE);
                        if (data.isauthor == 1) {
                            llController.setVisibility(View.VISIBLE);
                            btnRight.setVisibility(View.VISIBLE);
                            btnLeft.setVisibility(View.VISIBLE);
                            btnLeft.setText("直播设置");
                            btnRight.setText("开始直播");
                        } else {
                            llController.setVisibility(View.GONE);//游客
                            btnRight.setVisibility(View.GONE);
                            btnLeft.setVisibility(View.GONE);
                            btnLeft.setText(data.isnotify == 0 ? "开启提醒" : "关闭提醒");
                        }
                        break;
                    case LiveV2InfoEntity.LIVE_V2_LIVE_OVER:
                        flPrompt.setVisibility(View.GONE);
                        llController.setVisibility(View.GONE);
                        etvDes.setVisibility(View.VISIBLE);
                        break;
                    // During a live, the host's buttons are relabelled to end and continue; their
                    // visibility is not set here, so it stays as the earlier binding or the layout
                    // left it.
                    case LiveV2InfoEntity.LIVE_V2_ON_LIVING:
                        flPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText("直播正在进行中");
                        etvDes.setVisibility(View.VISIBLE);
                        if (data.isauthor == 1) {
                            llController.setVisibility(View.VISIBLE);
                            btnLeft.setText("结束直播");
                            btnRight.setText("继续直播");
                        } else {
                            llController.setVisibility(View.GONE);//游客
                        }
                        break;
                }
                // Runs for every non-null status, including ones the switch does not handle, so
                // the description always reflects the latest data.
                etvDes.setText(data.descrip, mCollapsedStatus, 1);
            }
        }

        /**
         * Acts on the proxy's current data, not on what setData last bound; if the proxy holds
         * null, any click is ignored.
         */
        @Override
        public void onClick(View v) {
            final LiveV2InfoEntity.LiveV2InfoDetailEntity entity = LiveV2InfoProxy.getInstance().getData();
            if (entity != null) {
                switch (v.getId()) {
                    case R.id.btn_view_live_v2_header_settings_in:
                        // Streaming needs the permissions checked by LivePermissionDialog, so the
                        // right button acts only inside onGranted; in a finished or unknown status
                        // nothing happens.
                        LivePermissionDialog.checkPermission((Activity) context, new LivePermissionDialog.OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                switch (entity.status) {
                                    case LiveV2InfoEntity.LIVE_V2_NOT_BEGIN://开始直播
                                        startLive(true);
                                        break;
                                    case LiveV2InfoEntity.LIVE_V2_ON_LIVING://继续直播
                                        // A stored stream json from an earlier start lets
                                        // "continue" open the streaming screen directly; only when
                                        // it is empty is a new start_live request made.
                                        String jsonStr = LiveV2InfoProxy.getInstance().getJsonStr();
                                        if (!TextUtils.isEmpty(jsonStr)) {
                                            LiveV2StreamingActivity.start(context, jsonStr, LiveV2InfoProxy.getInstance().getLiveId(), LiveV2InfoProxy.getInstance().getData(), LiveV2InfoProxy.getInstance().getData().websocket);
                                            // The go-streaming flag is set before the host
                                            // Activity is finished, so whoever reads the proxy
                                            // afterwards can tell the screen closed to go on
                                            // streaming.
                                            LiveV2InfoProxy.getInstance().setGoStreaming(true);
                                            ((Activity) context).finish();
                                        } else {
                                            startLive(false);
                                        }
                                        break;
                                }
                            }
                        });
                        break;
                    // The left button opens live settings before the start and asks for
                    // confirmation to end during a live; both branches apply only to the author.
                    case R.id.btn_view_live_v2_header_settings_settings:
                        switch (entity.status) {
                            case LiveV2InfoEntity.LIVE_V2_NOT_BEGIN:
                                if (entity.isauthor == 1) {//设置
                                    CreateLiveActivity.start((Activity) context, LiveV2InfoProxy.getInstance().getData());
                                }
                                break;
                            case LiveV2InfoEntity.LIVE_V2_ON_LIVING:
                                if (entity.isauthor == 1) {
                                    final SelectPaySuccessPopupWindow menuWindow = new SelectPaySuccessPopupWindow((Activity) context);
                                    menuWindow.registerListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            menuWindow.dismiss();
                                            switch (v.getId()) {
                                                // Only pop_know_btn, the confirm button, ends the
                                                // live; any other button in the popup just dismisses
                                                // it.
                                                case R.id.pop_know_btn:
                                                    overLive();
                                                    break;
                                            }
                                        }
                                    });
                                    LiveV2InfoEntity.LiveV2InfoDetailEntity info = LiveV2InfoProxy.getInstance().getData();
                                    String mStr = "确定结束直播？";
                                    menuWindow.setTitle("提示", mStr, "确定", "取消");
                                    menuWindow.showAtLocation(((Activity) context).getCurrentFocus(), Gravity.CENTER, 0, 0);
                                }
                                break;
                        }
                        break;
                }
            }
        }

        /**
         * Posts start_live for the proxy's live id. On a response with data, it caches the
         * returned json string, marks the live begun and opens the streaming Activity. firstStart
         * is true only from the not-started state and decides whether a refresh broadcast is sent.
         */
        private void startLive(final boolean firstStart) {
            BaseEncryptInfo info = BaseEncryptInfo.getInstance(context);
            info.setCallback("live.start_live");
            info.resetParams();
            info.putParam("liveid", LiveV2InfoProxy.getInstance().getLiveId());

            OkGo.post(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(context)
                    .execute(new DialogCallback<LiveV2StartStreamEntity>((Activity) context) {
                        @Override
                        public void onSuccess(LiveV2StartStreamEntity liveV2StartStreamEntity, Call call, Response response) {
                            if (liveV2StartStreamEntity != null && liveV2StartStreamEntity.data != null) {
                                // 发送刷新数据广播
                                if (firstStart) {
                                    BroadcastReceiverHelper.sendBroadcastReceiver(context, "action.refresh.updatelive.data");
                                }
                                LiveV2InfoProxy.getInstance().setBegin();
                                // Caching json_str here is what lets a later "continue" press in
                                // onClick skip this request.
                                LiveV2InfoProxy.getInstance().setJsonStr(liveV2StartStreamEntity.data.json_str);
                                if (context != null) {
                                    LiveV2StreamingActivity.start(context, liveV2StartStreamEntity.data.json_str, LiveV2InfoProxy.getInstance().getLiveId(), LiveV2InfoProxy.getInstance().getData(), LiveV2InfoProxy.getInstance().getData().websocket);
                                    LiveV2InfoProxy.getInstance().setGoStreaming(true);
                                    Activity aty = (Activity) context;
                                    // The check prevents finishing an Activity that is already
                                    // closing.
                                    if (!aty.isFinishing()) {
                                        aty.finish();
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Toggles the reminder for the live on the server, then flips the cached isnotify and the
         * button label to match.
         */
        private void openNotify() {
            BaseEncryptInfo info = BaseEncryptInfo.getInstance(context);
            info.setCallback("live.notify_live");
            info.resetParams();
            info.putParam("liveid", LiveV2InfoProxy.getInstance().getLiveId());

            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(context)
                    .execute(new DialogCallback<BaseEntity>((Activity) context) {
                        @Override
                        public void onSuccess(BaseEntity s, Call call, Response response) {
                            if (s != null && s.errCode == BaseEntity.RESULT_OK) {
                                LiveV2InfoEntity.LiveV2InfoDetailEntity data = LiveV2InfoProxy.getInstance().getData();
                                String str = null;
                                // The toast is chosen from the value before the flip: isnotify 1
                                // means the reminder was just closed; it then becomes 0 and the
                                // label offers to turn the reminder on.
                                if (data.isnotify == 1) {
                                    str = "关闭成功！";
                                } else {
                                    str = "开启成功!";
                                }
                                UIHelper.ToastMessage(context, str);
                                data.isnotify = data.isnotify == 0 ? 1 : 0;
                                btnLeft.setText(data.isnotify == 1 ? "关闭提醒" : "开启提醒");
                            }
                        }
                    });
        }

        /**
         * Posts done_live for the proxy's live id. On success it broadcasts a refresh, shows a
         * toast and marks the shared entity as over before finishing the host Activity.
         */
        private void overLive() {
            BaseEncryptInfo info = BaseEncryptInfo.getInstance(context);
            info.setCallback("live.done_live");
            info.resetParams();
            info.putParam("liveid", LiveV2InfoProxy.getInstance().getLiveId());

            OkGo.post(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(context)
                    .execute(new DialogCallback<BaseEntity>((Activity) context) {
                        @Override
                        public void onSuccess(BaseEntity s, Call call, Response response) {
                            // Any null or non-OK response returns before any state change, so the
                            // live keeps its current status locally.
                            if (s == null || s.errCode != BaseEntity.RESULT_OK) return;
                            BroadcastReceiverHelper.sendBroadcastReceiver(context, "action.refresh.updatelive.data");
                            UIHelper.ToastMessage(context, "结束成功!");
                            LiveV2InfoEntity.LiveV2InfoDetailEntity entity = LiveV2InfoProxy.getInstance().getData();
                            if (entity != null) {
                                // Updates the cached entity in place so anything that still reads
                                // the proxy sees the live as over without refetching.
                                entity.status = LiveV2InfoEntity.LIVE_V2_LIVE_OVER;
                            }
                            if (context != null) {
                                Activity aty = (Activity) context;
                                if (aty != null && !aty.isFinishing()) {
                                    aty.finish();
                                }
                            }
                        }
                    });
        }

    }


}
