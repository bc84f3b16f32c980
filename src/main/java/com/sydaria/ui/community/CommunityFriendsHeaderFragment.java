/*
 * Builds the header of the circle feed from a CircleHomeEntity passed as argument
 * "circle_header_fragment". A grid lists the user's joined circles followed by a trailing "更多圈子"
 * item; when more than maxSize circles are joined, an expand row toggles between the first seven
 * and all of them. An empty-state panel appears when the entity has no threads. Logged-out taps
 * open login with request codes that CommunityActivity.onActivityResult handles; logged-in taps
 * open RecommendAttentionActivity. HotAdapter renders talk items with a title, counts and up to
 * three images.
 */
package com.sydaria.ui.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.GridNoScrollView;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.bean.community.Quans;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.Fresco;

import java.util.ArrayList;
import java.util.List;

public class CommunityFriendsHeaderFragment extends BaseFishFragment {

    @BindView(R.id.quans_all_ll)
    LinearLayout quans_all_ll;
    @BindView(R.id.quans_all)
    ImageView quans_all;
    @BindView(R.id.circle_focus_title)
    TextView circle_focus_title;
    @BindView(R.id.circle_add_gridview)
    GridNoScrollView mAddGridView;
    @BindView(R.id.circle_hot_ll)
    LinearLayout circle_hot_ll;
    @BindView(R.id.circle_empty_ll)
    LinearLayout circle_empty_ll;
    @BindView(R.id.circle_empty_tips)
    TextView circle_empty_tips;
    @BindView(R.id.circle_empty_btn)
    Button circle_empty_btn;

    AddAdapter mAddAdapter;
    CircleHomeEntity entity;
    /**
     * Number of circles the grid shows while collapsed; quans compares the joined count against
     * it.
     */
    int maxSize=7;

    /**
     * 0 means collapsed and 1 means expanded; quansAllLl flips it, and quans reads it to decide
     * how many circles to add.
     */
    int type=0;

    public static CommunityFriendsHeaderFragment newInstance() {
        CommunityFriendsHeaderFragment fragment = new CommunityFriendsHeaderFragment();
        return fragment;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_community_circle_header;
    }

    @Override
    public void initComponents(View mRootView) {
        super.initComponents(mRootView);


    }
    /**
     * Count of circles added by the last quans build, capped at maxSize while collapsed. Example:
     * 10 joined circles give 7 collapsed and 10 expanded.
     */
    int quansSize;
     @Override
    public void initData() {
        // When the entity or its data is null, no view is filled in.
        entity=( CircleHomeEntity)getArguments().getSerializable("circle_header_fragment");
        if(entity!=null&&entity.data!=null){
            // The title is hidden, but its text is still chosen by login state.
            circle_focus_title.setVisibility(View.GONE);
            if(UIHelper.checkLogin(mContext))
            circle_focus_title.setText("我关注的圈子");
            else
            circle_focus_title.setText("热门圈子");

            // quans(true) is the only call that sets the expand row's visibility.
            mAddAdapter = new AddAdapter(mContext, quans(true));
            mAddGridView.setAdapter(mAddAdapter);
            // The empty panel is shown only when thread_list is null or empty, with tips and
            // button text chosen by login state.
            if(entity.data.thread_list!=null&&entity.data.thread_list.size()>0){
                circle_empty_ll.setVisibility(View.GONE);

            }
            else {
                circle_empty_ll.setVisibility(View.VISIBLE);
                if(UIHelper.checkLogin(mContext)){
                    circle_empty_tips.setText(getString(R.string.community_circle_nofriend));
                    circle_empty_btn.setText(getString(R.string.community_circle_toattention));}
                else{
                    circle_empty_tips.setText(getString(R.string.community_circle_nologin));
                    circle_empty_btn.setText("登录");}

            }
        }

    }
    @OnClick(R.id.quans_all_ll)
    public void quansAllLl() {
        // Example: with 10 joined circles the collapsed build leaves quansSize at 7, so a tap
        // passes; type becomes 1 and the grid rebuilds with all 10 plus the "more" item, and the
        // next tap collapses it again.
        if(quansSize>=maxSize){

            if(type==0){
                type=1;
                quans_all.setImageResource(R.drawable.centenqz_moret);

            }
            else if(type==1){
                type=0;
                quans_all.setImageResource(R.drawable.centenqz_more);

            }
            // The adapter's list is cleared and refilled instead of a new adapter being set.
            mAddAdapter.clear();
            mAddAdapter.addAll(quans(false));

        }
    }

