/*
 * Shows a header strip with the number of friends streaming live and up to two circular avatars,
 * built from a CircleHomeEntity passed in the "circle_header_fragment" argument. initComponents
 * computes the avatar size first, and initData then reads the argument and fills the views.
 * Tapping the strip opens LiveSortActivity with the title "好友直播".
 */
package com.sydaria.ui.community;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.live.LiveSortActivity;
import com.sydaria.utils.Fresco;

public class FriendHeaderFragment extends BaseFishFragment {


    public static FriendHeaderFragment newInstance() {
        return new FriendHeaderFragment();
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_community_friend_header;
    }

    @BindView(R.id.friendheader_lin)
    LinearLayout friendheader_lin;
    @BindView(R.id.friendheader_count_tv)
    TextView friendheader_count_tv;
    @BindView(R.id.friendheader_imgiv)
    SimpleDraweeView friendheader_imgiv;
    @BindView(R.id.friendheader_img2iv)
    SimpleDraweeView friendheader_img2iv;

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        // Converts 35dp to pixels once; fetchData uses this size for both avatars, so it relies on
        // this method having already run.
        width35 = DensityUtil.dip2px(getActivity(), 35);
    }

    @Override
    public void initData() {
        entity = (CircleHomeEntity) getArguments().getSerializable("circle_header_fragment");
        fetchData();
    }

    CircleHomeEntity entity;
    private int width35;

    private void fetchData() {
        // When the entity, its data or live_members is null, the whole strip is hidden and the
        // count is not set.
        if(entity==null||entity.data==null|| entity.data.live_members ==null){
            friendheader_lin.setVisibility(View.GONE);
            return;
        }
        // With two or more members only the first two avatars are loaded; with exactly one, the
        // second avatar view is hidden. For example, three members show avatars 0 and 1.
        if(CheckUtil.isValidate(entity.data.live_members)) {
            if(entity.data.live_members.size()>1) {
                String firstAvatar = entity.data.live_members.get(0).avatar;
                Fresco.loadAsCircle(friendheader_imgiv, firstAvatar, width35, width35);
                String secondAvatar = entity.data.live_members.get(1).avatar;
                Fresco.loadAsCircle(friendheader_img2iv, secondAvatar, width35, width35);
            }else {
                String firstAvatar = entity.data.live_members.get(0).avatar;
                Fresco.loadAsCircle(friendheader_imgiv, firstAvatar, width35, width35);
                friendheader_img2iv.setVisibility(View.GONE);
            }
        }
        // The count comes from live_count rather than from the list size, and it is set even when
        // the member list fails the validity check.
        friendheader_count_tv.setText(String.valueOf(entity.data.live_count));
    }

    @OnClick(R.id.friendheader_lin)
    @Nullable
    public void doClikLin() {

        Intent intent = new Intent(mContext, LiveSortActivity.class);
        intent.putExtra("title", "好友直播");
        startActivity(intent);

    }
}
