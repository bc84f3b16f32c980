/*
 * Lists the options from the InputEntity extra, lets the user toggle each one, and returns the
 * choices when Back is pressed. initData preselects options whose titles appear in the
 * "historyshow" extra, then builds TopicAdapter over that same list. Each row tap flips the
 * isSelect flag on the shared entry. onBackPressed calls initTag twice to join the selected titles
 * and values into comma-separated strings, and sends them back with the original position.
 */
package com.sydaria.ui.house.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.PublishHouseFormEntity;
import com.sydaria.bean.house.SelectDataEntity;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选型字段 房屋状况
 */
public class MultipleChoiceTypeActivity extends BaseFishActivity {
    @BindView(R.id.mGeneralListView)
    ListView mGridView;
    TopicAdapter mAdapter;
    /**
     * The adapter constructor assigns this same list, so row taps and initTag read and write the
     * same SelectDataEntity objects.
     */
    List<SelectDataEntity> mTopicList;
    private PublishHouseFormEntity.InputEntity inputData;
    /**
     * Index received from the caller, echoed back unchanged in the result.
     */
    private int mPosition;
    private String historyshow;

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_jiaoyouaihao;
    }

    @Override
    protected void initData() {
        mPosition = getIntent().getIntExtra("position", 0);
        inputData = (PublishHouseFormEntity.InputEntity) getIntent().getSerializableExtra("InputEntity");
        historyshow = getIntent().getStringExtra("historyshow");//历史状况
        // With no InputEntity extra, nothing is listed and mTopicList stays null, so initTag later
        // returns empty strings.
        if (inputData != null) {
            mTopicList = inputData.data;
            // Preselection uses String.contains, so a title matches anywhere in the history text.
            // With history "Balcony,Garden", both "Balcony" and "Garden" become selected. Flags
            // are only raised here, never cleared.
            for (int i = 0; i < mTopicList.size(); i++) {
                if (historyshow != null && historyshow.contains(mTopicList.get(i).title)) {
                    mTopicList.get(i).isSelect = 1;
                }
            }
            setTopTitle(inputData.title);
            fetchData(mTopicList);
        }
    }

    private void fetchData(List<SelectDataEntity> topicList) {
        mAdapter = new TopicAdapter(mContext, topicList);
        mGridView.setAdapter(mAdapter);
    }


    class TopicAdapter extends SimpleBaseAdapter<SelectDataEntity> {
        private int height;

        public TopicAdapter(Context context, List<SelectDataEntity> data) {
            super(context, data);
            mTopicList = data;
            // The 38 dp row height is converted to pixels once for the current screen density.
            height = DensityUtil.dip2px(context, 38);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_jiaoyouaihao;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder viewHolder) {
            LinearLayout item_selectll = viewHolder.getView(R.id.item_selectll);
            TextView topicCheck = viewHolder.getView(R.id.item_selecttv);
            TextView item_titletv = viewHolder.getView(R.id.item_titletv);
            topicCheck.setHeight(height);
            SelectDataEntity item = data.get(position);
            item_titletv.setText(item.title);
            // Both branches set activation, so the row always shows the model flag rather than any
            // earlier state of the view.
            if (item.isSelect == 1) {
                item_selectll.setActivated(true);
            } else {
                item_selectll.setActivated(false);
            }
            item_selectll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The view's activated state is toggled first and then copied into isSelect,
                    // keeping the highlight and the model in step.
                    v.setActivated(!v.isActivated());
                    boolean isChecked = v.isActivated();
                    if (isChecked) {
                        mTopicList.get(position).isSelect = 1;
                    } else {
                        mTopicList.get(position).isSelect = 0;
                    }
                }
            });
            return convertView;

        }
    }

    /**
     * Back returns the selection instead of cancelling. The result code is RESULT_OK even when
     * both strings are empty.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("selectdata", initTag(0));
        intent.putExtra("selectvalue", initTag(1));
        intent.putExtra("position", mPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Joins the selected items with commas: type 0 collects titles, type 1 collects values, and
     * any other type yields "". For A (selected), B and C (selected), type 0 gives "A,C". A single
     * selection gives no comma.
     */
    private String initTag(int type) {
        final RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.leftMargin = 10;
        int i;
        StringBuilder s1 = new StringBuilder();
        List<String> selectTagList = new ArrayList<String>();
        for (i = 0; mTopicList != null && i < mTopicList.size(); i++) {
            if (mTopicList.get(i).isSelect == 1) {
                if (type == 0) {
                    selectTagList.add(mTopicList.get(i).title);
                } else if (type == 1) {
                    selectTagList.add(mTopicList.get(i).value);
                }
            }
        }
        for (i = 0; i < selectTagList.size(); i++) {
            s1.append(selectTagList.get(i));
            if (selectTagList.size() > 1 && i < selectTagList.size() - 1) {
                s1.append(",");
            }
        }
        System.out.println("S1===========>" + s1);
        return s1.toString();
    }

}
