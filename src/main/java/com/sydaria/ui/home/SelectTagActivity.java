/*
 * Lets the user pick interest tags and saves them before opening the main screen. initData records
 * the tag-screen flag and fetches the tag groups. On success it builds an adapter over a flat list
 * of the tags. Each tap toggles a tag's selected field and re-evaluates whether the go button is
 * enabled. Pressing go sends the selected ids as a JSON array. A successful save refreshes the
 * home tab and replaces this activity with MainActivity. mResult holds the same Tag objects that
 * the adapter shows, so selections read back from it match the screen.
 */
package com.sydaria.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.StatusEntity;
import com.sydaria.bean.home.HobbyTagEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.MainActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.FishTool;
import com.sydaria.widget.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectTagActivity extends BaseFishActivity
{
    @BindView(R.id.rv_select_tag)
    RecyclerView rvTag;
    @BindView(R.id.btn_select_tag_go)
    Button btnTag;
    @BindView(R.id.tv_select_tag_title)
    TextView tvTitle;

    /**
     * This is the last successful tag response. The adapter's items are the Tag objects inside it,
     * so toggles made in the list change it directly. It stays null until loading succeeds.
     */
    private HobbyTagEntity mResult;

    /**
     * This is a convenience launcher that adds no extras.
     */
    public static void start(Context context)
    {
        Intent starter = new Intent(context, SelectTagActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getMainContentViewId()
    {
        return R.layout.activity_selecttag;
    }

    @Override
    protected void initComponents()
    {
        super.initComponents();
        // Back navigation and swipe-back are both turned off on this screen.
        setReturnBtnEnable(false);
        setSwipeBackEnable(false);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        rvTag.setLayoutManager(flowLayoutManager);
        rvTag.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Each side gets a 10dp offset, so two neighbouring tags sit 20dp apart.
                int length = DensityUtil.dip2px(SelectTagActivity.this, 10);
                outRect.set(length, length, length, length);
            }
        });
    }

    @Override
    protected void initData()
    {
        // The flag is saved as 1 before the request, so it is stored even when loading fails.
        FishTool.saveIfShowTag(this, 1);
        requestUrl();
    }

    /**
     * The GET carries only the root URL. The method name is set on the shared BaseEncryptInfo
     * instance from getInstance before the request is made.
     */
    private void requestUrl()
    {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mContext);
        info.setCallback("home.hobby_tags");
        info.resetParams();
        OkGo.get(url)
                .tag(this)
                .execute(new DialogCallback<HobbyTagEntity>(this)
                {
                    @Override
                    public void onSuccess(HobbyTagEntity result, Call call, Response response)
                    {
                        hideLoadingBar();
                        // The adapter is built only when the data and its group list are present;
                        // otherwise the fail layout is shown.
                        if (result != null && result.data != null && result.data.list != null)
                        {
                            toast(result.errMessage);
                            mResult = result;
                            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(new SelectTagDelegate(SelectTagActivity.this))
                            {
                                @Override
                                protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position)
                                {
                                    super.onItemClick(recyclerAdapter, itemView, position);
                                    HobbyTagEntity.Tag tag = (HobbyTagEntity.Tag) recyclerAdapter.getItem(position);
                                    if (tag != null)
                                    {
                                        // A value of 1 becomes 0, and any other value becomes 1.
                                        int selected = tag.selected;
                                        if (selected == 1)
                                        {
                                            tag.selected = 0;
                                        } else
                                        {
                                            tag.selected = 1;
                                        }
                                    }
                                    // The item is redrawn so its colours follow the new state, and
                                    // the button is re-checked.
                                    recyclerAdapter.notifyItemChanged(position);
                                    checkBtn();
                                }
                            };
                            rvTag.setAdapter(adapter);
                            // flatten all tag groups into one list
                            List<HobbyTagEntity.Tag> data = new ArrayList<>();
                            // Groups that are null or have no tags are skipped. The added Tag
                            // objects are shared with mResult, not copied.
                            int size = mResult.data.list.size();
                            List<HobbyTagEntity.HobbyTag> list = mResult.data.list;
                            for (int i = 0; i < size; i++)
                            {
                                HobbyTagEntity.HobbyTag hobbyTag = list.get(i);
                                if (hobbyTag != null && hobbyTag.tags != null)
                                {
                                    data.addAll(hobbyTag.tags);
                                }
                            }
                            adapter.setData(data);
                            // The button starts enabled only if the server already marked at least
                            // one tag as selected.
                            checkBtn();
                        }
                        else
                        {
                            showFailLayout();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        // The error is logged, and the fail layout is shown with a tap-to-refresh
                        // message.
                        super.onError(call, response, e);
                        Log.e("--" + e.getMessage());
                        showFailLayout("加载失败，点此刷新");
                    }

                    @Override
                    public void onAfter(HobbyTagEntity result, Exception e)
                    {
                        // This runs after both success and error. The finishing check stops views
                        // from being changed once the activity is closing.
                        super.onAfter(result, e);
                        if (isFinishing())
                        {
                            return;
                        }
                        tvTitle.setVisibility(View.VISIBLE);
                        btnTag.setVisibility(View.VISIBLE);
                    }
                });
    }

    @OnClick(R.id.btn_select_tag_go)
    public void onClick(View view)
    {
        // Only the go button is handled, and it starts the save request.
        int id = view.getId();
        switch (id)
        {
            case R.id.btn_select_tag_go:
                requestSaveTagUrl();
                break;
        }
    }

    /**
     * finish() removes this screen from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void startHome()
    {
        Intent intent = new Intent(mActivity, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public String getTopTitle()
    {
        return "选择感兴趣的标签";
    }

    /**
     * The button is enabled only when at least one tag is selected, so an empty save cannot be
     * sent.
     */
    private void checkBtn()
    {
        List<Integer> json = getSelectJSONObject();
        if (json != null && json.size() > 0)
        {
            btnTag.setEnabled(true);
        } else
        {
            btnTag.setEnabled(false);
        }
    }

    /**
     * The ids are serialised with Gson as a JSON array string, for example [3,7], and sent as
     * tagids. MethodCallBack handles the reply.
     */
    private void requestSaveTagUrl()
    {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mContext);
        Gson gson = new Gson();
        String mids = gson.toJson(getSelectJSONObject());
        info.setCallback("home.set_hobby_tags");
        info.resetParams();
        info.putParam("tagids", mids);
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(mActivity)
                .execute(new MethodCallBack(mActivity, "正在保存您的兴趣标签~"));
    }

    /**
     * Walks the groups in order and collects the tagid of every tag whose selected field is 1,
     * parsed as an int. Null groups and null tag lists are skipped. If the data has not loaded,
     * the list is empty. A tagid that is not numeric makes Integer.parseInt throw
     * NumberFormatException. Example: groups [{1 selected, 2}, {5, 9 selected}] give [1, 9].
     */
    private List<Integer> getSelectJSONObject()
    {
        List<Integer> json = new ArrayList<>();
        if (mResult != null && mResult.data != null)
        {
            List<HobbyTagEntity.HobbyTag> tags = mResult.data.list;
            for (int i = 0; i < tags.size(); i++)
            {
                List<HobbyTagEntity.Tag> tagList = tags.get(i) == null ? null : tags.get(i).tags;
                if (tagList == null)
                {
                    continue;
                }
                for (int j = 0; j < tagList.size(); j++)
                {
                    if (tagList.get(j).selected == 1)
                    {
                        json.add(Integer.parseInt(tagList.get(j).tagid));
                    }
                }
            }
        }
        return json;
    }

    static class SelectTagViewHolder extends BaseRecyclerViewHolder
    {
        TextView textView;

        public SelectTagViewHolder(View itemView)
        {
            super(itemView);
            // The item view is the TextView built in onCreateLayout, so the cast holds.
            textView = (TextView) itemView;
        }
    }

    private class SelectTagDelegate extends BaseRecyclerDelegate<SelectTagViewHolder>
    {
        /**
         * Pixel paddings are worked out once per delegate: 10dp top and bottom, 15dp left and
         * right.
         */
        private int paddingTop, paddlingLeft;

        SelectTagDelegate(Context context)
        {
            paddingTop = DensityUtil.dip2px(context, 10);
            paddlingLeft = DensityUtil.dip2px(context, 15);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View layout)
        {
            return new SelectTagViewHolder(layout);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, SelectTagViewHolder holder, int position)
        {
            HobbyTagEntity.Tag data = (HobbyTagEntity.Tag) adapter.getItem(position);
            holder.textView.setText(data.name);
            // Both branches set text and background colours, because recycled holders may still
            // carry the other state's colours.
            if (data.selected == 1)
            {
                holder.textView.setTextColor(getResources().getColor(R.color.white));
                holder.textView.setBackgroundColor(getResources().getColor(R.color.text_color_09aded));
            } else
            {
                holder.textView.setTextColor(getResources().getColor(R.color.text_color_1a1a1a));
                holder.textView.setBackgroundColor(getResources().getColor(R.color.bg_color_f6f6f6));
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent)
        {
            // No layout resource is used. The item view is built in code in onCreateLayout.
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent)
        {
            Context context = parent.getContext();
            // The view starts in the unselected colours. Binding then applies the real state.
            TextView textView = new TextView(context);
            textView.setTextColor(getResources().getColor(R.color.text_color_1a1a1a));
            textView.setBackgroundColor(getResources().getColor(R.color.bg_color_f6f6f6));
            textView.setPadding(paddlingLeft, paddingTop, paddlingLeft, paddingTop);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
    }

    private class MethodCallBack extends DialogCallback<StatusEntity>
    {
        public MethodCallBack(Activity activity, String message)
        {
            super(activity, message);
        }

        @Override
        public void onSuccess(StatusEntity result, Call call, Response response)
        {
            hideLoadingBar();
            // If checkErrCode returns true, the server message is shown in the fail layout and the
            // screen stays open. Otherwise the home tab is told to refresh, and the app moves to
            // MainActivity.
            if (UIHelper.checkErrCode(result, mActivity))
            {
                showFailLayout(result.errMessage);
            } else
            {
                UIHelper.notifyTabHomeRefresh(mContext);
                startHome();
            }
        }
    }
}
