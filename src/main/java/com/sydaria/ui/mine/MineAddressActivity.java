/*
 * Lists the user's shipping addresses and lets them add, edit, delete or choose a default.
 * requestUrl loads "user.address_list", marks each row's select flag and hands the result to
 * fetchData. fetchData rebuilds the adapter, and the adapter's holder callbacks start the
 * set-default or delete requests. Adding and editing open SetAddressActivity with request code 1,
 * and a RESULT_OK return reloads the list. A delete reloads the whole list from the server, while
 * setting a default updates mResult and the adapter in place. mResult is shared by item clicks,
 * holder callbacks and responses, so those only act once a list has loaded.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.personal.MineAddressAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.AddressEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Pull refresh and load-more are disabled, so the empty onRefresh and onLoadMore are only there to
 * satisfy the listener.
 */
public class MineAddressActivity extends BaseFishActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    MineAddressAdapter mAdapter;
    XListView mListView;
    /**
     * The last loaded list, replaced on each fetchData and edited in place by the default-address
     * handlers.
     */
    AddressEntity mResult;
    /**
     * Row index of the pending set-default or delete request, read back in the set-default
     * response.
     */
    int mposition;
    /**
     * The area and address text of the row last chosen as default.
     */
    String deAddress;
    String title;

    @Override
    protected void initComponents() {
        super.initComponents();

        mListView = (XListView) findViewById(R.id.messagecenter_list);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        // The footer is added here, before fetchData sets any adapter, because older ListView
        // versions require footers to be added before setAdapter.
        View view = View.inflate(this, R.layout.footer_add_address, null);
        Button addBtn = (Button) view.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MineAddressActivity.this, SetAddressActivity.class);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }
        });
        mListView.addFooterView(view);
        mListView.hideLoadMore();
    }

    @Override
    public String getTopTitle() {
        return "地址管理";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initData() {
        // Sets the title, then starts the first load.
        setTopTitle();
        requestUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from an add or edit reloads; a cancelled edit keeps the current
        // list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            requestUrl();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracting 1 skips the list header, so position 3 maps to item 2. A tap on the header
        // (-1) or the footer (index equal to the list size) fails the range check and returns.
        final int mposition = position - 1;
        if (mResult == null || mResult.data == null || mResult.data.list == null
                || mposition < 0 || mposition >= mResult.data.list.size()) {
            return;
        }
        Intent intent = new Intent();
        if (adapterView.getId() == R.id.messagecenter_list) {
            intent.setClass(MineAddressActivity.this, SetAddressActivity.class);
            intent.putExtra("address", mResult.data.list.get(mposition));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.address_list");
        encryptInfo.resetParams();

        OkGo.get(url)
                .tag(this)//
                .execute(new JsonCallback<AddressEntity>() {

                    @Override
                    public void onSuccess(AddressEntity result, Call call, Response response) {
                        hideLoadingBar();
                        // Data is rendered only when it is non-null and checkErrCode reports no
                        // error. Null data shows the fail layout, with the server message when one
                        // is present.
                        if (result != null && result.data != null) {
                            if (!UIHelper.checkErrCode(result, mActivity)) {
                                result = setDefaultAddress(result);
                                fetchData(result);
                            }
                        } else {
                            if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                                showFailLayout(result.errMessage);
                            } else {
                                showFailLayout();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network error only the loading bar is hidden; any list already
                        // shown stays.
                        super.onError(call, response, e);
                        hideLoadingBar();
                    }
                });
    }

    /**
     * Sets select to "1" on rows whose address_id is 0 and to "0" on all others. It changes the
     * entity in place and returns it; a null or empty list comes back unchanged.
     */
    private AddressEntity setDefaultAddress(AddressEntity result) {
        if (result.data.list != null && result.data.list.size() > 0) {
            for (int i = 0; i < result.data.list.size(); i++) {
                if (result.data.list.get(i).address_id == 0)
                    result.data.list.get(i).select = "1";
                else {
                    result.data.list.get(i).select = "0";
                }
            }
        }
        return result;
    }


    /**
     * Each load builds a new adapter over the result and registers the holder callbacks again. Any
     * exception is logged and the previous list stays on screen.
     */
    private void fetchData(AddressEntity result) {
        try {
            mResult = result;
            mAdapter = new MineAddressAdapter(mContext, mResult);
            mListView.setAdapter(mAdapter);

            mAdapter.SetOnSetHolderClickListener(new MineAddressAdapter.HolderClickListener()

            {
                @Override
                public void onHolderSetDefaultClick(int mposition) {
                    // The chosen row's select flag is set locally before the server replies. For
                    // example, tapping row 1 of 3 gives "0","1","0". status is changed only in the
                    // success response.
                    if (mResult.data.list != null && mResult.data.list.size() > 0) {
                        for (int i = 0; i < mResult.data.list.size(); i++) {
                            if (i == mposition) {
                                mResult.data.list.get(i).select = "1";
                                deAddress = mResult.data.list.get(i).area + mResult.data.list.get(i).address;
                            } else {
                                mResult.data.list.get(i).select = "0";
                            }
                        }
                        requestUrl(mResult.data.list.get(mposition).address_id, mposition);
                    }
                }

                @Override
                public void onHolderEditClick(int mposition) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, SetAddressActivity.class);
                    // Edit reuses request code 1, so saving reloads the list through
                    // onActivityResult.
                    intent.putExtra("address", mResult.data.list.get(mposition));
                    startActivityForResult(intent, 1);

                }

                @Override
                public void onHolderDeleteClick(int mposition) {
                    // Deletion is keyed by the row's address_id; the row index is kept for the
                    // response.
                    requestDeleteUrl(mResult.data.list.get(mposition).address_id, mposition);
                }

            });
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }

    }

    private void requestUrl(int aid, int position) {

        // Stored in the field so the response can find the row. A second request sent before the
        // first returns overwrites it.
        mposition = position;
        showTipDialog("正在设置默认地址~");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.set_address_default");
        encryptInfo.resetParams();
        encryptInfo.putParam("address_id", aid);

        OkGo.get(url)
                .tag(this)
                .execute(new JsonCallback<BaseEntity>() {

                    @Override
                    public void onSuccess(BaseEntity result, Call call, Response response) {
                        hideTipDialog();
                        if (result != null) {
                            if (!UIHelper.checkErrCode(result, mActivity)) {

                                // Only RESULT_OK sets status to "1" on the stored row and "0" on
                                // the others, then redraws through the adapter without reloading.
                                // The server message is toasted in either case.
                                if (result.errCode == BaseEntity.RESULT_OK) {
                                    for (int i = 0; i < mResult.data.list.size(); i++) {
                                        if (mposition == i) {
                                            mResult.data.list.get(i).status = "1";
                                        } else {
                                            mResult.data.list.get(i).status = "0";
                                        }
                                    }
                                    mAdapter.resetData(mResult);
                                    mAdapter.notifyDataSetChanged();
                                }
                                toast(result.errMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideTipDialog();
                        // The error is logged and toasted. The local select flags set before the
                        // request remain as they were.
                        Log.e("--" + e.getMessage());
                        toast(e.getMessage());
                    }

                });

    }

    private void requestDeleteUrl(int aid, int position) {

        mposition = position;
        showTipDialog("正在删除收货地址...");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.remove_address");
        encryptInfo.resetParams();
        encryptInfo.putParam("address_id", aid);


        OkGo.get(url)
                .tag(this)//
                .execute(new JsonCallback<BaseEntity>() {

                    @Override
                    public void onSuccess(BaseEntity result, Call call, Response response) {
                        hideTipDialog();
                        if (result != null) {
                            if (!UIHelper.checkErrCode(result, mActivity)) {

                                // A successful delete reloads the whole list, which rebuilds the
                                // adapter and marks the select flags again.
                                if (result.errCode == BaseEntity.RESULT_OK) {
                                    requestUrl();
                                }
                                toast(result.errMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideTipDialog();
                        Log.e("--" + e.getMessage());
                        toast(e.getMessage());
                    }

                });


    }
}
