/*
 * Lets the user pick interest tags from a list fetched from the server, then saves the selection.
 * initData reads the openInEdit extra and calls requestUrl, whose result goes to fetchData to put
 * a TopicAdapter in the grid. Tapping a cell flips its isSelect flag and redraws the grid. The
 * completion button runs requestSetTopicUrl, which sends the selected tag ids built by jsonParmas
 * and finishes on success, first returning the selected names as an "interest" result when opened
 * for editing. mTopicList, assigned by the adapter, is the selection state read by both the grid
 * clicks and the save request.
 */
package com.sydaria.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 设置标签
 */

public class InterestTopicActivity extends BaseFishActivity {
    @BindView(R.id.register_complete)
    Button regTagBtn;
    @BindView(R.id.topic_gridview)
    GridView mGridView;
    /**
     * Assigned in TopicAdapter's constructor to the list it is given, so it stays null until the
     * first successful load.
     */
    List<InterestTopicEntity.TopicItem> mTopicList;
    /**
     * Selected tag names joined with a trailing comma; jsonParmas rebuilds it on every save and
     * the success handler trims the last comma before returning it.
     */
    String strInterest = "";
    /**
     * True when the caller passed openInEdit; then the button text changes and a successful save
     * reports the selection through setResult.
     */
    boolean openInEdit;

    @Override
    public String getTopTitle() {
        return "个人标签";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_interest_topic;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            openInEdit = intent.getBooleanExtra("openInEdit", false);
        }

        if (openInEdit) {
            regTagBtn.setText("确定");
        }
        requestUrl();
    }

    /**
     * Fetches the tag list from the server method user.hobby_tag, with the request tagged with
     * this activity.
     */
    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.hobby_tag");
        encryptInfo.resetParams();

        OkGo.get(url).tag(this)
                .execute(new JsonCallback<InterestTopicEntity>() {
                    @Override
                    public void onSuccess(InterestTopicEntity result, Call call, Response response) {
                        hideLoadingBar();
                        // An error code is checked before data, so a response with errCode above
                        // zero is shown as a failure even if it carries a list.
                        if (result != null && result.errCode > 0) {
                            showFailLayout(result.errMessage);
                        } else if (result != null && result.data != null) {
                            if (!CheckUtil.isValidate(result.data.list)) {
                                showFailLayout("暂无数据，点此刷新");
                                return;
                            }
                            fetchData(result.data.list);

                        } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                            showFailLayout(result.errMessage);
                        } else {
                            showFailLayout();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showFailLayout();
                    }
                });

    }

    private void fetchData(List<InterestTopicEntity.TopicItem> topicList) {
        mAdapter = new TopicAdapter(mContext, topicList);
        mGridView.setAdapter(mAdapter);
    }

    TopicAdapter mAdapter;

    class TopicAdapter extends SimpleBaseAdapter<InterestTopicEntity.TopicItem> {
        /**
         * Fixed cell height: 38 dp converted to pixels once, when the adapter is built.
         */
        private int height;

        public TopicAdapter(Context context, List<InterestTopicEntity.TopicItem> data) {
            super(context, data);
            mTopicList = data;
            height = DensityUtil.dip2px(context, 38);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_topic;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder viewHolder) {
            final TextView topicCheck = (TextView) viewHolder.getView(R.id.item_topic);
            topicCheck.setHeight(height);
            InterestTopicEntity.TopicItem item = data.get(position);
            topicCheck.setText(item.name);
            // isSelect 1 draws the cell highlighted; any other value draws it plain.
            if (item.isSelect == 1) {
                topicCheck.setTextColor(getResources().getColor(R.color.white));
                topicCheck.setBackgroundColor(getResources().getColor(R.color.text_color_09aded));
            } else {
                topicCheck.setTextColor(getResources().getColor(R.color.text_color_1a1a1a));
                topicCheck.setBackgroundColor(getResources().getColor(R.color.bg_color_f6f6f6));
            }
            topicCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag: 0 becomes 1 and any other value becomes 0.
                    // notifyDataSetChanged then redraws every cell with the new colors.
                    if (mTopicList.get(position).isSelect == 0) {
                        mTopicList.get(position).isSelect = 1;
                    } else {
                        mTopicList.get(position).isSelect = 0;
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }

    @OnClick(R.id.register_complete)
    public void completeRegister() {

        requestSetTopicUrl();
    }

    /**
     * Runs only when CheckUtil.isValidate accepts the loaded list. The button stays disabled and
     * the dialog stays up until either callback runs, so it can't be tapped again while a save is
     * pending.
     */
    private void requestSetTopicUrl() {
        if (CheckUtil.isValidate(mTopicList)) {
            regTagBtn.setEnabled(false);
            showTipDialog();

            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("user.sethobby");
            encryptInfo.resetParams();
            // jsonParmas runs here, before the request goes out, and also refills strInterest for
            // the success handler below.
            encryptInfo.putParam("tag", jsonParmas(mTopicList));

            OkGo.get(url).tag(this)
                    .execute(new JsonCallback<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity result, Call call, Response response) {
                            regTagBtn.setEnabled(true);
                            hideTipDialog();
                            // Any server message is toasted whether or not the save worked; only
                            // RESULT_OK closes the screen, so on failure the user stays and can
                            // tap again.
                            if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                                toast(result.errMessage);
                            }
                            if (result != null && result.errCode == BaseEntity.RESULT_OK) {
                                if (openInEdit) {
                                    if (!TextUtils.isEmpty(strInterest)) {
                                        // Drops the trailing comma, e.g. "Music,Sport," becomes
                                        // "Music,Sport"; with nothing selected strInterest is
                                        // empty and is returned unchanged.
                                        strInterest = strInterest.substring(0, strInterest.length() - 1);
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("interest", strInterest);
                                    setResult(RESULT_OK, intent);
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            regTagBtn.setEnabled(true);
                            hideTipDialog();
                        }
                    });

        }
    }

    /**
     * Puts the tagid of each item whose isSelect is 1 into a JSON array string, in list order;
     * selected ids 3 and 7 give [3,7]. strInterest is reset and rebuilt from the same items'
     * names.
     */
    private String jsonParmas(List<InterestTopicEntity.TopicItem> data) {
        JSONArray jsonArray = new JSONArray();
        strInterest = "";
        for (InterestTopicEntity.TopicItem item : data) {
            if (item.isSelect == 1) {
                jsonArray.put(item.tagid);
                strInterest += item.name + ",";
            }
        }
        return jsonArray.toString();
    }
}
