/*
 * Composes and publishes a forum thread into a circle: a title, a rich-text body with inline image
 * placeholders "[attachment=imgN]", @user spans and emoji, plus optional tags. Launch extras (the
 * "circle" settings, a draft id and the draft's images and tags) drive initData, which sets hints
 * and the tag row and rebuilds spans when a draft is reopened. Picked photos come back through
 * onActivityResult, are decoded into spans, and are recorded in mImages (placeholder to path) and
 * KeyLists (placeholder order), with the counter key handing out new numbers. On publish, a check
 * method validates the input, the images still present in the text are compressed, placeholders
 * are renumbered to match the upload order, and the files are posted as img0, img1 and so on.
 * Leaving either saves a draft through DraftsService or asks the user through SelectSaveWindow.
 */
package com.sydaria.ui.community.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.adapter.EmojiAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.NetUtil;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleUser;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.PublishStatusEntity;
import com.sydaria.bean.community.TagEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.NotificationChecker;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.CommonPhotoSelectV2Activity;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.photoselect.SelectPhotoParse.PublishFrom;
import com.sydaria.sqlite.model.DraftModel;
import com.sydaria.sqlite.service.DraftsService;
import com.sydaria.ui.MainActivity;
import com.sydaria.ui.community.BitmapDecodeLoader;
import com.sydaria.ui.community.BitmapDecodeLoader.DecodeListener;
import com.sydaria.ui.community.CircleHomeActivity;
import com.sydaria.ui.community.SelectAtUserListActivity;
import com.sydaria.ui.community.SelectTagV2Activity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Functions;
import com.sydaria.utils.MathUtils;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCompleteInfoStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiTabPostStrategy;
import com.sydaria.utils.apicounter.ApiViewPostStrategy;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.widget.RichEditText;
import com.sydaria.widget.popwidget.SelectSaveWindow;
import com.sydaria.widget.popwidget.TipspublishPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * mSelectPaths, used here as the batch of photo paths just picked or restored, is inherited from
 * CommonPhotoSelectV2Activity, as are showNewTaskBackDlg and the base lifecycle hooks overridden
 * below.
 */
public class PublishThreadV2Activity extends CommonPhotoSelectV2Activity implements View.OnClickListener {
    // 插入图片
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\[attachment=img\\d+\\]");
    // 插入@
    private static final Pattern AT_PATTERN = Pattern.compile("\\[atuser=\\d+\\][A-Za-z0-9_\\-\\u4e00-\\u9fa5]+\\[/atuser\\]");
    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart only by these
     * values, so they must stay distinct from each other and from FishConstants.BBS_REQUEST_CODE.
     */
    public static final int FISHPHOTOHRAPH_SPECIAL = 5;
    // 相册选图请求码
    public static final int FISHPHOTOLOCAL_SPECIAL = 6;
    /**
     * Used both by the direct tag tap in onClick and by jsonFromDraftCallback, so both routes land
     * in the same onActivityResult branch.
     */
    public static final int FISHSELECTTAG = 7;
    public final static int FISHSELECTATFRIEND = 9;


    @BindView(R.id.publish_iv_img)
    ImageView publish_img;
    @BindView(R.id.publish_iv_at)
    ImageView publish_iv_at;
    @BindView(R.id.publish_iv_emojy)
    ImageView publish_iv_emojy;
    @BindView(R.id.publish_tv_showtag)
    TextView publish_tv_showtag;
    /**
     * Two alternative tag rows. initSelectTag shows at most one of publish_tv_tag and
     * publish_lv_tag, and initTag writes the chosen names to whichever one the same iftrequire
     * flag selects.
     */
    @BindView(R.id.publish_tv_tag)
    TextView publish_tv_tag;
    @BindView(R.id.publish_tagtips)
    TextView publish_tagtips;

    @BindView(R.id.publish_showtips_tv)
    TextView publish_showtips_tv;

    @BindView(R.id.publish_lv_showtag)
    LinearLayout publish_lv_showtag;
    @BindView(R.id.publish_lv_tag)
    LinearLayout publish_lv_tag;
    @BindView(R.id.publish_lv_bottom)
    LinearLayout publish_lv_bottom;
    @BindView(R.id.publish_emotion_gridview)
    GridView emojGridView;
    EmojiAdapter emojAdapter;
    /**
     * Measured once in initGridView from the emoji items, six to a row.
     */
    int emojyGridHeight;
    @BindView(R.id.publish_edit_content)
    RichEditText myRichEditText;
    /**
     * Circle settings from the launch intent: qid, ifshowtag, iftrequire, iftcheck, ifalert,
     * styleid, alert texts and from. initSelectTag and most later methods read it without a null
     * check, so the "circle" extra is a precondition.
     */
    AllCircle.SecondCircle circle;
    /**
     * The entry point of this screen. It chooses the hints, the tag UI, which publish endpoint is
     * used, event and counter reporting, and what back and success do.
     */
    private PublishFrom from;
    /**
     * When true, a successful publish opens CircleHomeActivity and finishes. When false, the
     * result goes back to the caller through setResult.
     */
    private boolean needTojump;
    TextView circleNameTv;
    @BindView(R.id.publish_edit_title)
    EditText titleTv;
    /**
     * Draft id. It is -1 when the "did" extra is absent, and any value above 0 means an existing
     * draft is being edited.
     */
    private int did;
    /**
     * Next number for a new image placeholder. setSpecialImg increments it once per decoded pick,
     * and initSpecialImg moves it past the highest number found in a restored draft.
     */
    private int key; // 图片标识
    /**
     * Maps each placeholder such as "[attachment=img3]" to its local file path. onClick and
     * startAlbum cap it at 16 entries, and saveDraft stores it whole.
     */
    protected HashMap<String, String> mImages = new HashMap<>(); // 图片集合
    /**
     * Placeholders in the order they were added. numberImages and both upload methods walk this
     * order so that the n-th uploaded file matches "[attachment=img n]".
     */
    ArrayList<String> KeyLists = new ArrayList<>();// 图片标识
    /**
     * Shared by setSpecialImg and initSpecialImg. Each one unregisters the previous listener
     * before setting its own, so only the latest caller receives decoded bitmaps.
     */
    private BitmapDecodeLoader mDecodeLoader;
    /**
     * Tag list whose entries carry an ifchecked flag. It is filled by the server callbacks, by the
     * SelectTagV2Activity result, or locally by getWelfareTagEntity.
     */
    TagEntity mTagEntity;
    /**
     * Tag id to name, restored from a draft. It is used as a fallback whenever no tag in
     * mTagEntity is checked.
     */
    private HashMap<String, String> draftTagMap;
    TipspublishPopupWindow menuWindow;
    SelectSaveWindow selectSaveWindow;
    @BindView(R.id.piblic_line)
    View viewLine;
    private Map<String, String> uidNameMap = new HashMap<String, String>();


    /**
     * Created lazily by getLoader and released in onDestroy.
     */
    private ImageCompressLoader mLoader;

    private Intent mIntent;

