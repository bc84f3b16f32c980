/*
 * Lets the user pick interests from a fixed list of twenty tags shown in a ListView, and returns
 * the picks as one joined string. initData splits the incoming "selecthobby" extra into
 * selrctAihao. getmTopicList then builds one TopicItem per tag, with isSelect preset from those
 * pieces, and fetchData attaches a TopicAdapter over that list. Row clicks flip isSelect on the
 * items in mTopicList. The save title (completeRegister) joins every item with isSelect == 1
 * through initTag and returns the result under "aihao" with RESULT_OK.
 */
package com.sydaria.ui.makefriends;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友资料 兴趣爱好
 */
public class AihaoActivity extends BaseFishActivity {
    @BindView(R.id.mGeneralListView)
    ListView mGridView; // 创建数据集ListView控件
    /**
     * Items behind the list. getmTopicList sets this, and the TopicAdapter constructor sets it
     * again; initTag reads it when saving.
     */
    ArrayList<InterestTopicEntity.TopicItem> mTopicList;
    TopicAdapter mAdapter;  // 创建一个适配器
    String strInterest = "";
    String selecthobby;
    /**
     * Pieces of the incoming selection. It stays null when the extra is empty, which leaves every
     * tag unselected.
     */
    String[] selrctAihao;
    boolean openInEdit;
    /**
     * Tag order fixes tagid: entry i gets tagid i + 1, so the values run from 1 to 20.
     */
    String[] aihao = {"科技", "数码", "综艺", "电影", "音乐", "体育", "养生", "军事", "摄影", "美食", "读书", "家居", "时尚", "萌宠", "种植", "艺术", "理财", "汽车", "户外", "旅行"};

    @Override
    public String getTopTitle() {
        return "兴趣爱好";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_jiaoyouaihao;
    }

    // 初始化widget
    @Override
    protected void initData() {
        // Must run before getmTopicList, because that method reads selrctAihao to preselect tags.
        selecthobby = getIntent().getStringExtra("selecthobby");
        if (!StringUtils.isEmpty(selecthobby)) {
            // Commas become the ideographic comma so that both separators split the same way; for
            // example, "音乐,电影" becomes ["音乐", "电影"].
            selecthobby = selecthobby.replace(",", "、");
            selrctAihao = selecthobby.split("、");
        }

        TopUtil.updateTitle(mActivity, R.id.fish_top_right_title, "保存");
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_ligh_color);
        mTopicList = getmTopicList();
        fetchData(mTopicList);

    }

    /**
     * Builds a fresh item list on each call, so the only preselection comes from selrctAihao.
     */
    private ArrayList<InterestTopicEntity.TopicItem> getmTopicList() {
        mTopicList = new ArrayList<>();
        ArrayList<InterestTopicEntity.TopicItem> list = new ArrayList<>();

        for (int i = 0; i < aihao.length; i++) {
            InterestTopicEntity.TopicItem item = new InterestTopicEntity.TopicItem();
            item.tagid = i + 1;
            item.isSelect = 0;
            item.name = aihao[i];
            if (selrctAihao != null) {
                for (int j = 0; j < selrctAihao.length; j++) {
                    // Spaces are stripped from each piece because initTag writes a space before
                    // each separator. A tag is marked when its name contains the piece.
                    if (item.name.contains(selrctAihao[j].replace(" ", ""))) {
                        item.isSelect = 1;
                    }
                }
            }
            list.add(item);
        }
        mTopicList = list;
        return list;
    }


    private void fetchData(ArrayList<InterestTopicEntity.TopicItem> mTopicList) {
        mAdapter = new TopicAdapter(mContext, mTopicList);
        mGridView.setAdapter(mAdapter);
    }

    @OnClick(R.id.fish_top_right_title)
    public void completeRegister() {
        // The caller receives the joined tags under "aihao" with RESULT_OK, and this screen
        // closes.
        Intent intent = new Intent();
        intent.putExtra("aihao", initTag());
        setResult(RESULT_OK, intent);
        finish();
    }

    // 将已选中的标签拼接成字符串
    private String initTag() {
        int mLayoutWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int mLayoutHight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams mParmes = new RelativeLayout.LayoutParams(mLayoutWidth, mLayoutHight);
        mParmes.leftMargin = 10;
        StringBuilder s1 = new StringBuilder();
        List<String> selectTagList = new ArrayList<>();
        // Collects names in list order, not in the order they were clicked.
        for (int i = 0; i < mTopicList.size(); i++) {
            if (mTopicList.get(i).isSelect == 1) {
                selectTagList.add(mTopicList.get(i).name);
            }
        }
        for (int k = 0; k < selectTagList.size(); k++) {

            s1.append(selectTagList.get(k));
            // A space and an ideographic comma go between names only: with 电影 and 音乐 selected the
            // result is "电影 、音乐", and with none selected it is the empty string.
            if (selectTagList.size() > 1 && k < selectTagList.size() - 1) {
                s1.append(" \u3001");
            }


        }
        return s1.toString();
    }

    /**
     * Binds each TopicItem to a row and writes row clicks back into the items of mTopicList.
     */
    class TopicAdapter extends SimpleBaseAdapter<InterestTopicEntity.TopicItem> {
        private int height;

        public TopicAdapter(Context context, ArrayList<InterestTopicEntity.TopicItem> data) {
            super(context, data);
            // Points the activity's mTopicList at the list given to the adapter, so initTag reads
            // the list passed in here.
            mTopicList = data;
            // Row height is fixed at 38 dp, converted to pixels once per adapter.
            height = DensityUtil.dip2px(context,38);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_jiaoyouaihao;
        }

        @Override
        public View getItemView(final int position, View convertView,
                                SimpleBaseAdapter<InterestTopicEntity.TopicItem>.ViewHolder viewHolder) {
            final LinearLayout item_selectll = (LinearLayout) viewHolder.getView(R.id.item_selectll);

            final TextView topicCheck = (TextView) viewHolder.getView(R.id.item_selecttv);

            TextView item_titletv = (TextView) viewHolder.getView(R.id.item_titletv);
            topicCheck.setHeight(height);

            InterestTopicEntity.TopicItem item = data.get(position);

            item_titletv.setText(item.name);
            // Activated state is set from isSelect on every bind, so a row view reused by the
            // ListView does not keep the state of the row it showed before.
            if(item.isSelect == 1){
                item_selectll.setActivated(true);
            }
            else{
                item_selectll.setActivated(false);
            }
            item_selectll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles the visual state first and then mirrors it into isSelect, so the two
                    // stay equal for this row.
                    view.setActivated(!view.isActivated());

                    boolean isChecked = view.isActivated();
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

}
