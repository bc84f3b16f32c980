/*
 * Shows a row of up to two category labels taken from a CircleHomeEntity passed in the arguments,
 * and opens LiveSortActivity for the tapped label with its title and id. initData reads the entity
 * and fills the labels, and both click handlers read that same entity.
 */
package com.sydaria.ui.live;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.ui.base.BaseFishFragment;

public class LiveHeaderFragment extends BaseFishFragment {

    @BindView(R.id.community_liveheader_lin)
    LinearLayout community_liveheader_lin;
    @BindView(R.id.community_liveheader_lefttv)
    TextView community_liveheader_lefttv;
    @BindView(R.id.community_liveheader_righttv)
    TextView community_liveheader_righttv;
    CircleHomeEntity entity;

    public static LiveHeaderFragment newInstance() {
        return new LiveHeaderFragment();
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_community_live_header;
    }

    @Override
    public void initComponents(View rootView) {
        super.initComponents(rootView);
    }

    @Override
    public void initData() {
        // Expects the entity under this key. Missing arguments would throw, while a missing entry
        // leaves the row as laid out.
        entity = (CircleHomeEntity) getArguments().getSerializable("circle_header_fragment");
        fetchData();
    }

    private void fetchData() {
        if (entity != null && entity.data != null) {
            // No tags hides the whole row, one tag hides the right label, and two tags show both;
            // with more than two tags nothing is changed here.
            if (!CheckUtil.isValidate(entity.data.tags)) {
                community_liveheader_lin.setVisibility(View.GONE);
            } else if (entity.data.tags.size() == 1) {
                community_liveheader_righttv.setVisibility(View.GONE);
                // Each label shows its tag's tag field, while the click handlers send that tag's
                // title and id.
                community_liveheader_lefttv.setText(entity.data.tags.get(0).tag);
            } else if (entity.data.tags.size() == 2) {
                community_liveheader_righttv.setVisibility(View.VISIBLE);
                community_liveheader_lefttv.setText(entity.data.tags.get(0).tag);
                community_liveheader_righttv.setText(entity.data.tags.get(1).tag);
            }
        }
    }

    View getCategoryView() {
        return community_liveheader_lin;
    }

    @OnClick(R.id.community_liveheader_lefttv) @Nullable
    public void doClikItem1() {
        // Does nothing until an entity with data has been read.
        if (entity == null || entity.data == null) return;
        Intent mIntent = new Intent(mContext, LiveSortActivity.class);
        mIntent.putExtra("title", entity.data.tags.get(0).title);
        mIntent.putExtra("tagid", entity.data.tags.get(0).id);
        startActivity(mIntent);
    }

    @OnClick(R.id.community_liveheader_righttv) @Nullable
    public void doClikItem2() {
        if (entity == null || entity.data == null) return;
        Intent mIntent = new Intent(mContext, LiveSortActivity.class);
        // Reads the second tag; with exactly one tag the right label is hidden, so this tap cannot
        // happen.
        mIntent.putExtra("title", entity.data.tags.get(1).title);
        mIntent.putExtra("tagid", entity.data.tags.get(1).id);
        startActivity(mIntent);
    }
}