    /**
     * Eight hint strings filled by setDefaultCopyLists. The welfare entry picks one at random by
     * an index from 0 to 7.
     */
    ArrayList<String> defaultCopyLists = new ArrayList<String>();
    /**
     * 新手任务发帖入口
     */
    public static void start(Context context) {
        // Only from is set on this SecondCircle, which routes publishing to uploadNewTaskMultiPic.
        // That path sends no qid or subject.
        Intent starter = new Intent(context, PublishThreadV2Activity.class);
        AllCircle.SecondCircle mPublishPutExtra = new AllCircle.SecondCircle();
        mPublishPutExtra.from = SelectPhotoParse.PublishFrom.NEWHAND_WELFARE;
        starter.putExtra("circle", mPublishPutExtra);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android, and this entry accepts any Context.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_publish_v2;
    }

    @Override
    public String getTopTitle() {
        return "发布帖子";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setReturnBtnEnable(false);
        setSwipeBackEnable(false);
        TopUtil.showView(mActivity, R.id.fish_top_tv_return);
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_tv_return, R.string.cancle);
        TopUtil.updateTextViewSize(mActivity, R.id.fish_top_tv_return, 14);
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.publish);
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_ligh_color);
        // Both top-bar labels route to this activity's onClick. The left one goes to onBackPressed
        // and its draft handling; the right one publishes.
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_tv_return, this);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_title, this);
        circleNameTv = findTextViewById(R.id.fish_top_title);
        publish_img.setOnClickListener(this);
        publish_iv_at.setOnClickListener(this);
        publish_tv_tag.setOnClickListener(this);
        publish_lv_tag.setOnClickListener(this);
        // Only styles the title view. No circle name is written here.
        initCircleNameTopbar();
        initGridView();
    }

    private void initCircleNameTopbar() {
        circleNameTv.setVisibility(View.VISIBLE);
        circleNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        circleNameTv.setTextColor(getColorById(R.color.black));
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before the NEWHAND_WELFARE branch below, which indexes into this list.
        setDefaultCopyLists();
        mIntent = getIntent();
        // Fills circle, did, draftTagMap and from. Every later step in this method reads them.
        getIntentData();

        // A null extra is replaced by an empty list, because onAttachedToWindow and setSpecialImg
        // call size() on it.
        mSelectPaths = (ArrayList<String>) getIntent().getSerializableExtra("have_select_photos_list");
        if (mSelectPaths == null) {
            mSelectPaths = new ArrayList<String>();
        }

        // Draft restore. "mSpecialImages" is the saved placeholder-to-path map, and the saved
        // content is turned into a Spannable so image and @user spans can be laid over its
        // placeholder text.
        if (did > 0) {
            mImages = (HashMap<String, String>) getIntent().getSerializableExtra("mSpecialImages");
            if (mImages == null) {
                mImages = new HashMap<String, String>();
            }
            titleTv.setText(getIntent().getStringExtra("title"));
            String content = getIntent().getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                SpannableStringBuilder ss = new SpannableStringBuilder(content);
                Spannable spannable = SpanHelper.convertNormalStringToSpannableString(this, ss);
                // Drops the map entries whose placeholder no longer appears in content, and
                // appends the paths it keeps to mSelectPaths.
                initSpecialImg(spannable, myRichEditText, mImages, KeyLists, mSelectPaths);
                // Sets the text at once with @user spans. initSpecialImg's decode callback later
                // adds image spans to the same Spannable object and sets it again, so the final
                // text carries both kinds of span.
                initAt(spannable);
            }

        }


        // 从草稿箱过来的数据
        if (did > 0) {
            // Drafts skip the tag request here. onClick requests the list when the tag row is
            // tapped instead.
            needTojump = true;
        } else {
            // 需要显示标签时请求标签列表
            if (circle.ifshowtag == 1) {
                // Type 0 routes the reply to jsonCallback, which fills or hides the tag row.
                requestTagUrl(circle.qid, 0);
            }
            // 发布成功之后不需要跳转
            needTojump = false;
        }
        // 从外部入口来的发布成功后需要跳转
        if (from == PublishFrom.URL_JUMP || from == PublishFrom.MAIN
                || from == PublishFrom.NEWHAND_WELFARE) {
            needTojump = true;
        }

        // Runs after from is known, because the welfare case overrides the circle's tag flags.
        initSelectTag();
        if (from == PublishFrom.CIRCLE_ASK) {
            titleTv.setHint("在这里填写您的问题");
            myRichEditText.setHint("详细描述下您的问题，这样问题会被更快的解决哦~");
        } else if (from == PublishFrom.NEWHAND_WELFARE) {
            titleTv.setVisibility(View.GONE);
            // getRandom must give an index from 0 to 7 for the eight strings added by
            // setDefaultCopyLists.
            int randomNum = MathUtils.getRandom(0, 7);
            String text = defaultCopyLists.get(randomNum);
            myRichEditText.setHint(text);
        } else {
            // 设置帖子的输入限制提示
            if (!StringUtils.isEmpty(circle.default_message)) {
                myRichEditText.setHint(circle.default_message);
            }
            if (!StringUtils.isEmpty(circle.default_subject)) {
                titleTv.setHint(circle.default_subject);

            }
        }

    }

    private void getIntentData() {
        circle = (AllCircle.SecondCircle) mIntent.getSerializableExtra("circle");
        // -1 when the extra is absent, which the rest of the class treats as a new post.
        did = mIntent.getIntExtra("did", -1);
        draftTagMap = (HashMap<String, String>) mIntent
                .getSerializableExtra("tags");
        // from is read from the circle object itself. startFromDraft therefore stores it on
        // draftCircle as well.
        from = circle != null ? circle.from : PublishFrom.MAIN;
        Logger.d("fromHomePublish:" + from);
    }

    private void setDefaultCopyLists() {
        defaultCopyLists.add(getString(R.string.newhand_welfare_defaulttext_1));
        defaultCopyLists.add(getString(R.string.newhand_welfare_defaulttext_2));
        defaultCopyLists.add(getString(R.string.newhand_welfare_defaulttext_3));
        defaultCopyLists.add(getString(R.string.newhand_welfare_defaulttext_4));
        defaultCopyLists.add(getString(R.string.newhand_welfare_defaulttext_5));
        defaultCopyLists.add(getString(R.string.newhand_welfare_defaulttext_6));
        defaultCopyLists.add(getString(R.string.newhand_welfare_defaulttext_7));
        defaultCopyLists.add(getString(R.string.newhand_welfare_defaulttext_8));
    }

    private void initSelectTag() {
        // 判断是否需要显示标签
        if (circle.ifshowtag == 0) {
            publish_lv_tag.setVisibility(View.GONE);
            publish_tv_tag.setVisibility(View.GONE);
        } else {
            if (circle.iftrequire == 0) {
                publish_tv_showtag.setText("必填");
                publish_lv_tag.setVisibility(View.GONE);
                publish_tv_tag.setVisibility(View.VISIBLE);
            } else {
                publish_tv_tag.setVisibility(View.GONE);
                publish_lv_tag.setVisibility(View.VISIBLE);
            }
        }
        // The welfare entry always uses publish_tv_tag, whatever flags the circle carries.
        if (from == PublishFrom.NEWHAND_WELFARE) {
            publish_tv_showtag.setText("添加标签");
            publish_lv_tag.setVisibility(View.GONE);
            publish_tv_tag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, not only the first, so with ifalert 1 the tips window is
        // built and shown whenever it is not already showing. Showing it here rather than in
        // onCreate gives the popup an attached window to anchor to.
        if (hasFocus) {
            IfShowCheck();
        }
    }

    private void IfShowCheck() {
        // iftcheck 1 shows the static tip text. It is re-evaluated on every focus gain.
        if (circle.iftcheck == 1) {
            publish_showtips_tv.setVisibility(View.VISIBLE);
        } else {
            publish_showtips_tv.setVisibility(View.GONE);
        }
        // The isShowing guard stops a second popup from stacking on repeated focus gains. The soft
        // input is hidden so the keyboard does not open over the tips window.
        if (circle.ifalert == 1 && (menuWindow == null || !menuWindow.isShowing())) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            loadTipsView();
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the launch already carries photos, the keyboard stays hidden.
        if (mSelectPaths.size() > 0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fish_top_right_title:
                // Reports an event only for the MAIN and TALK_THREAD entries. Other values fall
                // through with nothing reported.
                switch (from) {
                    case MAIN:
                        UmengOnEvent.onEvent(this, "q_index_post");
                        break;
                    case TALK_THREAD:
                        UmengOnEvent.onEvent(this, "q_topic_post");
                        break;
                }

                // The welfare entry posts to a separate endpoint with its own checks and no title
                // or circle.
                if (from == PublishFrom.NEWHAND_WELFARE) {
                    uploadNewTaskMultiPic();
                } else {
                    uploadMultiPic();
                }
                break;
            case R.id.fish_top_tv_return:
                onBackPressed();
                break;
            case R.id.publish_iv_at:
                // 先让输入焦点定位在编辑框 然后弹出@列表
                myRichEditText.requestFocus();
                Intent intent = new Intent(this, SelectAtUserListActivity.class);
                startActivityForResult(intent, FISHSELECTATFRIEND);
                break;
            case R.id.publish_iv_img:
                if (mImages != null) {
                    // The same limit of 16 that startAlbum passes as maxcount. At 16 images the
                    // album is not opened.
                    if (mImages.size() >= 16) {
                        toast("发布图片不能超过16张哦~");
                        break;
                    }
                }
                clickImg();
                break;
            case R.id.publish_tv_tag:
            case R.id.publish_lv_tag:
                // For drafts, initData did not load the tag list. Type 2 loads it and opens the
                // selector from jsonFromDraftCallback. When ifshowtag is not 1, a tap does
                // nothing.
                if (did > 0) {
                    // 草稿箱进入时先请求标签列表
                    if (circle.ifshowtag == 1) {
                        requestTagUrl(circle.qid, 2);
                    }
                } else {
                    if (from == PublishFrom.NEWHAND_WELFARE) {
                        // Rebuilt on every tap, which replaces any earlier welfare tag object
                        // before the selector opens.
                        mTagEntity = getWelfareTagEntity();
                    }
                    intent = new Intent(this, SelectTagV2Activity.class);
                    intent.putExtra("mTagEntity", mTagEntity);
                    startActivityForResult(intent, FISHSELECTTAG);
                }
                break;
        }
    }

    /**
     * 切换表情面板显示
     */
    @OnClick(R.id.publish_iv_emojy)
    public void doEmojy() {
        // Closes the keyboard first so that the panel and the keyboard are never both open.
        if (SoftInputUtils.isOpenInput(mContext)) {
            SoftInputUtils.closeInput(mActivity, myRichEditText);
        }
        if (emojGridView.getVisibility() == View.VISIBLE) {
            emojGridView.setVisibility(View.GONE);
        } else {
            emojGridView.setVisibility(View.VISIBLE);

        }
    }

    private void initGridView() {
        emojAdapter = new EmojiAdapter(mContext);
        emojGridView.setAdapter(emojAdapter);
        emojyGridHeight = getGridViewHeightBasedOnChildren(emojGridView);
    }

    /**
     * 动态计算 GridView 的高度
     *
     * @param gridView
     * @return
     */
    public int getGridViewHeightBasedOnChildren(GridView gridView) {
        // Assumes six columns: it measures item 0 of each row and adds one vertical spacing per
        // full row. With 21 items, rows start at 0, 6, 12 and 18, giving four heights plus 21/6 =
        // 3 spacings. With 24 items, it adds four heights and four spacings.
        if (gridView == null) {
            return 0;
        }
        // 获取 GridView 对应的 Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // 每行取一个 item
        for (int i = 0; i < listAdapter.getCount(); i = i + 6) {
            // 获取 item
            View listItem = listAdapter.getView(i, null, gridView);
            // 根据 item 来计算 高度
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // 获取间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalHeight += gridView.getVerticalSpacing() * (listAdapter.getCount() / 6);
        }
        return totalHeight;
    }

    @OnItemClick(R.id.publish_emotion_gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 添加最后一个删除按钮删除一个有效字符
        if (position == parent.getAdapter().getCount() - 1) {
            clickemotion(myRichEditText);
        } else {
            // The cell's tag holds the emoji's text code. The ImageSpan covers exactly that text,
            // so the stored text stays the code, and clickemotion can remove it as one unit.
            SpannableString ss = new SpannableString(view.getTag().toString());

            Drawable d = getResources().getDrawable((int) emojAdapter.getItemId(position));
            // Draws the image at half its intrinsic width and height.
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);// 设置表情图片的显示大小
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 将选择的表情图片进行显示
            myRichEditText.getText().insert(myRichEditText.getSelectionStart(), ss);
        }

    }

    private void clickemotion(EditText editText) {
        int selection = editText.getSelectionStart();// 获取光标所在的位置
        String text = editText.getText().toString();

        if (selection > 0) {
            String subText = text.substring(selection - 1, selection);
            // Deletes a whole bracketed token when the character before the cursor is "]". For
            // "hi[smile]" with the cursor at 9, lastIndexOf("[", 8) is 2, so 2..9 is removed. An
            // image placeholder is removed whole in the same way. With no "[" before it, only one
            // character is removed.
            if ("]".equals(subText)) {
                int start = text.lastIndexOf("[", selection - 1);
                int end = selection;
                editText.getText().delete(start >= 0 ? start : selection - 1, end);// 删除一整个表情
            } else {
                editText.getText().delete(selection - 1, selection);// 退一格
            }
        }
    }

    /**
     * 点击开启图片
     */
    private void clickImg() {
        if (SoftInputUtils.isOpenInput(mContext)) {
            SoftInputUtils.closeInput(mActivity, myRichEditText);
        }
        emojGridView.setVisibility(View.GONE);
        toggleSpecialPicOption();
    }

    /**
     * type chooses the callback: 0 for the load in initData, and 2 for the tap on a draft's tag
     * row. Any other value builds the request but never executes it.
     */
    private void requestTagUrl(int qid, final int type) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.quan_tag_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        GetRequest request = OkGo.get(url).tag(this);
        switch (type) {
            case 0:
                request.execute(jsonCallback);
                break;
            case 2:
                request.execute(jsonFromDraftCallback);
                break;
        }

    }

    JsonCallback<TagEntity> jsonCallback = new CustomCallback<TagEntity>(this) {

        @Override
        public void onSuccess(TagEntity result, Call call, Response response) {
            // With a non-empty list, the entity is kept and the old tag views are cleared.
            // Otherwise any server error is shown and the tag row is hidden.
            if (result != null && result.data != null && result.data.list != null && result.data.list.size() != 0) {
                mTagEntity = result;
                publish_lv_showtag.removeAllViews();
                // Marks and displays tags only when editing a draft that has saved tags.
                handleTagEntityWhenFromDraft(mTagEntity, publish_tv_showtag);
            } else {
                if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    toast(result.errMessage);
                }
                publish_lv_tag.setVisibility(View.GONE);
            }
        }
    };

    JsonCallback<TagEntity> jsonFromDraftCallback = new CustomCallback<TagEntity>(this) {

        @Override
        public void onSuccess(TagEntity result, Call call, Response response) {
            // Stores the list first so that the selector, and later getSelectJSONObject, see the
            // same entity. An empty list only shows the error and does not open the selector.
            if (result != null && result.data != null && result.data.list != null && result.data.list.size() != 0) {
                mTagEntity = result;
                Intent intent = new Intent(mActivity, SelectTagV2Activity.class);
                intent.putExtra("mTagEntity", mTagEntity);
                startActivityForResult(intent, FISHSELECTTAG);
            } else {
                if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    toast(result.errMessage);
                }
            }
        }
    };

    /**
     * 处理从草稿箱过来的tag
     *
     * @param entity
     * @param tvTag
     */
    private void handleTagEntityWhenFromDraft(TagEntity entity, TextView tvTag) {
        // Sets ifchecked to 1 on each server tag whose tagid is a key of draftTagMap. With draft
        // keys {"3","7"} and server tag ids 1, 3 and 5, only tag 3 is checked, then initTag
        // displays it.
        if (did > 0 && (draftTagMap != null && draftTagMap.size() > 0)
                && entity != null && entity.data != null) {
            // 草稿箱中已选的tag默认ifchecked为1
            List<TagEntity.CircleTag> tagList = entity.data.list;
            for (int i = 0; i < tagList.size(); i++) {
                TagEntity.CircleTag tag = tagList.get(i);
                for (Iterator<Entry<String, String>> mIterator = draftTagMap
                        .entrySet().iterator(); mIterator.hasNext(); ) {
                    Entry<String, String> entry = mIterator.next();
                    String key = entry.getKey();
                    if (tag.tagid.equals(key)) {
                        tag.ifchecked = 1;
                    }
                }
            }
            initTag(entity, tvTag);
        }
    }

    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * 版块发帖接口
     */
    public void uploadMultiPic() {
        // Nothing is sent unless checkPublish passes.
        if (checkPublish()) {
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("quan.post_thread");
            encryptInfo.resetParams();
            encryptInfo.putParam("qid", circle.qid);
            String subject = titleTv.getText().toString();
            String message = "";
            String tmpStr = myRichEditText.getText().toString();
            encryptInfo.putParam("subject", subject);
            message = tmpStr;
            // Checked tag ids come first. When none is checked in a draft, the draft's saved tag
            // keys are sent instead.
            List<Integer> ids = getSelectJSONObject();
            if ((ids == null || ids.size() == 0) && did > 0
                    && (draftTagMap != null && draftTagMap.size() > 0)) {
                ids = getTagFromDraft();
            }
            // List.toString gives the form "[3, 7]", and an empty selection gives "[]".
            encryptInfo.putParam("tag", ids.toString());
            // Placeholders are renumbered here, matching the order in which the files are
            // collected below.
            encryptInfo.putParam("message", numberImages(message));
            // 问答帖标记
            if (from == PublishFrom.CIRCLE_ASK) {
                encryptInfo.putParam("if_ask", 1);
            } else {
                encryptInfo.putParam("if_ask", 0);
            }

            final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
            // Images present: the listener is re-registered so that only this publish receives the
            // compressed paths. Those paths must come back in input order for img0, img1 and so on
            // to line up with numberImages.
            if (KeyLists != null && KeyLists.size() > 0) {
                getLoader().unregisterListener();
                getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {

                    @Override
                    public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                        pictureWordPublish(request, compressImagePaths);
                    }
                });
                ArrayList<String> tmp = new ArrayList<>();
                int len = KeyLists.size();
                for (int i = 0; i < len; i++) {
                    // Placeholders deleted from the text are skipped, so their files are not
                    // uploaded. The paths keep KeyLists order, the same order numberImages uses.
                    if (message.contains(KeyLists.get(i))) {
                        String bitmapPath = mImages.get(KeyLists.get(i));
                        tmp.add(bitmapPath);
                    }
                }
                getLoader().start(tmp);
            } else {
                // With no images, the post goes out at once with no file parts.
                pictureWordPublish(request, null);
            }
        }
    }

    /**
     * Same flow as uploadMultiPic, on the newcomer endpoint. It sends no qid, subject or if_ask,
     * and the tag goes as a single name string rather than an id list.
     */
    public void uploadNewTaskMultiPic() {
        if (checkNewTaskPublish()) {
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("quan.newcome_task");
            encryptInfo.resetParams();
            String message = "";
            String tmpStr = myRichEditText.getText().toString();
            message = tmpStr;
            encryptInfo.putParam("tag", getStringSelectTag());
            encryptInfo.putParam("message", numberImages(message));
            final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
            if (KeyLists != null && KeyLists.size() > 0) {
                getLoader().unregisterListener();
                getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {

                    @Override
                    public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                        pictureWordPublish(request, compressImagePaths);
                    }
                });
                ArrayList<String> tmp = new ArrayList<>();
                int len = KeyLists.size();
                for (int i = 0; i < len; i++) {
                    if (message.contains(KeyLists.get(i))) {
                        String bitmapPath = mImages.get(KeyLists.get(i));
                        tmp.add(bitmapPath);
                    }
                }
                getLoader().start(tmp);
            } else {
                pictureWordPublish(request, null);
            }
        }
    }

    /**
     * The files go up as img0, img1, ... in the order of the KeyLists entries still in the
     * message, so each of those placeholders is renumbered to the index of its file.
     */
    private String numberImages(String message) {
        ArrayList<String> kept = new ArrayList<>();
        for (String placeholder : KeyLists) {
            if (message.contains(placeholder)) kept.add(placeholder);
        }
        Matcher matcher = IMAGE_PATTERN.matcher(message);
        StringBuffer numbered = new StringBuffer();
        while (matcher.find()) {
            // KeyLists [img0, img1, img2] with img1 deleted from the text gives kept [img0, img2],
            // so img2 is rewritten as img1. A placeholder not in KeyLists has index -1 and is left
            // unchanged.
            int index = kept.indexOf(matcher.group());
            // The replacement text has no "$" or backslash, so appendReplacement inserts it
            // literally.
            matcher.appendReplacement(numbered, index < 0 ? matcher.group() : "[attachment=img" + index + "]");
        }
        matcher.appendTail(numbered);
        return numbered.toString();
    }

    private void pictureWordPublish(PostRequest request, ArrayList<String> compressImagePaths) {
        if (compressImagePaths != null && compressImagePaths.size() > 0) {
            int len = compressImagePaths.size();
            // Each file is attached as "img" plus its position in the list.
            for (int i = 0; i < len; i++) {
                String bitmapPath = compressImagePaths.get(i);
                File file = new File(bitmapPath);
                Logger.e("file size:" + file.length());
                // A missing file is skipped but still uses up its position. For paths [a,
                // b(missing), c], only img0=a and img2=c are sent, so c still matches its
                // placeholder number.
                if (file.exists()) {
                    request.params("img" + i, file);
                }
            }
        }
        // MethodCallBack handles the reply. Its base class takes the activity and the wait
        // message.
        request.execute(new MethodCallBack(mActivity, "正在发布，请稍候..."));
    }

    private class MethodCallBack extends DialogCallback<PublishStatusEntity> {
        public MethodCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(final PublishStatusEntity result, Call call, Response response) {
            if (result != null) {
                // When UIHelper.checkErrCode returns true, this callback does nothing further.
                if (UIHelper.checkErrCode(result, mActivity)) {

                } else {
                    if (result.errCode == BaseEntity.RESULT_OK) {
                        // 无错误信息返回，发布成功
                        NotificationChecker.addRecord(PublishThreadV2Activity.this,
                                NotificationChecker.NotificationCheckerMode.PUBLISH);
                        // When check reports a match, the success handling waits for
                        // onOptionSelected. Otherwise it runs at once.
                        boolean isMatch = NotificationChecker.check(PublishThreadV2Activity.this,
                                NotificationChecker.NotificationCheckerMode.PUBLISH,
                                new NotificationChecker.NotificationCheckerListener() {
                                    @Override
                                    public void onOptionSelected() {
                                        actionAfterPublishSuccess(result);
                                    }
                                });
                        if (!isMatch) {
                            actionAfterPublishSuccess(result);
                        }
                        // Counting runs right after the check, even while the success handling is
                        // still waiting for the listener.
                        switch (from) {
                            case MAIN:
                                apiCount(ApiViewPostStrategy.VIEW_POST_MAIN_PUBLISH_WORD);
                                break;
                            case TALK_THREAD:
                                apiCount(ApiViewPostStrategy.VIEW_POST_TOPIC_PUBLISH_WORD);
                                break;
                            case CIRCLE:
                            case URL_JUMP:
                                apiCount(ApiViewPostStrategy.VIEW_POST_CIRCLE_PUBLISH_WORD);
                                break;
                            case MY_PUBLISH:
                                apiCount(ApiViewPostStrategy.VIEW_POST_MY_THREAD_PUBLISH_WORD);
                                break;
                            case PERSONAL:
                                apiCount(ApiViewPostStrategy.VIEW_POST_PERSONAL_PUBLISH_WORD);
                                break;
                            case NEWHAND_WELFARE:
                                Dispatcher.getDefault().post(DispatcherDataType.USER_INFO_CHANGED);
                                break;
                            default:
                                break;
                        }
                    } else if (result.errCode == 1018) {
                        ApiCounter.perform(PublishThreadV2Activity.this,
                                new ApiCompleteInfoStrategy(result.errCode, result.errMessage, ApiCompleteInfoStrategy.ACTION_COMPLETE_INFO_POST));
                    } else {
                        toast(result.errMessage);
                    }

                }
            }
        }

        /**
         * Reports the counter with the circle's qid and the given position id.
         */
        private void apiCount(int posId) {
            ApiCounter.perform(PublishThreadV2Activity.this,
                    new ApiViewPostStrategy(circle.qid, posId));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client for the App Indexing API is built here, connected in onStart and disconnected
        // in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    /**
     * A new Action is built on every call. onStart and onStop each pass their own copy.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("PublishThread Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // connect must come before AppIndexApi.start, which uses the client.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // end runs while the client is still connected, and disconnect comes after.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }


    private GoogleApiClient client;


    /**
     * 发布成功
     *
     * @param result
     */
    private void actionAfterPublishSuccess(PublishStatusEntity result) {
        // 显示发布成功提示
        ToastUtils.showToast(this, result.data.err_message, Toast.LENGTH_LONG);

        // Sent on both branches below, before this activity finishes.
        BroadcastReceiverHelper.sendBroadcastReceiver(mContext,
                "action.finish.beforeactivity");
        if (needTojump) {
            // The qid comes from the server reply, while iftcheck comes from the local circle
            // settings.
            Intent intent = new Intent(mContext, CircleHomeActivity.class);
            intent.putExtra("qid", result.data.qid);
            intent.putExtra("iftcheck", circle.iftcheck);
            intent.putExtra("showShare", 1);

            intent.putExtra("PublishStatusEntity", result);
            startActivity(intent);

            // A published draft is deleted. Here RESULT_OK is set without data, because the circle
            // page takes over.
            if (did > 0) {
                DraftsService.getInstance(this).deleteDraftById(did);
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // Without a jump, the caller receives the publish result as an extra, and any draft is
            // deleted.
            Intent intent = new Intent();
            intent.putExtra("PublishStatusEntity", result);
            if (did > 0) {
                DraftsService.getInstance(this).deleteDraftById(did);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 发布前的检查
     */
    private boolean checkPublish() {
        // 如果是快速点击则不再执行
        if (UIHelper.isFastClick()) {
            return false;
        }
        UIHelper.hideSoftInputMode(myRichEditText, this, true);
        // qid 0 means no circle has been chosen yet.
        if (circle.qid == 0) {
            toast("发布前先请选择版块~");
            return false;
        }

        String subject = titleTv.getText().toString();
        String content = myRichEditText.getText().toString();

        // An empty title passes. Only a word count from 1 to 7 is refused.
        int tvtitleContent = StringUtils.getWordCount(subject.trim());
        if (tvtitleContent < 8 && tvtitleContent > 0) {
            toast("标题至少输入4个字");
            return false;
        }
        if (StringUtils.isEmpty(content)) {
            toast(R.string.ThreadPosting_content_empty);
            return false;
        }
        if (StringUtils.checkWordsCount(content) < 4) {
            toast("内容至少输入4个字");
            return false;
        }
        // In circles with styleid 1, the post must hold at least one image entry in mImages.
        if (circle.styleid == 1) {
            if (mImages == null || mImages.size() == 0) {
                toast("请至少发布一张图片~");
                return false;
            }
        }

        // Required tags use the same draft fallback as uploadMultiPic, so a draft's saved tags
        // satisfy the check.
        if (circle.iftrequire == 1) {
            List<Integer> selectTags = getSelectJSONObject();
            if ((selectTags == null || selectTags.size() == 0) && did > 0
                    && (draftTagMap != null && draftTagMap.size() > 0)) {
                selectTags = getTagFromDraft();
            }
            if ((selectTags == null || selectTags.size() == 0)) {
                toast("请至少选择一个标签~");
                return false;
            }
        }

        // The network check comes last, so offline is reported only once the content is valid.
        if (!NetUtil.checkNet(this, true)) {
            return false;
        }
        return true;
    }

    /**
     * The welfare check has no title, circle or image rules. A tag is required through its name.
     */
    private boolean checkNewTaskPublish() {
        // 如果是快速点击则不再执行
        if (UIHelper.isFastClick()) {
            return false;
        }
        UIHelper.hideSoftInputMode(myRichEditText, this, true);
        String content = myRichEditText.getText().toString();
        if (StringUtils.isEmpty(content)) {
            toast(R.string.ThreadPosting_content_empty);
            return false;
        }
        if (StringUtils.checkWordsCount(content) < 4) {
            toast("内容至少输入4个字");
            return false;
        }
        if (StringUtils.isEmpty(getStringSelectTag())) {
            toast("请至少选择一个标签~");
            return false;
        }
        if (!NetUtil.checkNet(this, true)) {
            return false;
        }
        return true;
    }

    /**
     * Draft keys are parsed as integers, so a non-numeric key throws NumberFormatException. The id
     * order follows HashMap iteration.
     */
    private List<Integer> getTagFromDraft() {
        // 如果草稿箱存在tag恢复
        List<Integer> selectTags = new ArrayList<Integer>();
        for (Iterator<Entry<String, String>> mIterator = draftTagMap.entrySet()
                .iterator(); mIterator.hasNext(); ) {
            Entry<String, String> entry = mIterator.next();
            String key = entry.getKey();
            selectTags.add(Integer.valueOf(key));
        }
        return selectTags;
    }

    /**
     * mSelectPaths is reset, so each album pick carries only the new photos. mCurImageIndex is the
     * index of the camera file, see getPhotoIndex.
     */
    private void startAlbum() {
        Intent intent = new Intent(this, PhotoImageSelectV2Activity.class);
        mSelectPaths = new ArrayList<>();
        intent.putExtra("have_select_photos_list", mSelectPaths);
        // Only the remaining slots can be picked. With 10 images held, maxcount is 6.
        intent.putExtra("maxcount", 16 - mImages.size());
        intent.putExtra("mCurImageIndex", getPhotoIndex());

        startActivityForResult(intent, FISHPHOTOLOCAL_SPECIAL);
    }

    /**
     * Only opens the album. Photos taken inside the album come back through onActivityResult.
     */
    private void toggleSpecialPicOption() {
        startAlbum();
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and 4 are accepted. Each branch reads data without a null check, so these
        // results must carry an intent.
        if (resultCode == RESULT_OK || resultCode == 4) {

            // 照片
            if (requestCode == FISHPHOTOLOCAL_SPECIAL) {
                // The album screen reports a camera shot through this flag. The expected file path
                // is then rebuilt from getPhotoIndex, the same index passed as mCurImageIndex.
                if (data.getBooleanExtra("if_photohraph", false)) {
                    specialHandlePhotohraph();
                } else {
                    handleSpecialPhotoLocal(data);
                }
                // Runs for both routes and decodes whatever mSelectPaths now holds.
                setSpecialImg();
            } else if (requestCode == FISHSELECTTAG) { // handle select tag
                mTagEntity = (TagEntity) data.getSerializableExtra("mTagEntity");
                initTag(mTagEntity, publish_tv_showtag);
            } else if (requestCode == FishConstants.BBS_REQUEST_CODE) {
                // 完成补充资料
                uploadMultiPic();
            } else if (requestCode == FISHSELECTATFRIEND) {
                CircleUser.ListItem re = (CircleUser.ListItem) data.getSerializableExtra("friend");
                // The user name is drawn as a bitmap and inserted with the user's id through the
                // RichEditText.
                Bitmap bmp = Functions.getNameBitmap(mContext, re.username);
                myRichEditText.displayAtUserOnText(bmp, re.username, re.bbsuid);
            }
        }
    }

    private void setSpecialImg() {
        if (mSelectPaths == null || mSelectPaths.size() == 0) {

        } else {
            // 从edit位置后面增加
            if (mDecodeLoader == null) {
                mDecodeLoader = new BitmapDecodeLoader(this);
            }
            mDecodeLoader.unregisterListener();
            // Pairs the i-th decoded bitmap with mSelectPaths.get(i). This requires the loader's
            // map to iterate in the same order as the input list.
            mDecodeLoader.setListener(new DecodeListener() {

                @Override
                public void onSuccess(Map<String, Bitmap> bitmaps) {
                    if (bitmaps == null || bitmaps.size() == 0) {

                    } else {
                        int i = 0;
                        for (Iterator<Entry<String, Bitmap>> iterator = bitmaps.entrySet().iterator(); iterator
                                .hasNext(); ) {
                            Entry<String, Bitmap> entry = iterator.next();
                            Bitmap value = entry.getValue();
                            // With key 2 and two picks, the images become img2 and img3 and key
                            // ends at 4. The same number ties the span, the mImages entry and the
                            // KeyLists entry together.
                            myRichEditText.displayBitmapOnText(value, "img" + key,
                                    mSelectPaths.get(i));
                            mImages.put("[attachment=img" + key + "]", mSelectPaths.get(i));
                            KeyLists.add("[attachment=img" + key + "]");
                            key++;
                            i++;
                        }
                    }
                }
            });
            mDecodeLoader.start(mSelectPaths);
        }

    }

    /**
     * Ids of the checked tags, in list order. tagid must parse as an integer; the welfare list
     * uses "0" to "8".
     */
    private List<Integer> getSelectJSONObject() {
        List<Integer> ids = new ArrayList<Integer>();
        if (mTagEntity == null || mTagEntity.data == null) {
            return ids;
        }
        List<TagEntity.CircleTag> tagList = mTagEntity.data.list;
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).ifchecked == 1) {
                ids.add(Integer.parseInt(tagList.get(i).tagid));
            }
        }
        return ids;
    }

    /**
     * Builds tag id to name for saveDraft.
     */
    private Map<String, String> getSelectTag() {
        // 如果草稿箱存在tag恢复
        Map<String, String> map = new HashMap<String, String>();
        if (mTagEntity != null && mTagEntity.data != null) {
            List<TagEntity.CircleTag> tagList = mTagEntity.data.list;
            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).ifchecked == 1) {
                    map.put(tagList.get(i).tagid, tagList.get(i).name);
                }
            }
        }

        // 如果选中的tag为空，并且drafttag存在tag的话则从草稿箱tag取值
        if (map.size() == 0 && (draftTagMap != null && draftTagMap.size() > 0)) {
            // With nothing checked, the draft's own map object is returned as is.
            map = draftTagMap;
        }
        return map;
    }

    private String getStringSelectTag() {
        String tagText = "";
        if (mTagEntity == null || mTagEntity.data == null) {
            return tagText;
        }
        List<TagEntity.CircleTag> tagList = mTagEntity.data.list;
        // The later checked tag overwrites the earlier one, so the result is the last checked name
        // in list order, or "" when none is checked.
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).ifchecked == 1) {
                tagText = tagList.get(i).name;
            }
        }
        return tagText;
    }

    private void initTag(TagEntity tag, TextView showtagTv) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        // tag.data must be non-null. Both callers pass an entity that came with data.
        List<TagEntity.CircleTag> tagList = tag.data.list;
        StringBuilder s1 = new StringBuilder();
        List<String> selectTagList = new ArrayList<String>();
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).ifchecked == 1) {
                selectTagList.add(tagList.get(i).name);
            }
        }
        for (int i = 0; i < selectTagList.size(); i++) {
            s1.append(selectTagList.get(i));
            // Puts " 、" between names: ["A", "B", "C"] gives "A 、B 、C", and a single name gets no
            // separator.
            if (selectTagList.size() > 1 && (i < (selectTagList.size() - 1))) {
                s1.append(" 、");
            }
        }
        // Must match initSelectTag's choice of visible row, which keys off the same iftrequire
        // flag.
        if (circle.iftrequire == 1) {
            showtagTv.setText(s1);
        } else {
            publish_tv_tag.setText(s1);
        }
    }

    /**
     * Replaces mSelectPaths with the album's picks. If the extra is absent, the list becomes null,
     * which setSpecialImg checks for.
     */
    private void handleSpecialPhotoLocal(Intent data) {
        if (data != null) {
            mSelectPaths = (ArrayList<String>) data
                    .getSerializableExtra("select_photos_path");
            for (int i = 0; i < mSelectPaths.size(); i++) {
            }
        }
    }

    @Override
    public ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
        ArrayList<String> dstList = new ArrayList<String>();
        // LinkedHashSet keeps the first occurrence of each path in its original order: [a, b, a,
        // c] gives [a, b, c].
        Set<String> set = new LinkedHashSet<String>(srcList);
        dstList.addAll(set);
        set.clear();
        set = null;
        srcList = null;
        return dstList;
    }

    private void specialHandlePhotohraph() {
        // 拍照图片保存在缓存目录
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if (cacheFile != null) {
            mSelectPaths = new ArrayList<String>();
            // The photo file is named by getPhotoIndex, so it does not reuse the name of an image
            // the post holds. If there is no cache directory, mSelectPaths is left as it was.
            File file = new File(cacheFile, "fish_photo" + getPhotoIndex());
            mSelectPaths.add(file.getPath());
        }
    }

    /**
     * From the image count up, the first index whose camera file no image of the post holds. A
     * reopened draft drops the images deleted from its text, so its count can be the number of
     * a kept shot: fish_photo1 kept alone gives 2.
     */
    private int getPhotoIndex() {
        int index = mImages.size();
        // With no cache directory, File(null, name) resolves to the bare name. Example: two images
        // holding fish_photo2 and fish_photo3 give index 2, then 3, then 4.
        while (mImages.containsValue(new File(FishFileUtils.getCacheDirectory(mContext), "fish_photo" + index).getPath())) {
            index++;
        }
        return index;
    }

    @Override
    public void onBackPressed() {
        // The welfare entry never saves a draft. It shows its own back dialog.
        if (from == PublishFrom.NEWHAND_WELFARE) {
            showNewTaskBackDlg();
        } else {
            if (from == PublishFrom.MAIN) {
                // The tab counter tells whether a circle was already set.
                int posId = circle.qid > 0 ? ApiTabPostStrategy.ACTION_TAB_POST_CHOICE_CIRCLE
                        : ApiTabPostStrategy.ACTION_TAB_POST_NOT_CHOICE_CIRCLE;
                ApiCounter.perform(this, new ApiTabPostStrategy(posId));
            }

            String content = myRichEditText.getText().toString();
            boolean hasPic = false;
            // hasPic is true when CheckUtil.isValidate accepts the image map.
            if (CheckUtil.isValidate(mImages)) {
                hasPic = true;
            }

            // The keyboard is hidden before either popup or finish.
            UIHelper.hideSoftInputMode(myRichEditText, this, true);
            // 如果是从草稿箱过来则直接保存 不弹框提示是否保存草稿
            if (did > 0) {
                saveDraft();
                setResult(RESULT_OK);
                finish();
            } else {
                // 如果都为空时直接返回
                if (!StringUtils.isEmpty(content)
                        || hasPic
                        || !StringUtils.isEmpty(titleTv.getText().toString())) {
                    loadSaveView();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Only the MAIN entry reopens MainActivity on its tab. Every entry finishes.
     */
    @Override
    public void popJumpAction() {
        switch (from) {
            case MAIN:
                startActivity(new Intent(mContext, MainActivity.class).putExtra("extra.notification.type", MainActivity.CLICK_TAB));
                break;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both loaders are released if they were ever created, so a late decode or compress result
        // has no listener.
        if (mLoader != null) mLoader.release();
        if (mDecodeLoader != null) mDecodeLoader.release();
        // These calls only ask the VM for finalization and collection, and the VM may ignore them.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * 弹出发布法则
     */
    private void loadTipsView() {
        // 显示发布提示窗口
        if (StringUtils.isEmpty(circle.alert_url)) {
            // The third argument is whether circle.alert_url is non-empty.
            menuWindow = new TipspublishPopupWindow(mActivity, itemsOnClick,
                    false);
        } else {
            menuWindow = new TipspublishPopupWindow(mActivity, itemsOnClick,
                    true);
        }
        // showAtLocation needs the window attached, which is why it is called from
        // onWindowFocusChanged.
        menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);
        // The popup title is set after the popup is shown, and only when an alert message exists.
        if (!StringUtils.isEmpty(circle.alert_message)) {
            menuWindow.setTitle(circle.alert_message);
        }

    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both known buttons leave the screen, and the jump button first opens alert_url
            // through UrlParse. Any other view only dismisses the popup.
            menuWindow.dismiss();
            if (v.getId() == R.id.pop_know_btn) {
                finish();
            } else if (v.getId() == R.id.pop_jump_btn) {
                UrlParse.parseUrl(circle.alert_url, mContext);
                finish();
            }
        }
    };

    /**
     * 获得根视图
     *
     * @param context
     * @return
     */
    private static View getRootView(Activity context) {
        // The first child of the content frame is the inflated layout. Both popups anchor to it.
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    /********************************************************************************************
     * 保存草稿时的窗口相关
     *******************************************************************************************/
    private void loadSaveView() {
        // 显示保存草稿窗口
        selectSaveWindow = new SelectSaveWindow(mActivity, itemssaveOnClick);
        // Shown only for a new post with a title, text or images.
        selectSaveWindow.showAtLocation(getRootView(this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 为弹出窗口实现监听类
    private SelectSaveWindow.SavePopupWindowListener itemssaveOnClick = new SelectSaveWindow.SavePopupWindowListener() {

        @Override
        public void savePopupWindow() {
            // Saving sets RESULT_OK. The not-save path below finishes without setting a result.
            saveDraft();
            switch (from) {
                // For the MAIN entry, earlier screens are told to finish and the main tab is
                // reopened.
                case MAIN: {
                    BroadcastReceiverHelper.sendBroadcastReceiver(mContext,
                            "action.finish.beforeactivity");
                    startActivity(new Intent(mContext, MainActivity.class).putExtra("extra.notification.type", MainActivity.CLICK_TAB));
                    break;
                }
                default:
                    break;
            }
            selectSaveWindow.dismiss();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void notsavePopupWindow() {
            switch (from) {
                case MAIN: {
                    BroadcastReceiverHelper.sendBroadcastReceiver(mContext,
                            "action.finish.beforeactivity");
                    startActivity(new Intent(mContext, MainActivity.class).putExtra("extra.notification.type", MainActivity.CLICK_TAB));
                    break;
                }
                default:
                    break;
            }
            selectSaveWindow.dismiss();
            finish();
        }
    };

    private void saveDraft() {
        String title = titleTv.getText().toString();
        String content = myRichEditText.getText().toString();
        // A snapshot of the circle settings, so that startFromDraft can rebuild the SecondCircle
        // when the draft is reopened.
        int qid = circle.qid;
        String qName = circle.qname;
        int iftcheck = circle.iftcheck;
        int ifalert = circle.ifalert;
        String alert_message = circle.alert_message;
        String alert_url = circle.alert_url;

        int iftrequire = circle.iftrequire;
        int ifshowtag = circle.ifshowtag;

        // did is -1 for a post not opened from a draft. mImages may still hold placeholders
        // deleted from the text; initSpecialImg drops those on reopen.
        DraftModel draft = DraftModel.wrapper(did, title, content, qid,
                qName, mImages, iftcheck, ifalert, alert_message, alert_url,
                from.getValue(), 0, iftrequire, ifshowtag, getSelectTag());
        DraftsService.getInstance(this).saveDraft(draft);

    }

    public static void startFromDraft(Activity context, DraftModel model,
                                      int requestCode) {
        // getIntentData and initData read "did", "title", "content", "mSpecialImages", "tags" and
        // "circle".
        Intent intent = new Intent(context, PublishThreadV2Activity.class);
        intent.putExtra("did", model.did);
        intent.putExtra("title", model.title);
        intent.putExtra("content", model.content);

        intent.putExtra("qid", model.qid);
        intent.putExtra("qname", model.qname);
        intent.putExtra("iftcheck", model.iftcheck);
        intent.putExtra("ifalert", model.ifalert);
        intent.putExtra("alertMessage", model.alert_message);
        intent.putExtra("alert_url", model.alert_url);

        // The stored integer is mapped back to the PublishFrom enum.
        PublishFrom from = PublishFrom.getFromByValue(model.from);
        intent.putExtra("fromHomePublish", from);
        HashMap<String, String> paths = DraftModel
                .convertImagePaths(model.images);
        intent.putExtra("mSpecialImages", paths);

        // 表示是否必填和ifshowtag
        intent.putExtra("iftrequire", model.iftrequire);

        intent.putExtra("threadType", model.isQA);
        intent.putExtra("tags", DraftModel.convertTagMap(model.tag));
        intent.putExtra("ifshowtag", model.ifshowtag);

        // Rebuilds the circle from the draft's saved fields. Fields the draft does not hold, such
        // as styleid, default_message and default_subject, are not set here.
        AllCircle.SecondCircle draftCircle = new AllCircle.SecondCircle();
        draftCircle.qid = model.qid;
        draftCircle.qname = model.qname;
        draftCircle.iftcheck = model.iftcheck;
        draftCircle.ifalert = model.ifalert;
        draftCircle.alert_message = model.alert_message;
        draftCircle.alert_url = model.alert_url;
        draftCircle.iftrequire = model.iftrequire;
        draftCircle.ifshowtag = model.ifshowtag;
        // getIntentData takes from from the circle object, so it is stored here as well.
        draftCircle.from = from;
        intent.putExtra("circle", draftCircle);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化图片
     *
     * @param style
     * @param images
     * @param keyLists
     * @param mSelectPaths
     */

    private void initSpecialImg(final Spannable style, final RichEditText richEditText, HashMap<String, String> images, final ArrayList<String> keyLists, final ArrayList<String> mSelectPaths) {
        // A draft with no images only needs its text set.
        if (images == null || images.size() == 0) {
            richEditText.setText(style);
        } else {
            // 先解析图片显示位置
            if (mDecodeLoader == null) {
                mDecodeLoader = new BitmapDecodeLoader(this);
            }
            mDecodeLoader.unregisterListener();
            mDecodeLoader.setListener(new DecodeListener() {

                @Override
                public void onSuccess(Map<String, Bitmap> bitmaps) {
                    if (bitmaps != null) {
                        // Walks the placeholders in text order and looks each bitmap up by its
                        // placeholder string, the same key the images map uses.
                        Matcher matcher = IMAGE_PATTERN.matcher(style);
                        while (matcher.find()) {
                            String str = matcher.group();
                            // "[attachment=img" is 15 characters long, so substring(15, length -
                            // 1) is the number: "[attachment=img12]" gives 12, and key becomes at
                            // least 13.
                            key = Math.max(key, Integer.parseInt(str.substring(15, str.length() - 1)) + 1);
                            int start = matcher.start();
                            int end = matcher.end();
                            Bitmap bitmap = bitmaps.get(str);
                            // A placeholder whose bitmap is missing or recycled stays as plain
                            // text. It is not added to keyLists, so its file is not uploaded.
                            if (bitmap == null || bitmap.isRecycled()) {

                            } else {
                                ImageSpan span = new ImageSpan(
                                        PublishThreadV2Activity.this, bitmap);
                                style.setSpan(span, start, end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                keyLists.add(str);
                            }
                        }
                        richEditText.setText(style);
                    }
                }
            });
            // 去掉内容中已不存在的图片
            String content = style.toString();
            // Removes entries whose placeholder is no longer in the text. Iterator.remove is
            // required to change the map during iteration. The local key here shadows the counter
            // field.
            for (Iterator<Entry<String, String>> mIterator = images.entrySet()
                    .iterator(); mIterator.hasNext(); ) {
                Entry<String, String> entry = mIterator.next();
                String key = entry.getKey();
                if (!content.contains(key)) {
                    mIterator.remove();
                } else {
                    mSelectPaths.add(entry.getValue());
                }
            }
            // When no entry survives, the text is set directly and no decode runs.
            if (mSelectPaths == null || mSelectPaths.size() == 0) {
                richEditText.setText(style);
            } else {
                // Restart the image counter; the decode callback then moves it past the highest
                // placeholder number still in the text, so later picks never reuse a number.
                key = 0;
                mDecodeLoader.start(images);
            }
        }
    }

    private void initAt(Spannable style) {
        if (!TextUtils.isEmpty(style)) {
            Matcher matcher = AT_PATTERN.matcher(style);
            while (matcher.find()) {
                String str = matcher.group();
                int start = matcher.start();
                int end = matcher.end();
                // The name is the text between the first "]" and the last "[":
                // "[atuser=12]tom[/atuser]" gives "tom". The id stays in the underlying text under
                // the span.
                String username = str.substring(str.indexOf("]") + 1, str.lastIndexOf("["));
                Bitmap bitmap = Functions.getNameBitmap(mContext, username);
                if (bitmap == null || bitmap.isRecycled()) {

                } else {
                    ImageSpan span = new ImageSpan(this, bitmap);
                    style.setSpan(span, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Sets the text with only @user spans. initSpecialImg's callback later sets it again
            // with the image spans added.
            myRichEditText.setText(style);
        }

    }

    private TagEntity getWelfareTagEntity() {
        TagEntity tagEntity = new TagEntity();
        List<String> namelist = new ArrayList<String>();
        namelist.add("找工作");
        namelist.add("租房");
        namelist.add("职场");
        namelist.add("找对象");
        namelist.add("结婚");
        namelist.add("生小孩");
        namelist.add("买车");
        namelist.add("买房");
        namelist.add("孩子教育");
        List<TagEntity.CircleTag> Taglist = new ArrayList<TagEntity.CircleTag>();
        // Nine fixed names, each given its position as tagid from "0" to "8". The welfare publish
        // sends the chosen name, not the id.
        for (int i = 0; i < namelist.size(); i++) {
            TagEntity.CircleTag tag = new TagEntity.CircleTag();
            tag.name = namelist.get(i);
            tag.tagid = String.valueOf(i);
            Taglist.add(tag);

        }
        TagEntity.Data data = new TagEntity.Data();
        data.list = Taglist;
        tagEntity.data = data;
        return tagEntity;
    }
}
