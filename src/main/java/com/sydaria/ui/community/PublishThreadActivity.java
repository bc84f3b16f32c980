/*
 * Composes and publishes a forum thread in one of two modes. In the common mode (threadType 0) the
 * circle comes from qid. In the Q&A mode (threadType 1) the circle comes from specialCircle, which
 * the server supplies or a draft rebuilds. Intent extras, from a fresh launch or from
 * startFromDraft, fill the fields; picked photos come back through onActivityResult and are
 * decoded into image spans whose text placeholders are kept in mImages and KeyLists. Publishing
 * runs checkPublish, compresses the images still in the text, renumbers their placeholders and
 * posts everything, and MethodCallBack then finishes the screen. Going back instead saves a draft
 * or offers to.
 */
package com.sydaria.ui.community;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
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
import com.sydaria.bean.community.CircleHomeEntity;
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
import com.sydaria.sqlite.model.DraftModel;
import com.sydaria.sqlite.service.DraftsService;
import com.sydaria.ui.MainActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Functions;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCompleteInfoStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiTabPostStrategy;
import com.sydaria.utils.apicounter.ApiViewPostStrategy;
import com.sydaria.widget.RichEditText;
import com.sydaria.widget.popwidget.PublishTypePopupWindow;
import com.sydaria.widget.popwidget.SelectSaveWindow;
import com.sydaria.widget.popwidget.TipspublishPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class PublishThreadActivity extends CommonPhotoSelectV2Activity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * picker answered.
     */
    public static final int FISHPHOTOHRAPH_SPECIAL = 5;
    public static final int FISHPHOTOLOCAL_SPECIAL = 6;
    public static final int FISHSELECTTAG = 7;
    public static final int FISHSELECTCIRCLE = 8;
    public static final int FISHSELECTATFRIEND = 9;
    public static final int FISHSELECTSPECIALTAG = 10;

    /**
     * Matches an image placeholder such as [attachment=img3], with any number of digits. It finds
     * images in draft text and renumbers them before upload.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\[attachment=img\\d+\\]");
    private static final Pattern AT_PATTERN = Pattern.compile("\\[atuser=\\d+\\][A-Za-z0-9_\\-\\u4e00-\\u9fa5]+\\[/atuser\\]");
    /**
     * did is the draft id; getIntentData defaults it to -1, and only values above 0 mean a
     * reopened draft. key is the next number to try for an image placeholder. When styleId is 1,
     * checkPublish demands at least one image.
     */
    private int styleId, ifalert, did, key;
    /**
     * 0 means the common mode, whose circle fields are this activity's own; 1 means the Q&A mode,
     * whose circle fields are read from specialCircle.
     */
    private int threadType = 0;
    public int ifshowtag;
    /**
     * qid 0 means no circle is chosen yet. iftcheck 1 shows the review tip line, and talkid is
     * sent unchanged with the post.
     */
    private int iftcheck, qid, talkid;
    private String alert_message, alert_url;
    private Intent mIntent;

    /**
     * Maps each placeholder, such as [attachment=img2], to the local file path of its image. This
     * map is also what saveDraft stores.
     */
    protected HashMap<String, String> mImages = new HashMap<>();
    /**
     * Placeholders in the order they were added. Upload order and placeholder renumbering both
     * follow this list.
     */
    ArrayList<String>KeyLists=new ArrayList<String>();

    /**
     * Circle used by the Q&A mode. It comes from the special-circle request or is rebuilt from
     * draft extras, and the Q&A controls do nothing while it is null.
     */
    AllCircle.SecondCircle specialCircle;
    private int mLocition;
    /**
     * When true, a successful publish opens CircleHomeActivity; when false, it returns the result
     * to the caller.
     */
    boolean needTojump = false;
    String qName;
    private ImageCompressLoader mLoader;
    private BitmapDecodeLoader mDecodeLoader;
    @BindView(R.id.publish_edit_content)
    RichEditText myRichEditText;
    @BindView(R.id.publish_edit_title)
    EditText titleTv;
    @BindView(R.id.publish_lv_specialtag)
    LinearLayout publish_lv_specialtag;
    @BindView(R.id.publish_tv_threadtype)
    TextView publish_tv_threadtype;
    @BindView(R.id.publish_iv_at)
    ImageView publish_iv_at;
    @BindView(R.id.publish_tv_showspecialtag)
    TextView publish_tv_showspecialtag;
    @BindView(R.id.publish_iv_img)
    ImageView publish_img;
    @BindView(R.id.publish_tv_showtag)
    TextView publish_tv_showtag;
    @BindView(R.id.publish_headerlv)
    LinearLayout publish_headerlv;
    @BindView(R.id.publish_asklv)
    LinearLayout publish_asklv;
    @BindView(R.id.publish_asktv)
    TextView publish_asktv;

    @BindView(R.id.publish_iv_jianpan)
    ImageView publish_iv_jianpan;
    @BindView(R.id.publish_iv_emojy)
    ImageView publish_iv_emojy;

    @BindView(R.id.publish_showtips_tv)
    TextView publish_showtips_tv;
    LinearLayout publish_lv_showpic, publish_lv_showtag;
    @BindView(R.id.publish_shareline)
    View publish_shareline;
    @BindView(R.id.publish_askline)
    View publish_askline;
    @BindView(R.id.piblic_line)
    View viewLine;
    @BindView(R.id.piblic_topLin)
    LinearLayout piblic_topLin;
    @BindView(R.id.publish_lv_bottom)
    LinearLayout publish_lv_bottom;
    @BindView(R.id.publish_sharelv)
    LinearLayout publish_sharelv;
    LinearLayout publish_lv_tag;
    @BindView(R.id.publish_tagtips)
    TextView publish_tagtips;
    TextView circleNameTv;
    private GoogleApiClient client;

    TipspublishPopupWindow menuWindow;
    SelectSaveWindow selectSaveWindow;
    PublishTypePopupWindow.PublishType mType;
    TagEntity mTagEntity;
    TagEntity mTagSpecialEntity;
    private Map<String, String> uidNameMap = new HashMap<>();

    /**
     * When 1, checkPublish refuses to publish without at least one selected tag.
     */
    public int iftrequire;

    int emojyGridHeight;

    EmojiAdapter emojAdapter;
    @BindView(R.id.publish_emotion_gridview)
    GridView emojGridView;
    /**
     * Tag id to tag name, restored from a draft. It is the fallback whenever no tag is checked in
     * the loaded tag lists.
     */
    private HashMap<String, String> draftTagMap;
    /**
     * Entry point of this screen. Several switch statements read it, and a switch on a null enum
     * throws NullPointerException, so the launching intent must carry it.
     */
    private SelectPhotoParse.PublishFrom from;
    PublishGuideFirstFragment mSignGuideFragment;


    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_publish_thread;
    }

    @Override
    public String getTopTitle() {
        return "发布帖子";
    }

    /**
     * Binds the top bar's publish and back buttons and the toolbar icons to onClick. It also
     * styles the title slot that shows the circle name and attaches the emoji grid.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        setReturnBtnEnable(true);
        setSwipeBackEnable(false);

        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.publish);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_tv_return, this);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_title, this);

        circleNameTv = findTextViewById(R.id.fish_top_title);

        publish_lv_showtag = findLinearLayoutById(R.id.publish_lv_showtag);
        publish_lv_showpic = findLinearLayoutById(R.id.publish_lv_showpic);

        publish_lv_tag = findLinearLayoutById(R.id.publish_lv_tag);
        publish_lv_tag.setOnClickListener(this);
        publish_img.setOnClickListener(this);
        publish_iv_jianpan.setOnClickListener(this);
        publish_iv_at.setOnClickListener(this);
        publish_tv_threadtype.setOnClickListener(this);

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
        // super.initData runs first, before any extra is read here.
        super.initData();


        mIntent = getIntent();
        threadType = 0;
        // Must run before everything below, since each later branch reads qid, did, threadType and
        // from as loaded here.
        getIntentData();
        // After this line mSelectPaths is never null, which onAttachedToWindow relies on when it
        // reads its size.
        mSelectPaths = (ArrayList<String>) getIntent().getSerializableExtra("have_select_photos_list");
        if (mSelectPaths == null) {
            mSelectPaths = new ArrayList<>();
        }
        // Restoring a draft: the saved image map is read back, and the text is turned into spans.
        // Images are decoded asynchronously by initSpecialImg, while mentions are drawn at once by
        // initAt.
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
                initSpecialImg(spannable, myRichEditText, mImages, KeyLists, mSelectPaths);
                initAt(spannable);
            }
        }
        initEditType(threadType);
        if (StringUtils.isEmpty(qName)) {
            qName = "选择版块";
        }

        // A caller-fixed circle hides the header that switches modes. A reopened draft still jumps
        // after publishing; otherwise the tag list is fetched only when ifshowtag is 1. With no
        // circle, the special circle is requested and the screen jumps to the circle page after
        // publishing.
        if (qid != 0) {
            publish_headerlv.setVisibility(View.GONE);
            if (did > 0) {
                needTojump = true;
            } else {
                if (ifshowtag == 1) {
                    requestTagUrl(qid, 0);
                    publish_lv_tag.setVisibility(View.VISIBLE);
                } else {
                    publish_lv_tag.setVisibility(View.GONE);
                }
                needTojump = false;
            }
        } else {
            requestSpecialCircleUrl();
            publish_lv_tag.setVisibility(View.VISIBLE);
            needTojump = true;
        }

        // A URL launch always jumps after publishing, whatever the circle branch above decided.
        if (from == SelectPhotoParse.PublishFrom.URL_JUMP) {
            needTojump = true;
        }

        initSelectCircle();

        // The guide appears only while no circle is chosen and the stored flag is set. Clearing
        // the flag makes it a one-time display.
        if (qid == 0 && FishTool.isShowPublishGuide(mContext)) {
            showGuide();
            FishTool.setIsShowPublishGuide(mContext, false);
            publish_lv_tag.setVisibility(View.VISIBLE);
        }

    }

    private void getIntentData() {
        qid = mIntent.getIntExtra("qid", 0);
        talkid = mIntent.getIntExtra("talkid", 0);
        styleId = mIntent.getIntExtra("styleid", 0);
        qName = mIntent.getStringExtra("qname");
        iftcheck = mIntent.getIntExtra("iftcheck", 0);
        ifalert = mIntent.getIntExtra("ifalert", 0);

        alert_message = mIntent.getStringExtra("alertMessage");
        alert_url = mIntent.getStringExtra("alert_url");
        did = mIntent.getIntExtra("did", -1);
        iftrequire = mIntent.getIntExtra("iftrequire", 0);
        ifshowtag = mIntent.getIntExtra("ifshowtag", 0);
        threadType = mIntent.getIntExtra("threadType", 0);
        draftTagMap = (HashMap<String, String>) mIntent.getSerializableExtra("tags");
        from = (SelectPhotoParse.PublishFrom) mIntent.getSerializableExtra("fromHomePublish");
        Logger.d("fromHomePublish:" + from);
        // A Q&A draft rebuilds specialCircle from the saved circle fields. A draft with qid set
        // never requests the special circle, so this is its only source.
        if (did > 0 && threadType == 1) {
            specialCircle = new AllCircle.SecondCircle();
            specialCircle.qid = qid;
            specialCircle.iftcheck = iftcheck;
            specialCircle.qname = qName;
            specialCircle.ifalert = ifalert;
            specialCircle.alert_message = alert_message;
            specialCircle.alert_url = alert_url;
            specialCircle.iftrequire = iftrequire;
            specialCircle.ifshowtag = ifshowtag;
        }
    }

    private void initSelectCircle() {
        // MAIN, MY_PUBLISH and PERSONAL make the row a required circle choice. The other three
        // entry points make it a tag choice, which is required only when iftrequire is 1.
        switch (from) {
            case MAIN:
            case MY_PUBLISH:
            case PERSONAL:
                publish_tagtips.setText("选择版块");
                publish_tv_showtag.setText("必填");
                break;
            case TALK_THREAD:
            case URL_JUMP:
            case CIRCLE:
                publish_tagtips.setText("选择标签");
                if (iftrequire == 0) {
                    publish_tv_showtag.setText("选填");
                } else {
                    publish_tv_showtag.setText("必填");
                }
                break;
            default:
                break;
        }
        // Drafts override the labels above: a common draft shows its saved circle name, while a
        // Q&A draft shows the special tag row with its saved tag names.
        if (did > 0) {
            if (threadType == 0) {
                publish_tagtips.setText("选择版块");
                if (!TextUtils.isEmpty(qName)) {
                    publish_tv_showtag.setText(qName);
                } else {
                    publish_tv_showtag.setText("必填");
                }
            } else if (threadType == 1) {
                ifshowTag(1);
                if (draftTagMap != null && draftTagMap.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    Iterator<Map.Entry<String, String>> iterator = draftTagMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String value = entry.getValue();
                        builder.append(value).append("、");
                    }
                    // Drops the trailing one-character separator. For example, {3:"A", 5:"B"}
                    // becomes "A、B", in HashMap iteration order.
                    builder.deleteCharAt(builder.length() - 1);
                    publish_tv_showspecialtag.setText(builder.toString());
                }
            }
        }
    }

    private void showGuide() {
        if (!this.isFinishing() && !isDestroyed() && !isFinishing()) {
            mSignGuideFragment = new PublishGuideFirstFragment(this, publish_asktv);
            mSignGuideFragment.show();
        }
    }

    /**
     * Runs on every focus gain, so the tip and alert checks repeat after each return from a picker
     * or popup.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IfShowCheck();
        }
    }

    /**
     * With ifalert set, the keyboard is hidden and the alert popup opens. loadTipsView returns
     * early while that popup is already showing.
     */
    private void IfShowCheck() {
        if (iftcheck == 1) {
            publish_showtips_tv.setVisibility(View.VISIBLE);
        } else {
            publish_showtips_tv.setVisibility(View.GONE);
        }
        if (ifalert == 1) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            loadTipsView();
        }
    }

    /**
     * Type 0 shows the ordinary tag row unless a fixed circle has tags turned off. Type 1 swaps in
     * the special tag row.
     */
    private void ifshowTag(int type) {
        if (type == 0) {
            publish_lv_tag.setVisibility(View.VISIBLE);
            publish_lv_specialtag.setVisibility(View.GONE);
            if (qid != 0 && ifshowtag != 1) {
                publish_lv_tag.setVisibility(View.GONE);
            } else {

                publish_lv_tag.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            publish_lv_specialtag.setVisibility(View.VISIBLE);
            publish_lv_tag.setVisibility(View.GONE);
        }
    }

    /**
     * When photos were passed in at launch, the keyboard stays hidden so it does not cover the
     * images.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSelectPaths.size() > 0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs an event only for MAIN and TALK_THREAD launches; every entry point then goes on
            // to publish.
            case R.id.fish_top_right_title:
                switch (from) {
                    case MAIN:
                        UmengOnEvent.onEvent(this, "q_index_post");
                        break;
                    case TALK_THREAD:
                        UmengOnEvent.onEvent(this, "q_topic_post");
                        break;
                }
                uploadMultiPic();
                break;
            case R.id.fish_top_tv_return:
                onBackPressed();
                break;
            case R.id.publish_lv_tag:
                // For a draft with required tags, the tag list is fetched first as type 2, and its
                // callback opens the circle picker. Other drafts open the picker directly with the
                // cached mTagEntity.
                if (did > 0) {
                    if (iftrequire == 1) {
                        requestTagUrl(qid, 2);
                    } else {
                        Intent intent = new Intent(this, SelectJoinCircleActivity.class);
                        intent.putExtra("mLocition", mLocition);
                        intent.putExtra("qid", qid);
                        intent.putExtra("mTagEntity", mTagEntity);
                        startActivityForResult(intent, FISHSELECTCIRCLE);
                    }
                } else {
                    switch (from) {
                        case MAIN:
                        case MY_PUBLISH:
                        case PERSONAL:
                            UmengOnEvent.onEvent(this, "q_circle_select");
                            Intent intent = new Intent(this, SelectJoinCircleActivity.class);
                            intent.putExtra("mLocition", mLocition);
                            intent.putExtra("qid", qid);
                            intent.putExtra("mTagEntity", mTagEntity);
                            startActivityForResult(intent, FISHSELECTCIRCLE);
                            break;
                        case TALK_THREAD:
                        case URL_JUMP:
                        case CIRCLE:
                            UmengOnEvent.onEvent(this, "q_label_select");
                            Intent tagIntent = new Intent(this, SelectTagV2Activity.class);
                            tagIntent.putExtra("mTagEntity", mTagEntity);
                            startActivityForResult(tagIntent, FISHSELECTTAG);
                            break;
                    }
                }
                break;

            // Hides the emoji grid before toggling the keyboard so the two never show together.
            case R.id.publish_iv_jianpan:
                emojGridView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.publish_tv_threadtype:
                showSelectThreadTypePop();
                break;
            case R.id.publish_iv_img:
                clickImg();
                break;
            case R.id.publish_iv_at:
                myRichEditText.requestFocus();
                Intent intent = new Intent(this, SelectAtUserListActivity.class);
                startActivityForResult(intent, FISHSELECTATFRIEND);
                break;
        }
    }

    /**
     * Switches back to the common mode and restores its hints. Tag row visibility then follows the
     * entry point: it is always shown for circle picks, and for tag picks only when ifshowtag is
     * 1.
     */
    @OnClick(R.id.publish_sharelv)
    public void clickSharelv() {
        threadType = 0;
        titleTv.setHint(getResources().getString(R.string.input_title_hint));
        myRichEditText.setHint(getResources().getString(R.string.input_content_hint));
        publish_lv_specialtag.setVisibility(View.GONE);
        publish_lv_tag.setVisibility(View.VISIBLE);
        myRichEditText.setVisibility(View.VISIBLE);
        myRichEditText.requestFocus();
        publish_shareline.setVisibility(View.VISIBLE);
        publish_askline.setVisibility(View.GONE);
        titleTv.setVisibility(View.VISIBLE);
        publish_lv_specialtag.setVisibility(View.GONE);
        if (iftcheck == 1) {
            publish_showtips_tv.setVisibility(View.VISIBLE);
        } else {
            publish_showtips_tv.setVisibility(View.GONE);
        }
        switch (from) {
            case MAIN:
            case MY_PUBLISH:
            case PERSONAL:
                publish_lv_tag.setVisibility(View.VISIBLE);
                break;
            case TALK_THREAD:
            case URL_JUMP:
            case CIRCLE:
                if (ifshowtag == 1) {
                    publish_lv_tag.setVisibility(View.VISIBLE);
                } else {
                    publish_lv_tag.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Switches to the Q&A type. Publishing and draft saving then take their circle fields from
     * specialCircle, so nothing changes until it has loaded.
     */
    @OnClick(R.id.publish_asklv)
    public void clickasklv() {
        if (specialCircle == null) {
            return;
        }
        threadType = 1;
        titleTv.setHint(getResources().getString(R.string.input_specialtitle_hint));
        myRichEditText.setHint(getResources().getString(R.string.input_content_specialhint));
        publish_shareline.setVisibility(View.GONE);
        publish_askline.setVisibility(View.VISIBLE);
        if (specialCircle.iftcheck == 1) {
            publish_showtips_tv.setVisibility(View.VISIBLE);
        } else {
            publish_showtips_tv.setVisibility(View.GONE);
        }
        if (specialCircle != null) {
            if (specialCircle.iftrequire == 1) {
                publish_lv_specialtag.setVisibility(View.VISIBLE);
            } else {
                publish_lv_specialtag.setVisibility(View.GONE);
            }
        }

        publish_lv_tag.setVisibility(View.GONE);
        publish_lv_specialtag.setVisibility(View.VISIBLE);
    }

    /**
     * The first click fetches the Q&A tags as type 1, and that callback opens the picker. Later
     * clicks reopen the picker with the cached entity, which keeps the earlier checks.
     */
    @OnClick(R.id.publish_lv_specialtag)
    public void clickasktaglv() {
        if (mTagSpecialEntity == null) {
            requestTagUrl(specialCircle.qid, 1);
        } else {
            Intent intent = new Intent(this, SelectTagV2Activity.class);
            intent.putExtra("mTagEntity", mTagSpecialEntity);
            startActivityForResult(intent, FISHSELECTSPECIALTAG);
        }

    }

    /**
     * Closes the keyboard first, then toggles the emoji grid.
     */
    @OnClick(R.id.publish_iv_emojy)
    public void doEmojy() {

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
     * Estimates the grid height from the first item of each row plus the vertical spacing. For 20
     * items, items 0, 6, 12 and 18 are measured, and the spacing is added 20 / 6 = 3 times.
     */
    public int getGridViewHeightBasedOnChildren(GridView gridView) {
        if (gridView == null)
            return 0;

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;

        // one measured item per row of 6 columns
        for (int i = 0; i < listAdapter.getCount(); i += 6) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // getVerticalSpacing needs API 16, so below that only item heights count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalHeight += gridView.getVerticalSpacing() * (listAdapter.getCount() / 6);
        }

        return totalHeight;
    }

    @OnItemClick(R.id.publish_emotion_gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The last cell acts as a delete key; every other cell inserts an emoji.
        if (position == parent.getAdapter().getCount() - 1) {
            clickemotion(myRichEditText);
        } else {

            // The emoji's text comes from the cell's tag, and an image span is drawn over that
            // text at half the drawable's intrinsic size. The text itself is what gets saved and
            // sent.
            SpannableString ss = new SpannableString(view.getTag().toString());
            Drawable d = getResources().getDrawable((int) emojAdapter.getItemId(position));
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);

            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            myRichEditText.getText().insert(myRichEditText.getSelectionStart(), ss);
        }
    }

    /**
     * Deletes the character before the cursor. When the cursor is at the end and the text ends in
     * "]", it deletes from the last "[" instead. For example, "hi[smile]" with the cursor at 9
     * gives a tail of "]", so characters 2 to 9 go and "hi" remains. With the cursor mid-text the
     * tail is longer than "]", so one character goes.
     */
    private void clickemotion(EditText editText) {
        int selection = editText.getSelectionStart();
        String text = editText.getText().toString();
        if (selection > 0) {
            String text2 = text.substring(selection - 1);

            if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
                int start = text.lastIndexOf("[");
                int end = selection;
                editText.getText().delete(start, end);
                return;
            }
            editText.getText().delete(selection - 1, selection);
        }
    }

    private void clickImg() {
        if (SoftInputUtils.isOpenInput(mContext)) {
            SoftInputUtils.closeInput(mActivity, myRichEditText);
        }
        emojGridView.setVisibility(View.GONE);
        toggleSpecialPicOption();
    }

    private void showSelectThreadTypePop() {

        PublishTypePopupWindow threadTypePop = new PublishTypePopupWindow(mActivity);
        threadTypePop.setOnChoiceListener(new PublishTypePopupWindow.onChoiceListener() {
            @Override
            public void onChoice(PublishTypePopupWindow.PublishType type) {
                // Choosing the senior type is ignored until specialCircle has loaded, since
                // publishing in that mode reads it.
                if (type == PublishTypePopupWindow.PublishType.SENIOR && specialCircle == null) {
                    return;
                }
                mType = type;
                if (type == PublishTypePopupWindow.PublishType.COMMON) {
                    publish_tv_threadtype.setText("普通帖");
                    threadType = 0;
                    myRichEditText.requestFocus();

                } else if (type == PublishTypePopupWindow.PublishType.SENIOR) {
                    publish_tv_threadtype.setText("高级帖");
                    threadType = 1;
                    myRichEditText.requestFocus();
                    publish_lv_showpic.setVisibility(View.GONE);

                }
            }
        });
        threadTypePop.showAsPullUp(publish_tv_threadtype, Gravity.BOTTOM, mType);
    }

    /**
     * Type 0 focuses the body and type 1 focuses the title. Each focus request is queued with post
     * so it runs after the current setup pass.
     */
    private void initEditType(int type) {
        if (type == 0) {
            publish_tv_threadtype.setText("普通帖");
            myRichEditText.setVisibility(View.VISIBLE);
            myRichEditText.post(new Runnable() {
                @Override
                public void run() {
                    myRichEditText.requestFocus();
                }
            });
            titleTv.setVisibility(View.VISIBLE);
            publish_img.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            publish_tv_threadtype.setText("高级帖");
            myRichEditText.setVisibility(View.VISIBLE);
            titleTv.post(new Runnable() {
                @Override
                public void run() {
                    titleTv.requestFocus();
                }
            });
            publish_lv_showpic.setVisibility(View.GONE);
            publish_img.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fetches a circle's tag list. The type picks the callback: 0 fills the tag row, 1 fills the
     * Q&A tags and opens their picker, and 2 opens the circle picker for a draft; any other type
     * sends nothing. Parameters go on the shared BaseEncryptInfo instance after resetParams clears
     * earlier ones.
     */
    private void requestTagUrl(int qid, final int type) {

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.quan_tag_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        switch (type) {
            case 0:
                request.execute(jsonCallback);
                break;
            case 1:
                request.execute(jsonSpecialCircleCallback);
                break;
            case 2:
                request.execute(jsonFromDraftCallback);
                break;
        }
    }

    /**
     * For a draft with saved tags, marks each loaded tag whose tagid is a draftTagMap key as
     * checked, then shows the checked names. For example, a saved {"12":"x"} with loaded tags 12
     * and 15 checks only 12.
     */
    private void handleTagEntityWhenFromDraft(TagEntity entity, TextView tvTag) {
        if (did > 0) {
            if (draftTagMap != null && draftTagMap.size() > 0) {
                if (entity != null && entity.data != null) {
                    List<TagEntity.CircleTag> tagList = entity.data.list;
                    for (int i = 0; i < tagList.size(); i++) {
                        TagEntity.CircleTag tag = tagList.get(i);
                        Iterator<Map.Entry<String, String>> iterator = draftTagMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            String key = entry.getKey();
                            if (tag.tagid.equals(key)) {
                                tag.ifchecked = 1;
                            }
                        }
                    }

                    initTag(entity, tvTag);
                }
            }

        }
    }

    /**
     * A non-empty list is kept as mTagEntity and shows the ordinary tag row, with draft picks
     * applied. An empty or failed reply hides the row, showing the server message if one came
     * back.
     */
    JsonCallback<TagEntity> jsonCallback = new CustomCallback<TagEntity>(this) {

        @Override
        public void onSuccess(TagEntity result, Call call, Response response) {
            if (result != null && result.data != null && result.data.list != null && result.data.list.size() != 0) {
                mTagEntity = result;
                publish_lv_showtag.removeAllViews();
                ifshowTag(0);
                handleTagEntityWhenFromDraft(mTagEntity, publish_tv_showtag);
            } else {
                if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    toast(result.errMessage);
                }
                publish_lv_tag.setVisibility(View.GONE);
            }

        }
    };

    /**
     * A non-empty list is kept, draft picks are applied, and the tag picker opens at once. An
     * empty reply hides the special tag row.
     */
    JsonCallback<TagEntity> jsonSpecialCircleCallback = new CustomCallback<TagEntity>(this) {

        @Override
        public void onSuccess(TagEntity result, Call call, Response response) {
            if (result != null && result.data != null && result.data.list != null && result.data.list.size() != 0) {
                mTagSpecialEntity = result;
                handleTagEntityWhenFromDraft(mTagSpecialEntity, publish_tv_showspecialtag);
                Intent intent = new Intent(mActivity, SelectTagV2Activity.class);
                intent.putExtra("mTagEntity", mTagSpecialEntity);
                startActivityForResult(intent, FISHSELECTSPECIALTAG);
            } else {
                if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    toast(result.errMessage);
                }
                publish_lv_specialtag.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Only caches the tags and opens the circle picker. Unlike the other two callbacks, it leaves
     * the rows as they are when the list is empty.
     */
    JsonCallback<TagEntity> jsonFromDraftCallback = new CustomCallback<TagEntity>(this) {

        @Override
        public void onSuccess(TagEntity result, Call call, Response response) {
            if (result != null && result.data != null && result.data.list != null && result.data.list.size() != 0) {
                mTagEntity = result;
                Intent intent = new Intent(mActivity, SelectJoinCircleActivity.class);
                intent.putExtra("mLocition", mLocition);
                intent.putExtra("qid", qid);
                intent.putExtra("mTagEntity", mTagEntity);
                startActivityForResult(intent, FISHSELECTCIRCLE);
            } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                toast(result.errMessage);
            }

        }
    };

    /**
     * Created lazily and kept, so onDestroy releases it only if it was made.
     */
    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(this);
        }
        return mLoader;
    }

    /**
     * Validates, sets the post parameters, then either compresses the kept images and publishes
     * from the loader callback, or publishes at once when no image was ever added.
     */
    public void uploadMultiPic() {
        if (!checkPublish()) {
            return;
        }
        BaseEncryptInfo encyptInfo = BaseEncryptInfo.getInstance(mContext);
        encyptInfo.setCallback("quan.post_thread");
        encyptInfo.resetParams();
        // The circle id comes from this activity in the common mode and from specialCircle in the
        // Q&A mode, matching what saveDraft stores.
        if (threadType == 0) {
            encyptInfo.putParam("qid", this.qid);
        } else {
            encyptInfo.putParam("qid", this.specialCircle.qid);
        }

        String subject = titleTv.getText().toString();
        String tmpStr = myRichEditText.getText().toString();
        encyptInfo.putParam("subject", subject);

        String message = tmpStr;
        // A draft with nothing checked falls back to its saved tag ids, just as checkPublish does.
        List<Integer> selectTags = getSelectJSONObject();
        if ((selectTags == null || selectTags.size() == 0)
                && did > 0) {
            if (draftTagMap != null && draftTagMap.size() > 0) {
                selectTags = getTagFromDraft();
            }

        }

        // Sent as List.toString, for example "[12, 15]".
        encyptInfo.putParam("tag", selectTags.toString());
        encyptInfo.putParam("talkid", talkid);
        encyptInfo.putParam("message", numberImages(message));

        PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        if (KeyLists != null && KeyLists.size() > 0) {
            // The old listener is removed first so a compression finished for an earlier attempt
            // does not publish again.
            getLoader().unregisterListener();
            getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
                @Override
                public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                    pictureWordPublish(request, compressImagePaths);
                }
            });
            // only images whose placeholder is still in the message get uploaded
            ArrayList<String> tmp = new ArrayList<>();
            int len = KeyLists.size();
            for (int i = 0; i < len; i++) {
                if (message.contains(KeyLists.get(i))) {
                    String bitmapPath = mImages.get(KeyLists.get(i));
                    tmp.add(bitmapPath);
                }
            }
            getLoader().start(tmp);
        } else pictureWordPublish(request, null);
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
            // Example: with KeyLists [img0, img2, img3] and only img0 and img3 still in the text,
            // kept is [img0, img3], so [attachment=img3] becomes [attachment=img1]. A placeholder
            // missing from KeyLists stays as written.
            int index = kept.indexOf(matcher.group());
            matcher.appendReplacement(numbered, index < 0 ? matcher.group() : "[attachment=img" + index + "]");
        }
        matcher.appendTail(numbered);
        return numbered.toString();
    }

    /**
     * Each compressed file goes up as img0, img1, ... in list order, the names the renumbered
     * placeholders point to. A path whose file no longer exists adds no parameter.
     */
    private void pictureWordPublish(PostRequest request, ArrayList<String> compressImagePaths) {
        if (compressImagePaths != null && compressImagePaths.size() > 0) {
            int len = compressImagePaths.size();
            for (int i = 0; i < len; i++) {
                String bitmapPath = compressImagePaths.get(i);
                File file = new File(bitmapPath);
                Logger.e("file size:" + file.length());
                if (file.exists()) request.params("img" + i, file);
            }
        }
        request.execute(new MethodCallBack(mActivity, "正在发布，请稍候..."));
    }

    /**
     * Builds the App Indexing client. onStart connects it and starts the view action, and onStop
     * ends the action and disconnects, so the two calls stay paired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("PublishThread Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Shows a progress dialog with the given message while the post request runs.
     */
    private class MethodCallBack extends DialogCallback<PublishStatusEntity> {

        public MethodCallBack(Activity activity, String msg) {
            super(activity, msg);
        }

        @Override
        public void onSuccess(PublishStatusEntity result, Call call, Response response) {
            // Proceeds only for errCode 0 or below, or 1018, and only when UIHelper.checkErrCode
            // does not handle the result. RESULT_OK records the publish, and if the notification
            // check matches, the follow-up waits for the user's choice. Code 1018 goes to
            // ApiCompleteInfoStrategy; any other code shows the server message.
            if (result != null && (result.errCode <= 0 || result.errCode == 1018) && !UIHelper.checkErrCode(result, mActivity)) {
                if (result.errCode == BaseEntity.RESULT_OK) {
                    NotificationChecker.addRecord(PublishThreadActivity.this, NotificationChecker.NotificationCheckerMode.PUBLISH);
                    boolean isMatch = NotificationChecker.check(PublishThreadActivity.this, NotificationChecker.NotificationCheckerMode.PUBLISH, new NotificationChecker.NotificationCheckerListener() {
                        @Override
                        public void onOptionSelected() {
                            actionAfterPublishSuccess(result);
                        }
                    });
                    if (!isMatch) {
                        actionAfterPublishSuccess(result);
                    }
                    // Counts the publish by entry point; URL_JUMP is counted under the circle
                    // entry.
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
                    }
                } else if (result.errCode == 1018) {
                    ApiCounter.perform(PublishThreadActivity.this, new ApiCompleteInfoStrategy(result.errCode, result.errMessage, ApiCompleteInfoStrategy.ACTION_COMPLETE_INFO_POST));
                } else {
                    toast(result.errMessage);
                }
            }
        }

        private void apiCount(int posId) {
            ApiCounter.perform(PublishThreadActivity.this, new ApiViewPostStrategy(qid, posId));
        }
    }

    /**
     * Shows the server's message. With needTojump, it opens the returned circle with the share
     * flag and the full result. Otherwise it hands the result back to the caller. Either way a
     * reopened draft is deleted, since its content is now published.
     */
    private void actionAfterPublishSuccess(PublishStatusEntity result) {

        ToastUtils.showToast(this, result.data.err_message, 1);
        if (needTojump) {
            Intent intent = new Intent(mContext, CircleHomeActivity.class);
            if (threadType == 0) {
                intent.putExtra("qid", result.data.qid);
                intent.putExtra("iftcheck", iftcheck);
            } else if (threadType == 1) {
                intent.putExtra("qid", result.data.qid);
                // The Q&A mode reads the review flag from specialCircle, just as publishing took
                // its qid from there.
                intent.putExtra("iftcheck", specialCircle.iftcheck);
            }
            intent.putExtra("showShare", 1);
            intent.putExtra("PublishStatusEntity", result);
            startActivity(intent);
            if (did > 0) {
                DraftsService.getInstance(this).deleteDraftById(did);
                setResult(RESULT_OK);
            }
            finish();
        } else {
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
     * Checks run in order: fast-click guard, circle chosen (common mode only), title length,
     * content length, image required when styleId is 1, required tags, then network. The first
     * failure shows its message and stops publishing.
     */
    private boolean checkPublish() {
        if (UIHelper.isFastClick()) {
            return false;
        }
        UIHelper.hideSoftInputMode(myRichEditText, this, true);
        if (threadType == 0 && qid == 0) {
            toast("发布前先请选择版块~");
            return false;
        }
        String title = titleTv.getText().toString();
        String content = myRichEditText.getText().toString();
        int tvtitleContent = StringUtils.getWordCount(title.trim());

        // An empty title (count 0) passes. Counts 1 to 7 and counts above 40, as measured by
        // StringUtils.getWordCount, are rejected.
        if (tvtitleContent < 8 && tvtitleContent > 0) {
            toast("标题至少输入4个字");
            return false;
        } else if (tvtitleContent > (40)) {
            toast("标题最多只能输入20个字");
            return false;
        }

        if (StringUtils.isEmpty(content)) {
            toast(R.string.ThreadPosting_content_empty);
            return false;
        } else {

            int tvContent = StringUtils.getWordCount(content.trim());
            int count = StringUtils.checkWordsCount(content);
            // The Q&A mode measures with checkWordsCount and needs at least 4. The common mode
            // measures the trimmed text with getWordCount and needs at least 8.
            if (threadType == 1) {
                if (count < 4) {
                    toast("内容至少输入4个字");
                    return false;
                }
            } else {
                if (tvContent < 8) {
                    toast("内容至少输入4个字");
                    return false;
                }
            }

        }

        if (styleId == 1 && (mImages == null || mImages.size() == 0)) {
            toast("请至少发布一张图片~");
            return false;
        }

        // Whether tags are required comes from this activity in the common mode and from
        // specialCircle in the Q&A mode. Saved draft tags count toward the requirement.
        if (threadType == 0) {
            if (iftrequire == 1) {
                List<Integer> selectTags = getSelectJSONObject();
                if ((selectTags == null || selectTags.size() == 0) && did > 0) {
                    if (draftTagMap != null && draftTagMap.size() > 0) {
                        selectTags = getTagFromDraft();
                    }
                }
                if (selectTags == null || selectTags.size() == 0) {
                    toast("请至少选择一个标签~");
                    return false;
                }
            }
        } else if (threadType == 1) {
            if (specialCircle.iftrequire == 1) {
                List<Integer> selectTags = getSelectJSONObject();
                if ((selectTags == null || selectTags.size() == 0) && did > 0) {
                    if (draftTagMap != null && draftTagMap.size() > 0) {
                        selectTags = getTagFromDraft();
                    }
                }
                if (selectTags == null || selectTags.size() == 0) {
                    toast("请至少选择一个标签~");
                    return false;
                }

            }
        }

        return NetUtil.checkNet(this, true);
    }

    /**
     * Turns the draft's tag-id keys into integers. Integer.valueOf throws NumberFormatException on
     * a non-numeric key.
     */
    private List<Integer> getTagFromDraft() {
        List<Integer> selectTags = new ArrayList<>();
        Iterator<Map.Entry<String, String>> iterator = draftTagMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            selectTags.add(Integer.valueOf(key));
        }
        return selectTags;
    }

    /**
     * The selection is cleared so the result holds only the new picks. The picker receives the
     * index of the camera file, see getPhotoIndex.
     */
    private void startAlbum() {
        Intent intent = new Intent(this, PhotoImageSelectV2Activity.class);
        mSelectPaths = new ArrayList<>();
        intent.putExtra("have_select_photos_list", mSelectPaths);
        intent.putExtra("mCurImageIndex", getPhotoIndex());

        startActivityForResult(intent, FISHPHOTOLOCAL_SPECIAL);
    }

    /**
     * Every image button press goes straight to the album picker.
     */
    private void toggleSpecialPicOption() {
        startAlbum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK or 4 is ignored.
        if (resultCode == RESULT_OK || resultCode == 4) {
            if (requestCode == FISHPHOTOLOCAL_SPECIAL) {
                // The picker's if_photohraph flag says whether a camera shot or album picks came
                // back. Either way mSelectPaths is replaced, and setSpecialImg inserts its images.
                if (data.getBooleanExtra("if_photohraph", false)) {
                    specialHandlePhotohraph();
                } else {
                    handleSpecialPhotoLocal(data);
                }
                setSpecialImg();

            } else if (requestCode == FISHSELECTTAG) {
                mTagEntity = (TagEntity) data.getSerializableExtra("mTagEntity");
                initTag(mTagEntity, publish_tv_showtag);
            } else if (requestCode == FISHSELECTSPECIALTAG) {
                mTagSpecialEntity = (TagEntity) data.getSerializableExtra("mTagEntity");
                initTag(mTagSpecialEntity, publish_tv_showspecialtag);
            } else if (requestCode == FISHSELECTCIRCLE) {
                mTagEntity = (TagEntity) data.getSerializableExtra("mTagEntity");
                if (mTagEntity != null) {
                    initTag(mTagEntity, publish_tv_showtag);
                }
                qName = data.getStringExtra("name");
                qid = data.getIntExtra("qid", 0);
                iftcheck = data.getIntExtra("iftcheck", 0);
                mLocition = data.getIntExtra("mlocation", 0);
                styleId = data.getIntExtra("styleid", 0);
                ifalert = data.getIntExtra("ifalert", 0);
                alert_message = data.getStringExtra("alert_message");
                alert_url = data.getStringExtra("alert_url");


                iftrequire = data.getIntExtra("iftrequire", 0);
                ifshowtag = data.getIntExtra("ifshowtag", 0);
                publish_tv_showtag.setText(qName);

                IfShowCheck();
            } else if (requestCode == FishConstants.BBS_REQUEST_CODE) {
                uploadMultiPic();
            } else if (requestCode == FISHSELECTATFRIEND) {
                // Draws the chosen friend's name as a bitmap and inserts it as a mention carrying
                // that user's bbsuid.
                CircleUser.ListItem re = (CircleUser.ListItem) data.getSerializableExtra("friend");
                Bitmap bmp = Functions.getNameBitmap(mContext, re.username);
                myRichEditText.displayAtUserOnText(bmp, re.username, re.bbsuid);
            }
        }
    }

    /**
     * Decodes the selected paths asynchronously, then inserts each bitmap at the next free
     * placeholder number. For example, with img0 and img1 in mImages and key at 0, the loop skips
     * to 2, inserts [attachment=img2], and leaves key at 3.
     */
    private void setSpecialImg() {
        if (mSelectPaths == null || mSelectPaths.size() == 0) {
            return;
        }
        if (mDecodeLoader == null) {
            mDecodeLoader = new BitmapDecodeLoader(this);
        }
        mDecodeLoader.unregisterListener();
        mDecodeLoader.setListener((bitmaps) -> {
            if (bitmaps != null) {
                int i = 0;
                Iterator<Map.Entry<String, Bitmap>> iterator = bitmaps.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Bitmap> entry = iterator.next();
                    Bitmap value = entry.getValue();

                    while (mImages.containsKey("[attachment=img" + key + "]")) {
                        key++;
                    }
                    // The i-th bitmap in the map's iteration is paired with the i-th selected
                    // path.
                    myRichEditText.displayBitmapOnText(value, "img" + key, mSelectPaths.get(i));
                    mImages.put("[attachment=img" + key + "]", mSelectPaths.get(i));
                    KeyLists.add("[attachment=img" + key + "]");
                    key++;
                    i++;
                }
            }
        });
        mDecodeLoader.start(mSelectPaths);
    }

    /**
     * Returns the ids of checked tags from the current mode's tag entity, or an empty list when
     * none is loaded or checked. Integer.parseInt reads each tagid.
     */
    private List<Integer> getSelectJSONObject() {
        List<Integer> ids = new ArrayList<>();
        TagEntity mtagEntity;
        if (threadType == 0) {
            mtagEntity = mTagEntity;
        } else {
            mtagEntity = mTagSpecialEntity;
        }
        if (mtagEntity != null && mtagEntity.data != null) {
            List<TagEntity.CircleTag> tagList = mtagEntity.data.list;

            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).ifchecked == 1) {
                    ids.add(Integer.parseInt(tagList.get(i).tagid));
                }
            }
        }
        return ids;
    }

    /**
     * Returns tag id to name for the current mode's checked tags. When none is checked it falls
     * back to the draft's map, so saving again keeps the saved tags.
     */
    private Map<String, String> getSelectTag() {
        Map<String, String> map = new HashMap<>();
        TagEntity mtagEntity;
        if (threadType == 0) {
            mtagEntity = mTagEntity;
        } else {
            mtagEntity = mTagSpecialEntity;
        }
        if (mtagEntity != null && mtagEntity.data != null) {
            List<TagEntity.CircleTag> tagList = mtagEntity.data.list;

            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).ifchecked == 1) {
                    map.put(tagList.get(i).tagid, tagList.get(i).name);
                }
            }
        }
        if (map.size() == 0 && draftTagMap != null && draftTagMap.size() > 0) {
            map = draftTagMap;
        }
        return map;
    }

    /**
     * Shows the checked tag names joined by " 、". For example, A, B and C give "A 、B 、C", and
     * nothing checked clears the text.
     */
    private void initTag(TagEntity tag, TextView showtagTv) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        List<TagEntity.CircleTag> tagList = tag.data.list;
        StringBuilder s1 = new StringBuilder();
        List<String> selectTagList = new ArrayList<>();
        int i;
        for (i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).ifchecked == 1) {
                selectTagList.add(tagList.get(i).name);
            }
        }

        for (i = 0; i < selectTagList.size(); i++) {
            s1.append(selectTagList.get(i));
            if (selectTagList.size() > 1 && i < (selectTagList.size() - 1)) {
                s1.append(" 、");
            }
        }

        showtagTv.setText(s1);
    }

    /**
     * Replaces the selection with the album picker's returned path list.
     */
    private void handleSpecialPhotoLocal(Intent data) {
        if (data != null) {
            mSelectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
            int len = mSelectPaths.size();
            for (int i = 0; i < len; i++) {

            }
        }
    }

    /**
     * A LinkedHashSet drops repeats and keeps first-seen order: ["a", "b", "a"] gives ["a", "b"].
     */
    @Override
    public ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
        return new ArrayList<>(new LinkedHashSet<String>((srcList)));
    }

    /**
     * The camera file is looked up as "fish_photo" plus getPhotoIndex in the cache directory, as
     * the only selected path.
     */
    private void specialHandlePhotohraph() {
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if (cacheFile != null) {
            mSelectPaths = new ArrayList<>();

            File f = new File(cacheFile, "fish_photo" + getPhotoIndex());
            mSelectPaths.add(f.getPath());
        }
    }

    /**
     * From the image count up, the first index whose camera file no image of the post holds. A
     * reopened draft drops the images deleted from its text, so its count can be the number of
     * a kept shot: fish_photo1 kept alone gives 2.
     */
    private int getPhotoIndex() {
        int index = mImages.size();
        while (mImages.containsValue(new File(FishFileUtils.getCacheDirectory(mContext), "fish_photo" + index).getPath())) {
            index++;
        }
        return index;
    }


    @Override
    public void onBackPressed() {
        if (from == SelectPhotoParse.PublishFrom.MAIN) {
            // From MAIN, back reports whether a circle is chosen.
            int post_id = qid > 0 ? ApiTabPostStrategy.ACTION_TAB_POST_CHOICE_CIRCLE
                    : ApiTabPostStrategy.ACTION_TAB_POST_NOT_CHOICE_CIRCLE;
            ApiCounter.perform(this, new ApiTabPostStrategy(post_id));
        }
        // A reopened draft is always saved and returns RESULT_OK. A new post with no text, title
        // or image closes silently; otherwise the save prompt opens. hasPic is set when
        // CheckUtil.isValidate accepts mImages.
        String content = myRichEditText.getText().toString();
        boolean hasPic = false;
        if (CheckUtil.isValidate(mImages)) {
            hasPic = true;
        }
        UIHelper.hideSoftInputMode(myRichEditText, this, true);
        if (did > 0) {
            saveDraft();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (StringUtils.isEmpty(content) && !hasPic && StringUtils.isEmpty(titleTv.getText().toString())) {
                finish();
            } else {
                loadSaveView();
            }
        }
    }

    /**
     * From MAIN, it returns to the main screen's tab before closing.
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

    /**
     * Releases whichever loaders were created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoader != null) {
            mLoader.release();
        }
        if (mDecodeLoader != null) {
            mDecodeLoader.release();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * The popup gets its second button only when alert_url is set. alert_message replaces its
     * title when present.
     */
    private void loadTipsView() {
        if (menuWindow != null && menuWindow.isShowing()) {
            return;
        }
        if (StringUtils.isEmpty(alert_url)) {
            menuWindow = new TipspublishPopupWindow(mActivity, itemsOnClick, false);
        } else
        {
            menuWindow = new TipspublishPopupWindow(mActivity, itemsOnClick, true);
        }
        menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);

        if (!StringUtils.isEmpty(alert_message)) {
            menuWindow.setTitle(alert_message);
        }
    }

    /**
     * The first child of the content frame serves as the anchor view for the popups.
     */
    private static View getRootView(Activity context) {

        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Both buttons close the popup and the screen. The jump button first opens alert_url through
     * UrlParse.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            if (v.getId() == R.id.pop_know_btn) {
                finish();
            } else if (v.getId() == R.id.pop_jump_btn) {
                UrlParse.parseUrl(alert_url, mContext);

                finish();
            }
        }
    };

    private void loadSaveView() {
        selectSaveWindow = new SelectSaveWindow(mActivity, itemssaveOnClick);
        selectSaveWindow.showAtLocation(getRootView(this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Saving stores the draft and returns RESULT_OK; not saving just closes. From MAIN, both
     * return to the main tab first.
     */
    private SelectSaveWindow.SavePopupWindowListener itemssaveOnClick = new SelectSaveWindow.SavePopupWindowListener() {

        @Override
        public void savePopupWindow() {

            saveDraft();

            switch (from) {
                case MAIN:
                    startActivity(new Intent(mContext, MainActivity.class).putExtra("extra.notification.type", MainActivity.CLICK_TAB));
                    break;
            }
            selectSaveWindow.dismiss();
            setResult(RESULT_OK);
            finish();

        }

        @Override
        public void notsavePopupWindow() {
            switch (from) {

                case MAIN:
                    startActivity(new Intent(mContext, MainActivity.class).putExtra("extra.notification.type", MainActivity.CLICK_TAB));
                    break;
            }
            selectSaveWindow.dismiss();
            finish();
        }
    };

    /**
     * The locals shadow the fields of the same names. They take the circle fields from this
     * activity or from specialCircle according to the mode, so a draft reopens in the circle it
     * was written for. did, the mode, the entry point's value and the tags go into the same model.
     */
    private void saveDraft() {

        String title = titleTv.getText().toString();
        String content = myRichEditText.getText().toString();
        int qid = 0;
        String qName = null;
        int iftcheck = 0;
        int ifalert = 0;
        String alert_message = null;
        String alert_url = null;
        int iftrequire = 0;
        int ifshowtag = 0;
        if (threadType == 0) {
            qid = this.qid;
            qName = this.qName;
            iftcheck = this.iftcheck;
            ifalert = this.ifalert;
            alert_message = this.alert_message;
            alert_url = this.alert_url;
            iftrequire = this.iftrequire;
            ifshowtag = this.ifshowtag;
        } else if (threadType == 1) {
            qid = specialCircle.qid;
            qName = specialCircle.qname;
            iftcheck = specialCircle.iftcheck;
            ifalert = specialCircle.ifalert;
            alert_message = specialCircle.alert_message;
            alert_url = specialCircle.alert_url;
            iftrequire = specialCircle.iftrequire;
            ifshowtag = specialCircle.ifshowtag;
        }
        DraftModel draft = DraftModel.wrapper(did, title, content, qid, qName, mImages, iftcheck,
                ifalert, alert_message, alert_url, from.getValue(), threadType, iftrequire, ifshowtag, getSelectTag());
        DraftsService.getInstance(this).saveDraft(draft);
    }

    /**
     * Opens the editor for a saved draft under the extra keys that getIntentData reads. The stored
     * isQA value becomes threadType, and the stored entry-point value is mapped back to its enum.
     */
    public static void startFromDraft(Activity context, DraftModel model, int requestCode) {
        Intent intent = new Intent(context, PublishThreadActivity.class);
        intent.putExtra("did", model.did);
        intent.putExtra("title", model.title);
        intent.putExtra("content", model.content);
        intent.putExtra("qid", model.qid);
        intent.putExtra("qname", model.qname);
        intent.putExtra("iftcheck", model.iftcheck);

        intent.putExtra("ifalert", model.ifalert);
        intent.putExtra("alertMessage", model.alert_message);
        intent.putExtra("alert_url", model.alert_url);
        SelectPhotoParse.PublishFrom from = SelectPhotoParse.PublishFrom.getFromByValue(model.from);
        intent.putExtra("fromHomePublish", from);
        HashMap<String, String> paths = DraftModel.convertImagePaths(model.images);
        intent.putExtra("mSpecialImages", paths);
        intent.putExtra("iftrequire", model.iftrequire);
        intent.putExtra("threadType", model.isQA);
        intent.putExtra("tags", DraftModel.convertTagMap(model.tag));
        intent.putExtra("ifshowtag", model.ifshowtag);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Renders the draft's placeholders as image spans once their bitmaps are decoded. Images
     * deleted from the text are dropped from the map, and kept paths are appended to mSelectPaths.
     */
    private void initSpecialImg(Spannable style, RichEditText richEditText, HashMap<String, String> images, ArrayList<String> keyLists, ArrayList<String> mSelectPaths) {
        // Without saved images, the text is shown at once and nothing is decoded.
        if (images == null || images.size() == 0) {
            richEditText.setText(style);
            return;
        }
        if (mDecodeLoader == null) {
            mDecodeLoader = new BitmapDecodeLoader(this);
        }
        mDecodeLoader.unregisterListener();
        // Each placeholder in the text whose bitmap decoded and is not recycled gets a span and
        // joins keyLists in text order. key then advances once per span.
        mDecodeLoader.setListener((bitmaps) -> {
            if (bitmaps != null) {
                Matcher matcher = IMAGE_PATTERN.matcher(style);
                while (matcher.find()) {
                    String str = matcher.group();
                    int start = matcher.start();
                    int end = matcher.end();
                    Bitmap bitmap = bitmaps.get(str);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        ImageSpan imageSpan = new ImageSpan(PublishThreadActivity.this, bitmap);
                        style.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        keyLists.add(str);
                        key++;
                    }
                }
                richEditText.setText(style);
            }
        });
        // drop images whose placeholder is no longer in the content
        String content = style.toString();
        Iterator<Map.Entry<String, String>> iterator = images.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            if (!content.contains(key)) {
                iterator.remove();
            } else {
                mSelectPaths.add(entry.getValue());
            }
        }
        if (mSelectPaths == null || mSelectPaths.size() == 0) {
            richEditText.setText(style);
        } else {
            // With three kept images, key starts at 2 and ends at 5 after three spans.
            // setSpecialImg still skips any number already in mImages.
            key = images.size() - 1;
            mDecodeLoader.start(images);
        }
    }

    /**
     * Covers each mention with an image of its name. The name lies between the first "]" and the
     * last "[", so "[atuser=7]bob[/atuser]" gives "bob". This Spannable is the same object
     * initSpecialImg spans later, so both kinds of span stay on it.
     */
    private void initAt(Spannable style) {
        if (!TextUtils.isEmpty(style)) {
            Matcher matcher = AT_PATTERN.matcher(style);
            while (matcher.find()) {
                String str = matcher.group();
                int start = matcher.start();
                int end = matcher.end();
                String username = str.substring(str.indexOf("]") + 1, str.lastIndexOf("["));
                Bitmap bitmap = Functions.getNameBitmap(mContext, username);
                if (bitmap != null && !bitmap.isRecycled()) {
                    ImageSpan imageSpan = new ImageSpan(PublishThreadActivity.this, bitmap);
                    style.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            myRichEditText.setText(style);
        }


    }

    /**
     * Asks for the Q&A circle with cache-first mode. The cache key joins city id and user id, so
     * cached replies are not shared across them.
     */
    private void requestSpecialCircleUrl() {

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.special_quan");
        encryptInfo.resetParams();

        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("special_quan_" + encryptInfo.getCityid() + encryptInfo.getUid());
        request.execute(new SpecialCircle(mActivity));
    }

    /**
     * Stores the returned post_tab as specialCircle. The mode switch header shows only when it
     * exists and this is not a draft. The special tag row's label is then set by iftrequire.
     */
    private class SpecialCircle extends CustomCallback<CircleHomeEntity> {

        public SpecialCircle(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(CircleHomeEntity mresult, Call call, Response response) {
            hideLoadingBar();
            if (mresult != null && mresult.data != null) {
                specialCircle = mresult.data.post_tab;
                if (specialCircle != null && did <= 0) {
                    publish_headerlv.setVisibility(View.VISIBLE);
                } else {
                    publish_headerlv.setVisibility(View.GONE);
                }

            } else {
                publish_headerlv.setVisibility(View.GONE);

            }
            if (specialCircle != null) {
                if (specialCircle.iftrequire == 0) {
                    publish_tv_showspecialtag.setText("选填");
                } else {
                    publish_tv_showspecialtag.setText("必填");
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            if (!UIHelper.exception(e)) {
                hideLoadingBar();
            }
        }
    }
}
