/*
 * Lets the user pick a circle before posting. One request fetches the joined and the recommended
 * circles. Each list fills its own grid through QuanAdapter, and a section is hidden when its list
 * is empty. Tapping a cell opens PublishThreadActivity for that circle, and the find-more row
 * opens CircleClassifyActivity; both are flagged as started from the home publish entry.
 */
package com.sydaria.ui.community;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.RoundedImageView;
import com.sydaria.bean.community.Quans;
import com.sydaria.bean.community.SelectCircleEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.ImageLoaderDefaultColor;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PublishSelectCircle extends BaseFishActivity {
    @Override
    public String getTopTitle() {
        return "圈子选择";
    }

    @BindView(R.id.join_gridview)
    GridView joinGrid;
    @BindView(R.id.hot_gridview)
    GridView hotGrid;
    @BindView(R.id.joinLayout)
    View joinLayout;
    @BindView(R.id.hotLayout)
    View hotLayout;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_publish_select_circle;
    }

    /**
     * Loading starts as soon as the activity sets up its data, and the loading bar is hidden when
     * the reply arrives.
     */
    @Override
    protected void initData() {
        requestUrl();
    }

    @OnClick(R.id.findMoreCircleLayout)
    public void findMoreCircleLayout() {
        Intent intent = new Intent(mContext, CircleClassifyActivity.class);
        intent.putExtra("fromHomePublish", true);
        startActivity(intent);
    }

    /**
     * Requests the circle lists with no params beyond the callback name; resetParams clears values
     * the shared encryption helper kept from earlier requests.
     */
    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.post_quan_list");
        encryptInfo.resetParams();
        GetRequest mGetRequest = OkGo.get(url).tag(this);
        mGetRequest.execute(new JsonCallback<SelectCircleEntity>() {
            @Override
            public void onSuccess(SelectCircleEntity result, Call call, Response response) {
                hideLoadingBar();
                // A null reply or null data leaves both sections unchanged, with only the loading
                // bar hidden.
                if (result != null && result.data != null) {

                    // Each section is shown or hidden on every reply, so a list that has become
                    // empty also hides a section that was shown before.
                    if (!CheckUtil.isValidate(result.data.join_quans)) {
                        joinLayout.setVisibility(View.GONE);
                    } else {
                        joinLayout.setVisibility(View.VISIBLE);
                        QuanAdapter joinAdapter = new QuanAdapter(mContext, result.data.join_quans);
                        joinGrid.setAdapter(joinAdapter);
                    }

                    if (!CheckUtil.isValidate(result.data.tui_quans)) {
                        hotLayout.setVisibility(View.GONE);
                    } else {
                        hotLayout.setVisibility(View.VISIBLE);
                        QuanAdapter hotAdapter = new QuanAdapter(mContext, result.data.tui_quans);
                        hotGrid.setAdapter(hotAdapter);
                    }
                }
            }
        });
    }

    /**
     * Grid adapter for circles: each cell shows an icon and a name and opens the post screen for
     * that circle.
     */
    class QuanAdapter extends SimpleBaseAdapter<Quans> {

        public QuanAdapter(Context context, List<Quans> lists) {
            super(context, lists);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_common_iv;
        }

        @Override
        public View getItemView(int position, View convertView, final ViewHolder holder) {
            final Quans quan = data.get(position);
            final RoundedImageView icon = (RoundedImageView) holder.getView(R.id.icon);
            final TextView qname = (TextView) holder.getView(R.id.qname);
            // An empty icon URL skips loading, so the cell's image view keeps whatever it already
            // shows.
            if (!TextUtils.isEmpty(quan.getIcon())) {
                ImageLoaderDefaultColor.getInstance(mContext).displayImage(quan.getIcon(), icon);
            }
            qname.setText(quan.getQname());
            // The listener is set on every bind, so a recycled cell opens the circle it now shows
            // rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PublishThreadActivity.class);
                    // The post screen receives the circle's id, name and style id, plus the flag
                    // that marks the home publish entry.
                    intent.putExtra("qid", quan.getQid());
                    intent.putExtra("qname", quan.getQname());
                    intent.putExtra("styleid", quan.getStyleid());
                    intent.putExtra("fromHomePublish", true);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


}
