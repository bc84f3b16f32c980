/*
 * Shows one discussion topic: a header with its title, description and join count, a sticky
 * two-tab filter, and a paged list of posts fetched from the server by title, filter type and
 * page. TalkDetailAdapter picks one of three row delegates for each post from its image count. The
 * footer button opens a photo-source window, and the camera or album result is gathered into
 * mSelectPaths and passed to the publish screen with the topic title wrapped in '#'. load reads
 * the shared state mFilter and mTalkTitle. mSelectPaths is reset when a capture or album pick
 * starts and is read when its result comes back.
 */
package com.sydaria.ui.community.v2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.bean.community.CommunityV2TalkDetailEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.PhotoAlbumActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.community.fishcircle.FishCirclePublishActivity;
import com.sydaria.ui.detail.DetailActivity;
import com.sydaria.utils.CameraHelper;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.ScrollingStickyHelper;
import com.sydaria.widget.popwidget.SelectPhotoTypeWindow;
import com.sydaria.widget.recycler.FirstItemNoDividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TalkDetailActivity extends BaseRecyclerActivity {



    /**
     * Opens the screen for the topic named taltTitle. The title travels as the "talkTitle" extra,
     * which initComponents reads back into mTalkTitle and load sends as the title parameter.
     */
    public static void start(Context context, String taltTitle) {
        Intent starter = new Intent(context, TalkDetailActivity.class);
        starter.putExtra("talkTitle", taltTitle);
        context.startActivity(starter);
    }
    @Override
    public String getTopTitle() {
        return "话题详情";
    }

    /**
     * Topic title taken from the intent. It is the key of every load request and the text wrapped
     * as #title# for publishing, and it is null if the screen was started without the extra.
     */
    private String mTalkTitle;


    private SelectPhotoTypeWindow selectSaveWindow; // 图片来源选择



    private TextView tvHeaderTitle;
    private TextView tvHeaderDes;
    private TextView tvHeaderJoin;
    private PagerSwitchTabStickyStrip pstsHeaderFilter;
    private TextView tvEmpty;
    /**
     * Keeps the filter strip pinned below the top bar while the list scrolls. Its being non-null
     * also marks that the header has already been built.
     */
    private ScrollingStickyHelper mHelper;

    @Override
    protected void initComponents() {
        super.initComponents();

        showTopBar();

        getRecyclerView().addItemDecoration(new FirstItemNoDividerDecoration(this));

        mTalkTitle = getIntent().getStringExtra("talkTitle");

        // The header, filter strip and sticky helper are built only while mHelper is null, so a
        // repeated call does not add a second header.
        if (mHelper == null) {
            final View header = View.inflate(this, R.layout.header_talk_detail, null);
            tvHeaderTitle = (TextView) header.findViewById(R.id.tv_header_talk_detail_title);
            tvHeaderDes = (TextView) header.findViewById(R.id.tv_header_talk_detail_content);
            tvHeaderJoin = (TextView) header.findViewById(R.id.tv_header_talk_detail_join);
            pstsHeaderFilter = (PagerSwitchTabStickyStrip) header.findViewById(R.id.tl_header_talk_detail_navigation);
             tvEmpty = (TextView) header.findViewById(R.id.tv_header_talk_detail_empty);

            // The tab index, 0 or 1, becomes the type parameter of load. It is stored before
            // refresh(false), so any load after the switch sends the new filter.
            pstsHeaderFilter.setItems(new String[]{"最新发布", "最热讨论"},null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
                @Override
                public void onTabSwitched(int index) {
                    mFilter = index;
                    refresh(false);
                }
            });

            getRecyclerView().addHeaderView(header);

            mHelper = new ScrollingStickyHelper();
            mHelper.attachToScrollingView(getRecyclerView(), pstsHeaderFilter, getTopBar());
        }


        // The footer button is the entry to posting on this topic: it opens the photo-source
        // window.
        final View footer = addFooter(R.layout.footer_talk_detail);
        final View btnFooterJoin = footer.findViewById(R.id.btn_footer_talk_detail);

        btnFooterJoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadSaveView();
            }
        });
    }

    private int mFilter = 0;//0 最新发布 1 最热讨论

    @Override
    protected void load(final int page) {
        // One method serves paging and tab switches alike: it asks for callback circle.topic_info
        // with the topic title, the current tab index as type and the page number.
        final BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("circle.topic_info");
        params.resetParams();
        params.putParam("title", mTalkTitle);
        params.putParam("type", mFilter);
        params.putParam("page", page);

        // The request is tagged with this activity so that OkGo can cancel it by tag.
        OkGo.<CommunityV2TalkDetailEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<CommunityV2TalkDetailEntity>(this) {
                    @Override
                    public void onSuccess(CommunityV2TalkDetailEntity communityV2TalkDetailEntity, Call call, Response response) {
                        // A null body or null data leaves the header and list untouched, and
                        // setLoadSuccess is not called.
                        if (communityV2TalkDetailEntity != null && communityV2TalkDetailEntity.data != null) {

                            // The header is rebound from the topic of every page, not just the
                            // first.
                            bindHeader(communityV2TalkDetailEntity.data.topic);

                            // The empty label appears only for a first page (page 1 or lower) with
                            // a null or empty list. For example, page 1 with 0 posts shows it,
                            // while page 3 with 0 posts hides it because earlier posts are already
                            // listed.
                            if (page <= 1 && (communityV2TalkDetailEntity.data.list == null || communityV2TalkDetailEntity.data.list.size() == 0)) {
                                tvEmpty.setVisibility(View.VISIBLE);
                            } else {
                                tvEmpty.setVisibility(View.GONE);
                            }
                            setLoadSuccess(communityV2TalkDetailEntity.data.list);


                        }
                    }
                });
    }

    /**
     * A null topic leaves the header as it was. A null or empty description hides its line, and
     * the join count gets the 参与 suffix, so joins 12 gives "12参与".
     */
    private void bindHeader(CommunityV2TalkDetailEntity.TopicEntity topicEntity){
        if(topicEntity!=null){
            tvHeaderTitle.setText(topicEntity.title);
            if(!TextUtils.isEmpty(topicEntity.description)){
                tvHeaderDes.setVisibility(View.VISIBLE);
                tvHeaderDes.setText(topicEntity.description);
            }else{
                tvHeaderDes.setVisibility(View.GONE);
            }

            tvHeaderJoin.setText(topicEntity.joins + "参与");
        }

    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        // The anonymous subclass adds click routing but keeps TalkDetailAdapter's choice of
        // delegate. A null item is ignored.
        final TalkDetailAdapter adapter = new TalkDetailAdapter() {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                super.onItemClick(adapter, itemView, position);
                final CommunityV2TalkDetailEntity.ListEntity listEntity = (CommunityV2TalkDetailEntity.ListEntity) adapter.getItem(position);
                if(listEntity!=null){
                    // The item URL is tagged with its source before it is routed.
                    String url = UrlParse.handleDetailUrlAddParamsWithFrom(listEntity.url, DetailActivity.FROM_TOPIC);
                    UrlParse.parseUrl(url, TalkDetailActivity.this);
                }
            }
        };
        // All three delegates must be registered because getDelegateType can return any of them.
        adapter.addDelegate(new TalkDetailNoImageDelegate(this));
        adapter.addDelegate(new TalkDetailOneImageDelegate(this));
        adapter.addDelegate(new TalkDetailThreeImageDelegate(this));


        return adapter;
    }



    /**
     * Save starts the camera and not-save starts the album. Each branch starts its flow and then
     * dismisses the window that loadSaveView stored in selectSaveWindow.
     */
    private SelectPhotoTypeWindow.SavePopupWindowListener itemssaveOnClick =
            new SelectPhotoTypeWindow.SavePopupWindowListener() {

                @Override
                public void savePopupWindow() {
                    startCapture();
                    selectSaveWindow.dismiss();
                }

                @Override
                public void notsavePopupWindow() {
                    startAlbum();
                    selectSaveWindow.dismiss();
                }
            };

    /**
     * 在底部显示图片来源选择窗口
     */
    private void loadSaveView() {
        // Each tap creates a new window and shows it at the bottom centre of the root view.
        // selectSaveWindow always points to the latest window, which is the one the listener
        // dismisses.
        selectSaveWindow = new SelectPhotoTypeWindow(mActivity, itemssaveOnClick);
        selectSaveWindow.showAtLocation(SystemUtils.getRootView(this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 开始拍照
     */
    private void startCapture() {
        // A fresh list drops any paths left from an earlier pick, so the camera result is the only
        // path published.
        mSelectPaths = new ArrayList<>();
        CameraHelper.startCamera(this);
    }

    /**
     * 开始浏览相册
     */
    private void startAlbum() {
        // The list is reset before the album opens, so the album receives an empty
        // already-selected list together with the limit FishConstants.MAX_CHOICE_FISHPHOTO_NUM.
        mSelectPaths = new ArrayList<>();
        final Intent intent = new Intent(getApplicationContext(), PhotoAlbumActivity.class);
        intent.putExtra("have_select_photos_list", mSelectPaths);
        intent.putExtra("maxcount", FishConstants.MAX_CHOICE_FISHPHOTO_NUM);
        // The request code must match the album case in onActivityResult; the camera case there
        // handles the camera result.
        startActivityForResult(intent, CameraHelper.FISHPHOTOLOCAL);
    }

    /**
     * Paths of the photos to publish. The capture and album flows write it and startPublish reads
     * it.
     */
    protected ArrayList<String> mSelectPaths = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { // 只处理成功返回的结果

            switch (requestCode) {

                // Camera result: the photo path is taken as fish_photo0 inside the cache directory
                // from FishFileUtils. If that directory is null, publishing still starts, with an
                // empty list.
                case CameraHelper.FISHPHOTOHRAPH:
                    final File file = FishFileUtils.getCacheDirectory(mActivity);
                    if (file != null) {
                        final File file0 = new File(file, "fish_photo" + 0);
                        mSelectPaths.add(file0.getPath());
                    }
                    startPublish();
                    break;
                // Album result: the returned select_photos_path list replaces mSelectPaths. With
                // no data, the empty list set by startAlbum is kept.
                case CameraHelper.FISHPHOTOLOCAL:
                    if (data != null) {
                        mSelectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
                    }
                    startPublish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Passes the chosen paths and the topic as a hashtag to the publish screen; for example, the
     * title Spring gives huati #Spring#.
     */
    private void startPublish(){
        Intent intent = new Intent(this, FishCirclePublishActivity.class);
        intent.putExtra("mSelectPaths", mSelectPaths);
        intent.putExtra("huati", "#" + mTalkTitle + "#");
        startActivity(intent);
    }



    /**
     * Maps each post to a row delegate by image count. A null item or imgnum of 0 or below uses
     * the no-image row, exactly 1 uses the one-image row, and 2 or more uses
     * TalkDetailThreeImageDelegate (imgnum 5 → three-image row).
     */
    public static class TalkDetailAdapter extends BaseRecyclerAdapter {

        @Override
        protected Class<? extends BaseRecyclerDelegate> getDelegateType(int position) {
            final CommunityV2TalkDetailEntity.ListEntity entity = (CommunityV2TalkDetailEntity.ListEntity) getItem(position);
            if (entity == null) {
                return TalkDetailNoImageDelegate.class;
            } else {
                if (entity.imgnum == 1) {
                    return TalkDetailOneImageDelegate.class;
                } else if (entity.imgnum > 1) {
                    return TalkDetailThreeImageDelegate.class;
                } else {
                    return TalkDetailNoImageDelegate.class;
                }
            }
        }
    }
}