    /**
     * Description:   推荐关注
     */
    @OnClick(R.id.circle_focus_title)
    public void talkMore(){
        // Logging in from here uses the friend request code, so the activity reloads and then
        // opens the recommended-attention screen.
        if(UIHelper.checkLogin(mContext))
            Attention();
        else
            UIHelper.login(mActivity,CommunityActivity.LOGIN_REQUEST_CODE_FRIEND);

    }
    @OnClick(R.id.circle_empty_btn)
    public void toAttention(){
        // Logging in from the empty-state button uses the general code, so the activity only
        // reloads the tabs.
        if(UIHelper.checkLogin(mContext))
            Attention();
        else
            UIHelper.login(mActivity,FishConstants.LOGIN_REQUEST_CODE);

    }
    public void Attention(){

        Intent intent1 = new Intent(mContext, RecommendAttentionActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
    }
    /**
     * Description:   把圈子数据转换为Quans，type不为0时生成“更多圈子”占位项
     */
    public  Quans  setQuans(AllCircle.SecondCircle qs,int type){
        Quans re=new Quans();
        if(type==0){
        re.setQid(qs.qid);
        re.setQname(qs.qname);
        re.setIcon(qs.icon);
        re.setQnum(qs.tnum);
        }
        else
            re.setQid(-1);

        return re;
    }
    public List<Quans> quans(boolean fisrst){
        List<Quans> quans=new ArrayList<>();
        // With no joined circles, the grid holds only the "more" item and the expand row is
        // hidden.
        if(!CheckUtil.isValidate(entity.data.join_quans)){
            quans.add(setQuans( null,1));
            quans_all_ll.setVisibility(View.GONE);
        }
        else {
            quansSize=entity.data.join_quans.size();

            // Visibility is set only on the first build, so toggling never hides the row. It
            // appears only when more than seven circles are joined.
            if(fisrst){
            if(quansSize>maxSize)
               quans_all_ll .setVisibility(View.VISIBLE);
            else
                quans_all_ll .setVisibility(View.GONE);

            }
            // Collapsed adds at most maxSize circles; expanded adds every joined circle. Example:
            // 10 joined gives 8 grid items collapsed and 11 expanded, counting the "more" item.
            if(type==0){
                if(quansSize>=maxSize)
                    quansSize=maxSize;

                for (int i=0;i<quansSize;i++){
                quans.add(setQuans( entity.data.join_quans.get(i),0));
            }
            }else {
                for (int i=0;i<quansSize;i++){
                    quans.add(setQuans( entity.data.join_quans.get(i),0));
                }

            }
            // The "more" item always ends the list.
            quans.add(setQuans( null,1));
        }
        return quans;
    }
    /**
     * Description:   加载grid
     */
    class AddAdapter extends SimpleBaseAdapter<Quans> {
        private int width50;

        public AddAdapter( Context context,  List<Quans> data) {
            super(context, data);
            // 50dp converted to pixels, used as the requested icon size.
            width50 = DensityUtil.dip2px(context,50);
        }

        @Override
        public int getItemResource(int position) {

            return R.layout.gridview_item_common_iv;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder viewHolder) {
            final  Quans re = data.get(position);
            SimpleDraweeView icon = viewHolder.getView(R.id.icon);
            TextView qname = viewHolder.getView(R.id.qname);
            TextView qcount = viewHolder.getView(R.id.qcount);
            // qid above 0 marks a real circle; the -1 placeholder goes to the else branch.
            if(re.getQid()>0){
                Fresco.loadAsRoundedCorner(icon, re.getIcon(), width50, width50);

                qname.setText(re.getQname());
            // A null count hides the badge; otherwise it shows as "+" followed by the number.
            if(re.getQnum()==null){

                qcount.setVisibility(View.GONE);
            }
            else {
                qcount.setVisibility(View.VISIBLE);
                qcount.setText("+"+re.getQnum());
            }}
            else {
                Fresco.loadAsRoundedCorner(icon, re.getIcon(), width50, width50);

                qname.setText("更多圈子");
                qcount.setVisibility(View.GONE);

            }
            // A new listener is set on every bind, so a recycled row reacts to its current item.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Real circles open through UrlParse.startCircle with their qid; the
                    // placeholder opens CircleClassifyActivity.
                    if(re.getQid()>0) {
                        UrlParse.startCircle(getActivity(),re.getQid());

                        }

                    else {
                        Intent intent = new Intent(mContext,CircleClassifyActivity.class);
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }
    }
    /**
     * Description:   加载热门listview
     */


    class HotAdapter extends SimpleBaseAdapter<CircleHomeEntity.TalksItem> {

        private int width100;

        public HotAdapter( Context context,  List<CircleHomeEntity.TalksItem> data) {
            super(context, data);
            width100= DensityUtil.dip2px(context,100);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_talk_list;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            final  CircleHomeEntity.TalksItem re = data.get(position);
            TextView title = holder.getView(R.id.title);
            TextView hits = holder.getView(R.id.hits);
            TextView tnum = holder.getView(R.id.tnum);
            // The last row's title is limited to one line and the others to three; with 4 items,
            // position 3 gets one line.
            if(data.size()==position+1)
                title.setMaxLines(1);
            else
                title.setMaxLines(3);
            title.setText(re.title);
            if(data.size()==position+1)
                title.setMaxLines(1);
            else
                title.setMaxLines(3);
            hits.setText(re.hits+"次浏览");
            tnum.setText(re.tnum+"参与");
            LinearLayout img_ll = holder.getView(R.id.img_ll);
            // The image row is shown only when img has entries. Slots 1 to 3 show img entries 0 to
            // 2 when present; with 2 images, img_3 is hidden. Entries past the third are not
            // shown.
            if(re.img!=null&&re.img.size()>0){
                img_ll.setVisibility(View.VISIBLE);
                SimpleDraweeView img_1 = holder.getView(R.id.img_1);
                SimpleDraweeView img_2 = holder.getView(R.id.img_2);
                SimpleDraweeView img_3 = holder.getView(R.id.img_3);

                int imgNum=re.img.size();

                if(imgNum>=3){
                    Fresco.loadSmall(img_3,re.img.get(2));
                    img_3.setVisibility(View.VISIBLE);
                }
                else
                    img_3.setVisibility(View.GONE);
                if(imgNum>=2){
                    Fresco.loadSmall(img_2,re.img.get(1));
                    img_2.setVisibility(View.VISIBLE);
                }
                else
                    img_2.setVisibility(View.GONE);
                if (imgNum>=1){
                    Fresco.loadSmall(img_1,re.img.get(0));
                    img_1.setVisibility(View.VISIBLE);}
                else
                    img_1.setVisibility(View.GONE);

            }
            else
                img_ll.setVisibility(View.GONE);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a talk row hands its url to UrlParse.parseUrl.
                    UrlParse.parseUrl(re.url, mContext);
                }
            });

            return convertView;
        }


    }
}
