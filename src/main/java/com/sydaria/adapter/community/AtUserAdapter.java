/*
 * Lists circle users with a round avatar, a name and a signature, and passes a tapped user to the
 * OnAttentionListener the caller registers. The qid given at construction picks the mode. A qid of
 * 0 makes every username bold. A positive qid logs a "q_circle_member" event with the qid before
 * the listener runs.
 */
package com.sydaria.adapter.community;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.CircleUser;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UserUtil;

import java.util.List;

public class AtUserAdapter extends SimpleBaseAdapter<CircleUser.ListItem> {
    private OnAttentionListener onAttentionListener;
    int uid;
    Activity mActivity;
    int qid;

    public AtUserAdapter(Activity context, List<CircleUser.ListItem> data, int qid) {
        super(context, data);
        this.uid = UserUtil.getUserInfo(context).getUid();
        this.mActivity = context;
        this.qid = qid;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.listview_item_at_friends;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewHolder holder) {
        // Any exception while binding is logged and the row is returned as it is, so one bad item
        // does not stop the rest of the list from drawing.
        try {
            handleItem(holder, position, convertView);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
        return convertView;
    }

    private void handleItem(final ViewHolder holder, int position, View convertView) throws Exception {
        final CircleUser.ListItem re = data.get(position);
        final SimpleDraweeView avatar = holder.getView(R.id.avatar);
        final TextView username = holder.getView(R.id.username);
        final TextView signature = holder.getView(R.id.signature);
        // 43dp is converted to pixels for the current screen density, and that value is used as
        // both the width and the height of the circular image.
        Fresco.loadAsCircle(avatar, re.avatar, DensityUtil.dip2px(context, 43), DensityUtil.dip2px(context, 43));
        username.setText(re.username);
        signature.setText(re.signature);
        // qid never changes after construction, so every row gets the same bold state and a
        // recycled row never needs it reset.
        if (qid==0){
            username.getPaint().setFakeBoldText(true);//加粗字体
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qid>0)
                    UmengOnEvent.onEvent(context, "q_circle_member",String.valueOf(qid));
                // The listener is called without a null check, so setOnCityClickListener must be
                // called before any row can be tapped.
                onAttentionListener.OnAttentionSuccess(re);
            }
        });
    }

    public interface OnAttentionListener {
        void OnAttentionSuccess(CircleUser.ListItem entry);
    }

    public void setOnCityClickListener(OnAttentionListener onCityClickListener) {
        this.onAttentionListener = onCityClickListener;
    }

}
