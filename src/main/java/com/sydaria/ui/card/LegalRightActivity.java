/*
 * Shows the rights attached to one card, with a header for the card and a list with one row per
 * right. initData reads the "pid" extra and calls requestUrl, which asks for "card.card.right"
 * with that id. On success, fetchData stores the response in mResult, fills the header, builds
 * MineAdapter and sets the button label from has_card. Pull-to-refresh, the fail-layout retry and
 * an OK return from activation all go back through requestUrl. clickBtnActive reads the same
 * mResult to choose which screen to open.
 */
package com.sydaria.ui.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.LegalRightEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LegalRightActivity extends BaseFishActivity implements XListView.IXListViewListener {


    /**
     * Last response whose data was non-null, set at the start of fetchData. It stays null until
     * the first such response, so clickBtnActive does nothing before then.
     */
    LegalRightEntity mResult;
    @BindView(R.id.btnActive)
    Button btnActive;
    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_legalright;
    }

    /**
     * Card id from the "pid" extra, 0 when the extra is absent; requestUrl sends it as "id".
     */
    int pid;
    @Override
    public String getTopTitle() {
        return "权益";
    }

    XListView mListView;
    /**
     * Inflated once and reused by initRebateCard, which removes it and adds it again on every
     * load.
     */
    View headerView;
    MineAdapter mAdapter;

    @Override
    protected void initComponents() {
        super.initComponents();
        mListView = findXListViewById(R.id.mGeneralListView);
        // The null check stops a second header from being inflated and added.
        if (headerView == null) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.header_legalright, null);
            mListView.addHeaderView(headerView);
        }
        // This screen has no paging, so only pull-to-refresh is enabled; it reaches onRefresh.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        pid= getIntent().getIntExtra("pid", 0);
        requestUrl();
    }

    /**
     * resetParams clears whatever the encrypt-info instance already holds before "id" is put, so
     * params from an earlier call are not carried into this one.
     */
    private void requestUrl() {

        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.card.right");
        encryptInfo.resetParams();
        encryptInfo.putParam("id", pid);
        GetRequest request = OkGo.get(url);
        // Tagging with the activity groups the request under this screen in OkGo, so it can be
        // looked up or cancelled by tag.
        request.tag(this);
        request.execute(new JsonCallback<LegalRightEntity>() {
            @Override
            public void onSuccess(LegalRightEntity result, Call call, Response response) {
                hideLoadingBar();

                // There are three outcomes: data present, an error message, or neither.
                // refreshListView runs in each of them, so the pull-refresh header always stops.
                if (result != null&&result.data!=null) {
                    refreshListView();
                   fetchData(result);

                }else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    refreshListView();
                    // When checkErrCode returns true it has handled the error itself, and the fail
                    // layout is skipped.
                    if (UIHelper.checkErrCode(result, mActivity)) {
                        return;
                    }
                    showFailLayout();
                } else {
                    refreshListView();
                    showFailLayout();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("--"+e.getMessage());
                // The message reads "load failed, tap here to refresh".
                showFailLayout("加载失败，点此刷新");
                refreshListView();
            }
        });
    }

    /**
     * Stops the refresh spinner and stamps the current time in month-day hour:minute form.
     */
    private void refreshListView() {
        mListView.stopRefresh();
        mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    protected void protectApp() {
        Log.i(this.getClass().getSimpleName() + "protectApp");
    }

    /**
     * mResult is assigned before anything that can throw, so the button works even if the header
     * or list fails. Any exception is printed and leaves the previous adapter in place; pull-load
     * is turned off in every case.
     */
    protected void fetchData(LegalRightEntity result) {

        try {
            mResult = result;

            // The same has_card flag decides the target in clickBtnActive: "use now" when true,
            // "activate now" when false.
            if(mResult.data.has_card){
                btnActive.setText("立即使用");
            }else{
                btnActive.setText("立即激活");
            }
            initRebateCard(result);
            mAdapter = new MineAdapter(mContext, result.data.data);
            mListView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListView.setPullLoadEnable(false);

    }


    /**
     * Removing the header before adding it again keeps one copy across refreshes. If entity.data
     * is null this throws, and fetchData catches it.
     */
    private void initRebateCard(LegalRightEntity entity) throws Exception {
        if (headerView == null) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.header_legalright, null);
        } else {
            mListView.removeHeaderView(headerView);
        }
        mListView.addHeaderView(headerView);
        TextView homeloan_yue = (TextView) headerView.findViewById(R.id.legalheader_title);
        homeloan_yue.setText(entity.data.name);

        TextView legalheader_desc = (TextView) headerView.findViewById(R.id.legalheader_desc);
        legalheader_desc.setText(entity.data.desc);

        ImageView legalheader_avatar= (ImageView) headerView.findViewById(R.id.legalheader_avatar);
        imageLoader.displayImage(entity.data.logo_img, legalheader_avatar, true);
    }
    @Override
    public void onRefresh() {
        // Reloads the same pid; there is no paging state to reset.
        requestUrl();
    }

    @Override
    public void onLoadMore() {

    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestAgain() {
        super.onRequestAgain();
        requestUrl();
    }

    @OnClick(R.id.btnActive)
    public void clickBtnActive() {

       // Clicks before a successful load are ignored.
       if(mResult!=null&&mResult.data!=null){
           if(mResult.data.has_card){
               // When the user already has the card, AllHalfActivity opens; otherwise
               // ActivateCardActivity opens with card_id.
               Intent intent=new Intent(mActivity,AllHalfActivity.class);
               startActivity(intent);
           }else{
               Intent it=new Intent(mActivity,ActivateCardActivity.class);
               it.putExtra("card_id",mResult.data.id);
               // The request code is matched in onActivityResult to reload once activation
               // returns OK.
               startActivityForResult(it,FishKey.REQUEST_CODE_REFRESH_PAYORDER);
           }
       }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lists the rights from result.data.data. An empty list still reports one row, and that row
     * becomes a no-data view.
     */
    class MineAdapter extends SimpleBaseAdapter<LegalRightEntity.RightEntiy> {

        public MineAdapter(Context context, List<LegalRightEntity.RightEntiy> objects) {
            super(context, objects);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.item_legalright;
        }

        @Override
        public int getCount() {
            // one placeholder row when there is no data
            int nomalCC = data.size() == 0 ? 1 : data.size();
            return nomalCC;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            // With 0 rights, getCount is 1 and getItemView(0) lands here. It returns a freshly
            // inflated no-data view with blank text and does not use the holder.
            if (data.size() == 0) {
                View temp = View.inflate(LegalRightActivity.this.mContext, R.layout.widget_no_data, null);
                TextView tv = (TextView) temp.findViewById(R.id.default_no_data_txt);
                tv.setText("");
                return temp;
            }
            // Binds title, desc and img into the holder's views and returns convertView.
            final LegalRightEntity.RightEntiy re = data.get(position);

            TextView name = (TextView) holder.getView(R.id.legalitem_title);
            ImageView avatar = (ImageView) holder.getView(R.id.legalitem_avatar);
            TextView msg = (TextView) holder.getView(R.id.legalitem_desc);

            name.setText(re.title);
            msg.setText(re.desc);
            LegalRightActivity.this.imageLoader.displayImage(re.img, avatar, true);

            return convertView;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this code reloads; any other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == FishKey.REQUEST_CODE_REFRESH_PAYORDER) {
                onRequestAgain();
            }
        }
    }
}
