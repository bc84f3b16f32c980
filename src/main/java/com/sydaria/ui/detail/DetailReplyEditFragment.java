/*
 * Runs the bottom reply bar of a detail screen: in its collapsed state it shows share, like and
 * comment buttons, and once the edit box is focused it fades them out, widens and heightens the
 * edit box, and offers picture and emoji panels. The host activity must implement
 * DetailReplyEditListener, because onAttach casts to it, and it must be a DetailActivity for the
 * image and refresh calls. Keyboard events reach onKeyboardStateChanged, which uses isReplyMode
 * and clickType to choose between showAnimation, resetAnimation and the panel visibility in
 * handleClickType. A reply passes through doReply to the listener. requestReplyUrl fills the
 * shared BaseEncryptInfo, compresses any selected images, and calls publish. MethodCallBack then
 * updates the comment count and clears isReplying.
 */
package com.sydaria.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.nineoldandroids.animation.ValueAnimator;
import com.sydaria.R;
import com.sydaria.adapter.EmojiAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.bean.detail.ReplyStatusEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.user.LoginActivity;
import com.sydaria.utils.AnimationUtils;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.widget.kb.KeyPreImeEditText;
import com.sydaria.widget.kb.KeyboardState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Views are bound by ButterKnife through the base fragment. mListener is available from onAttach
 * onward, and the entity, tid and ifbbs arrive later through refreshArguments.
 */
public class DetailReplyEditFragment extends BaseFishFragment {
    /**
     * Passed to UIHelper.checkErrCode as the request code. When onActivityResult later receives it
     * with RESULT_OK, doReply runs again with the text still in the box.
     */
    public static final int REQUEST_CODE_REPLY = 1312;

    /**
     * The hint restored whenever the bar is not replying to a specific comment. refreshReplyCount,
     * showKeyboard(false) and the end of resetAnimation each set it.
     */
    private static final String DEFAULT_HINT = "说点什么吧~";
    @BindView(R.id.ibtn_detail_reply_share)
    ImageButton ibtnShare;
    @BindView(R.id.iv_detail_reply_like)
    ImageView ivLike;
    @BindView(R.id.tv_detail_reply_like)
    TextView tvLike;
    @BindView(R.id.fl_detail_reply_like)
    FrameLayout flLike;
    @BindView(R.id.tv_detail_reply_comment)
    TextView tvComment;
    @BindView(R.id.fl_detail_reply_comment)
    FrameLayout flComment;

    @BindView(R.id.fl_reply_img)
    FrameLayout flReplyImg; // 点击图片
    @BindView(R.id.tv_reply_img_count)
    TextView tvImageCount;

    @BindView(R.id.reply_emotion_gridview)
    GridView emojGridView;
    private EmojiAdapter emojAdapter;

    // 回复对象
    @BindView(R.id.reply_img)
    ImageView replyImg;
    @BindView(R.id.reply_emojy)
    ImageView replyEmojy;
    @BindView(R.id.reply_keyboard)
    ImageView replyKeyboard;
    @BindView(R.id.reply_extra_layout)
    View extraLayout;
    @BindView(R.id.reply_edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.et_reply_edit)
    KeyPreImeEditText replyEdit;
    @BindView(R.id.reply_btn)
    TextView replyBtn;
    @BindView(R.id.picture_preview_layout)
    View pictureLayout;
    @BindView(R.id.detail_reply_rootview)
    View replyRootView; // ReplyEditBar布局 , 键盘隐藏的时候: ViewGroup.LayoutParams.WRAP_CONTENT , 键盘弹出的时候: 0
    /**
     * The last panel the user chose. PIC and EMOJI persist across keyboard hide and show events,
     * so opening a panel, which hides the keyboard, does not collapse the bar.
     */
    private ClickType clickType = ClickType.INIT;

    /**
     * Set by showKeyboard and cleared only at the end of resetAnimation. While it is false,
     * onKeyboardStateChanged only collapses or restores the root view and runs no animation.
     */
    private boolean isReplyMode;

    /**
     * The edit box's own size and its expanded size. A value of 0 means not yet measured, so
     * getParams fills each one only once.
     */
    private int orcWidth;
    private int orcHeight;
    private int targetWidth;
    private int targetHeight;

    /**
     * Guards showAnimation and resetAnimation so a second keyboard event cannot start an
     * overlapping resize while one is still running.
     */
    private boolean isAnimating;

    /**
     * The reply target set by replyComment. Non-empty values are sent as subject and pid, and
     * resetAnimation clears both when the bar collapses.
     */
    private String mSubject;
    private String mPid;

    /**
     * Set when requestReplyUrl starts and cleared in MethodCallBack.onAfter, or at once if the
     * thread is invalid, so only one reply is in flight at a time.
     */
    private volatile boolean isReplying; // 是否正在回复
    private ImageCompressLoader mLoader; // 图片处理类

    private DetailReplyEditListener mListener;

    /**
     * Supplies the initial reply count and the thread validity check in requestReplyUrl. The tid
     * and ifbbs fields below are sent as request parameters.
     */
    private DetailEntity mEntity;

    int tid;
    int ifbbs;

    /**
     * Posted by showKeyboard 300 ms after focusing the edit box, and removed in onDestroyView so a
     * pending call never reaches a view that is gone.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SoftInputUtils.showKeyboard(getActivity(), replyEdit, false);
        }
    };

    /**
     * The bundle stays empty. All data comes later through refreshArguments and replyComment.
     */
    public static DetailReplyEditFragment newInstance() {
        DetailReplyEditFragment fragment = new DetailReplyEditFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Call this only after the views are bound, because refreshReplyCount writes to replyEdit and
     * tvComment.
     */
    public void refreshArguments(DetailEntity entity, int ifbbs, int tid) {
        mEntity = entity;
        this.ifbbs = ifbbs;
        this.tid = tid;
        refreshReplyCount();
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.widget_reply_layout;
    }

    /**
     * Hides the photo button when the listener says photo input is unsupported. It then records
     * the edit box size after its first layout, routes touches through the login check, and ties
     * the send button's enabled state to the text.
     */
    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        if (mListener != null) {
            if (!mListener.hasPhotoInput()) {
                flReplyImg.setVisibility(View.GONE);
            }
        }

        replyEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the original size is captured
                // once, before any animation changes the layout params. Widths read before layout
                // would be 0.
                replyEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) replyEdit.getLayoutParams();
                getParams(params);
            }
        });

        replyEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so a user who is not logged in cannot focus
                // the box. The login screen opens only on ACTION_UP, so one tap opens it once.
                boolean handled = false;
                if (getActivity() != null) {
                    if (!UIHelper.checkLogin(getActivity())) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                        handled = true;
                    } else {
                        // A logged-in touch enters reply mode with the default hint. The method
                        // returns false, so the EditText still handles the touch normally.
                        showKeyboard(false);
                    }
                }

                return handled;
            }
        });

        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled as soon as the text is non-empty, even if it is only
                // whitespace. doReply still rejects input that trims to empty.
                replyBtn.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        initGridView();
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.reply_keyboard)
    public void doKeyboard() {
        // Marks the keyboard as the active choice, so the KEYBOARD_STATE_SHOW that follows expands
        // the bar and highlights the keyboard icon.
        clickType = ClickType.KEYBOARD;
        // 调出系统键盘
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick(R.id.fl_reply_img)
    public void doImg() {
        // PIC keeps onKeyboardStateChanged from resetting the bar when the keyboard hides below.
        // The emoji grid is closed first, so at most one panel is visible at a time.
        clickType = ClickType.PIC;
        // 显示图片
        if (emojGridView.getVisibility() == View.VISIBLE) {
            emojGridView.setVisibility(View.GONE);
            replyEmojy.setImageResource(R.drawable.ft_biaoq);
        }
        if (pictureLayout.getVisibility() == View.VISIBLE) {
            pictureLayout.setVisibility(View.GONE);
            replyImg.setImageResource(R.drawable.ft_pic);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
            replyImg.setImageResource(R.drawable.ft_pichover);
        }
        // 收缩键盘
        SoftInputUtils.hideKeyboard(getActivity());
    }

    @OnClick(R.id.reply_emojy)
    public void doEmojy() {
        // Mirrors doImg. The picture panel is closed first, then the emoji grid is toggled, and
        // EMOJI keeps the bar expanded while the keyboard hides.
        clickType = ClickType.EMOJI;
        if (pictureLayout.getVisibility() == View.VISIBLE) {
            pictureLayout.setVisibility(View.GONE);
            replyImg.setImageResource(R.drawable.ft_pic);
        }
        if (emojGridView.getVisibility() == View.VISIBLE) {
            emojGridView.setVisibility(View.GONE);
            replyEmojy.setImageResource(R.drawable.ft_biaoq);
        } else {
            emojGridView.setVisibility(View.VISIBLE);
            replyEmojy.setImageResource(R.drawable.ft_biaoqhover);
        }
        SoftInputUtils.hideKeyboard(getActivity());
    }

    private void initGridView() {
        // 初始化表情
        emojAdapter = new EmojiAdapter(mContext);
        emojGridView.setAdapter(emojAdapter);
    }

    @OnItemClick(R.id.reply_emotion_gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's last cell acts as a delete key. Every other cell inserts an emoji at the
        // cursor.
        if (position == parent.getAdapter().getCount() - 1) {
            // 最后移除一个
            int selection = replyEdit.getSelectionStart();
            String text = replyEdit.getText().toString();
            if (selection > 0) {
                // This checks the single character just before the cursor. For example,
                // "hi[smile]" with the cursor at 9 finds "[" at 2 and deletes 2..9, leaving "hi".
                String subText = text.substring(selection - 1, selection);
                if ("]".equals(subText)) {
                    //判断最后一个字符是否为  “]”，如果是，
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    if (start >= 0 && text.lastIndexOf("]", selection - 2) < start) {
                        replyEdit.getText().delete(start, end);
                    } else {
                        // 没有对应的 “[”，只删除一个字符
                        replyEdit.getText().delete(selection - 1, selection);
                    }
                } else {
                    replyEdit.getText().delete(selection - 1, selection);
                }
            }
        } else {
            // 显示图片
            // 把String转换为span
            SpannableString ss = new SpannableString(view.getTag().toString());
            // The adapter's item id is used directly as the drawable resource id. Its bounds are
            // set to half the intrinsic size.
            Drawable d = getResources().getDrawable((int) emojAdapter.getItemId(position));
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            ss.setSpan(span, 0, view.getTag().toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 追加到开始光标处
            replyEdit.getText().insert(replyEdit.getSelectionStart(), ss);
        }
    }

    public void closeInput() {
        SoftInputUtils.closeInput(mContext, replyEdit);
    }

    /**
     * Zero or a negative count hides the badge and resets its text to "0".
     */
    protected void setImageCount(int imageCount) {
        if (imageCount > 0) {
            tvImageCount.setText(String.valueOf(imageCount));
            tvImageCount.setVisibility(View.VISIBLE);
        } else {
            tvImageCount.setText("0");
            tvImageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (replyEdit != null) {
            replyEdit.removeCallbacks(runnable);
        }
    }

    @Nullable
    @OnClick(R.id.reply_btn)
    public void doReply() {
        if (mListener != null) {
            // The trimmed text is checked here, but requestReplyUrl later sends the untrimmed text
            // from the box.
            String input = replyEdit.getText().toString().trim();
            // 只有一个换行符,当成没内容.
            if ("\n".equals(input)) {
                input = "";
            }
            if (TextUtils.isEmpty(input)) {
                toast("请输入回复内容");
            } else {
                // Sending is left to the listener. If there is no listener, a tap does nothing at
                // all.
                mListener.requestReplyUrl(input);
            }
        }
    }

    @OnClick({R.id.fl_detail_reply_comment, R.id.fl_detail_reply_like, R.id.ibtn_detail_reply_share})
    public void onClick(View v) {
        // Each button only forwards to the listener and does nothing when none is attached.
        switch (v.getId()) {
            case R.id.fl_detail_reply_comment:
                // 回复
                if (mListener != null) {
                    mListener.setSelectionForReply();
                }
                break;
            case R.id.fl_detail_reply_like:
                // 赞
                if (mListener != null) {
                    mListener.like();
                }
                break;
            case R.id.ibtn_detail_reply_share:
                if (mListener != null) {
                    mListener.doShare();
                }
                break;
        }
    }

    /**
     * Validates the thread, records an analytics event, and fills the shared BaseEncryptInfo with
     * tid, ifbbs, an optional subject and pid, and the message. It then publishes directly, or
     * only after the selected images have been compressed.
     */
    public void requestReplyUrl() {
        // Re-entry is ignored while a reply is pending. Every path must end by clearing
        // isReplying, either in the invalid-thread branch or in MethodCallBack.onAfter.
        if (isReplying) return;
        isReplying = true;
        if (mEntity != null &&
                mEntity.data != null &&
                mEntity.data.thread != null &&
                mEntity.data.thread.tid > 0) {
            // 统计评论事件
            if (mEntity.data.thread.from != null) {
                // A non-empty mSubject means the reply targets a comment rather than the thread,
                // so a different event name is recorded with the source qid.
                if (!TextUtils.isEmpty(mSubject)) {
                    UmengOnEvent.onEvent(mContext, "q_thread_others_reply", String.valueOf(mEntity.data.thread.from.qid));
                } else {
                    UmengOnEvent.onEvent(mContext, "q_thread_reply", String.valueOf(mEntity.data.thread.from.qid));
                }
            }
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("quan.post_reply");
            encryptInfo.resetParams();
            encryptInfo.putParam("tid", tid);
            encryptInfo.putParam("ifbbs", ifbbs);
            if (!TextUtils.isEmpty(mSubject)) {
                encryptInfo.putParam("subject", mSubject);
            }
            if (!TextUtils.isEmpty(mPid)) {
                encryptInfo.putParam("pid", mPid);
            }
            // The message is the raw editable text, with emoji tag strings included and no
            // trimming.
            encryptInfo.putParam("message", replyEdit.getText().toString());

            // 发表帖子
            String[] images = ((DetailActivity) mActivity).getImages();
            // 如果上传的图片为空，直接发表
            if (images == null || images.length <= 0) {
                publish(null);
            } else {
                // Any earlier listener is removed before the new one is set, so one compression
                // run triggers one publish call.
                getLoader().unregisterListener();
                getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
                    @Override
                    public void onCompressSuccess(ArrayList<String> compressImagePaths) {
                        publish(compressImagePaths);
                    }
                });
                // The image array is copied into the ArrayList that the loader's start method
                // takes.
                ArrayList<String> tmp = new ArrayList<>();
                for (String image : images) {
                    tmp.add(image);
                }
                getLoader().start(tmp);
            }
        } else {
            isReplying = false;
            toast("贴子无效");
        }
    }

    /**
     * The loader is created on first use and reused afterwards. It needs the host to be a
     * BaseFishActivity.
     */
    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader((BaseFishActivity) getActivity());
        }
        return mLoader;
    }

    public void afterReply() {
        closeInput();
        replyEdit.setText("");
    }

    /**
     * Posts to the server root, tagged with this fragment, and attaches each non-empty compressed
     * path as a file under "img" plus its list index. Indices follow list position, so the paths
     * a, "", c are sent as img0 and img2.
     */
    private void publish(List<String> images) {
        PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        // The input, image badge and selected images are cleared only while the activity is alive,
        // and this happens before the server answers.
        if (mActivity != null && !mActivity.isFinishing()) {
            // 附加压缩后的图片
            if (images != null && images.size() > 0) {
                int length = images.size();
                for (int i = 0; i < length; i++) {
                    String imagePath = images.get(i);
                    if (!TextUtils.isEmpty(imagePath)) {
                        request.params("img" + i, new File(imagePath));
                    }
                }
            }
            // 清空输入和已选图片
            closeInput();
            replyEdit.setText("");
            setImageCount(0);
            ((DetailActivity) mActivity).clearImages();
            if (mListener != null) {
                mListener.refreshPreviewUI();
            }
        }
        // The request runs even when the activity is finishing. Its dialog shows the fixed
        // progress message.
        request.execute(new MethodCallBack(mActivity, "正在回复，请稍候..."));
    }

    /**
     * Handles the reply response. It first checks lifecycle, data and error codes, then updates
     * the item, the count and listeners. The onAfter method always releases isReplying.
     */
    private class MethodCallBack extends DialogCallback<ReplyStatusEntity> {

        public MethodCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(ReplyStatusEntity result, Call call, Response response) {
            // The callback returns without changes if the screen is gone, the body is missing, or
            // errCode is positive.
            if (getActivity() == null ||
                    getActivity().isFinishing() ||
                    result == null) {
                return;
            }
            if (result.data == null) return;
            if (result.errCode > 0) {
                return;
            }
            // UIHelper.checkErrCode may take over the response, for example by starting a login
            // for REQUEST_CODE_REPLY. In that case the success steps are skipped.
            if (UIHelper.checkErrCode(result,
                    DetailReplyEditFragment.this,
                    REQUEST_CODE_REPLY)) return;
            toast(result.data.err_message);
            // 成功
            if (result.errCode == BaseEntity.RESULT_OK) {
                // 回复后需要重置评论权限
                if (result.data.permission == null) {
                    // The returned item's permission object is created if it is missing, and
                    // remove is set to 1 before DetailActivity.doRefreshItem receives it.
                    result.data.permission = new DetailEntity.SystemPermission();
                }
                result.data.permission.remove = 1;
                ((DetailActivity) mActivity).doRefreshItem(result.data);

                // 刷新评论数显示
                int count = 1;
                String countStr = tvComment.getText().toString();
                if (!TextUtils.isEmpty(countStr) && RegexUtils.isInteger(countStr)) {
                    count += Integer.valueOf(countStr);
                }
                refreshReplyCount(count);

                // Broadcasts a COMMENT event carrying the activity's tid, so other subscribers can
                // react to the new reply.
                Dispatcher.getDefault().post(DispatcherDataType.COMMENT, ((DetailActivity) mActivity).tid);
            }
        }

        @Override
        public void onAfter(ReplyStatusEntity result, Exception e) {
            super.onAfter(result, e);
            // Runs after success or failure, so a later reply is allowed either way.
            isReplying = false;
        }
    }

    /**
     * Uses the entity's reply count, or 0 when any part of the entity chain is null, which hides
     * the count.
     */
    public void refreshReplyCount() {
        int count = 0;
        if (mEntity != null && mEntity.data != null && mEntity.data.thread != null) {
            count = mEntity.data.thread.replies;
        }
        refreshReplyCount(count);
    }

    /**
     * This also resets the hint to the default, so any count refresh drops a comment-specific
     * hint.
     */
    public void refreshReplyCount(int count) {
        replyEdit.setHint(DEFAULT_HINT);
        if (count > 0) {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(String.valueOf(count));
        } else {
            tvComment.setVisibility(View.GONE);
        }
    }

    /**
     * A status of 0 shows the unliked icon, and any other value shows the pressed one.
     */
    public void setCounts(int commentCount, int iszan, int likeCount) {
        refreshReplyCount(commentCount);
        setLikeImage(iszan, likeCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This follows a successful login started from MethodCallBack, and doReply resubmits the
        // text still in the box.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REPLY) {
            doReply();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement DetailReplyEditListener fails here with a
        // ClassCastException.
        mListener = (DetailReplyEditListener) activity;
    }

    /**
     * Fills only the sizes that are still 0: the original size from the measured edit box, the
     * target width from the screen width, and the target height as 100 dp converted to pixels.
     */
    private void getParams(RelativeLayout.LayoutParams params) {
        if (orcWidth == 0) {
            orcWidth = replyEdit.getWidth();
        }
        if (orcHeight == 0) {
            orcHeight = replyEdit.getHeight();
        }
        if (targetWidth == 0) {
            targetWidth = SystemUtils.getScreenWidth();
        }
        if (targetHeight == 0) {
            targetHeight = DensityUtil.dip2px(getContext(), 100);
        }

        Logger.e("orcWidth:" + orcWidth + "--targetWidth:" + targetWidth + "--orcHeight:" + orcHeight + "--targetHeight:" + targetHeight);
    }

    // 键盘状态变化
    public void onKeyboardStateChanged(KeyboardState state) {
        // When the listener reports isGotoType, keyboard changes are ignored entirely.
        if (mListener != null && mListener.isGotoType()) return;
        // Outside reply mode, a visible keyboard collapses the whole bar to height 0. When the
        // keyboard hides, the bar returns to WRAP_CONTENT and the window goes back to adjustPan.
        if (!isReplyMode) {
            if (state == KeyboardState.KEYBOARD_STATE_HIDE || state == KeyboardState.KEYBOARD_STATE_INIT) {
                // 非回复模式下键盘隐藏，恢复底部布局
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) replyRootView.getLayoutParams();
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                replyRootView.setLayoutParams(params);
                mListener.setAdjustPan();
            } else {
                // 非回复模式下键盘弹出，隐藏底部布局
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) replyRootView.getLayoutParams();
                params.height = 0;
                replyRootView.setLayoutParams(params);
            }
            return;
        }

        // In reply mode, a keyboard hide collapses the bar and a show expands it, unless a picture
        // or emoji panel is open. Those panels hide the keyboard on purpose, so the bar stays
        // expanded and the chosen panel is kept.
        switch (state) {
            case KEYBOARD_STATE_HIDE:
            case KEYBOARD_STATE_INIT:
                if (clickType != ClickType.PIC && clickType != ClickType.EMOJI) {
                    clickType = ClickType.INIT;
                    resetAnimation();
                }
                break;
            case KEYBOARD_STATE_SHOW:
                if (clickType != ClickType.PIC && clickType != ClickType.EMOJI) {
                    clickType = ClickType.KEYBOARD;
                    showAnimation();
                }
                break;
        }
        // The visibility for the current type is applied after any state change, and focus is
        // returned to the edit box.
        handleClickType(clickType);
        replyEdit.requestFocus();
    }

    // 回复评论
    public void replyComment(String subject, String pid) {
        mSubject = subject;
        mPid = pid;
        showKeyboard(true);
    }

    /**
     * Switches the window to adjustResize and takes focus from the WebView before focusing the
     * box. The keyboard opens 300 ms later, and removing the callback first means repeated calls
     * leave only one pending.
     */
    public void showKeyboard(boolean isReplyComment) {
        isReplyMode = true;
        clickType = ClickType.EDIT;
        mListener.setAdjustResize();
        mListener.clearWebViewFocus();
        if (isReplyComment) {
            replyEdit.setHint(mSubject);
        } else {
            replyEdit.setHint(DEFAULT_HINT);
        }
        replyEdit.requestFocus();
        replyEdit.removeCallbacks(runnable);
        replyEdit.postDelayed(runnable, 300L);
    }

    /**
     * INIT hides the extra row and resets every icon. KEYBOARD and EDIT show the row with the
     * keyboard icon highlighted. PIC and EMOJI leave their own panel's visibility and icon as
     * doImg or doEmojy set them, and close the soft input.
     */
    private void handleClickType(ClickType type) {
        if (type == ClickType.INIT) {
            extraLayout.setVisibility(View.GONE);
            replyKeyboard.setImageResource(R.drawable.ft_jianp);
            replyImg.setImageResource(R.drawable.ft_pic);
            replyEmojy.setImageResource(R.drawable.ft_biaoq);
            pictureLayout.setVisibility(View.GONE);
            emojGridView.setVisibility(View.GONE);
        } else if (type == ClickType.KEYBOARD || type == ClickType.EDIT) {
            extraLayout.setVisibility(View.VISIBLE);
            replyKeyboard.setImageResource(R.drawable.ft_jianphover);
            replyImg.setImageResource(R.drawable.ft_pic);
            replyEmojy.setImageResource(R.drawable.ft_biaoq);
            pictureLayout.setVisibility(View.GONE);
            emojGridView.setVisibility(View.GONE);
        } else if (type == ClickType.PIC) {
            extraLayout.setVisibility(View.VISIBLE);
            replyKeyboard.setImageResource(R.drawable.ft_jianp);
            replyEmojy.setImageResource(R.drawable.ft_biaoq);
            emojGridView.setVisibility(View.GONE);
            SoftInputUtils.closeInput(mContext, replyEdit);
        } else if (type == ClickType.EMOJI) {
            extraLayout.setVisibility(View.VISIBLE);
            replyKeyboard.setImageResource(R.drawable.ft_jianp);
            replyImg.setImageResource(R.drawable.ft_pic);
            pictureLayout.setVisibility(View.GONE);
            SoftInputUtils.closeInput(mContext, replyEdit);
        }
    }

    /**
     * Runs only when the buttons are still visible and no animation is in progress. It fades out
     * share, like and comment, then after a 1000 ms delay grows the edit box over 300 ms from the
     * original to the target size.
     */
    private void showAnimation() {
        if (ibtnShare.getVisibility() == View.GONE) return;
        if (isAnimating) return;
        isAnimating = true;
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) replyEdit.getLayoutParams();
        AnimationUtils.fadeOut(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ibtnShare.setVisibility(View.GONE);
                flLike.setVisibility(View.GONE);
                flComment.setVisibility(View.GONE);

                ValueAnimator animator = ValueAnimator.ofInt(orcWidth, targetWidth);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentWidth = (int) animation.getAnimatedValue();
                        int offsetWidth = currentWidth - orcWidth;
                        int fullOffsetWidth = targetWidth - orcWidth;
                        int fullOffsetHeight = targetHeight - orcHeight;
                        // Height follows width linearly, and the division is done in integer
                        // arithmetic before the float conversion. For a width from 200 to 1080 and
                        // a height from 100 to 300, a width of 640 gives 440*200/880 + 100 = 200.
                        float currentHeight = (offsetWidth * fullOffsetHeight) / fullOffsetWidth + orcHeight;

                        params.width = currentWidth;
                        params.height = (int) currentHeight;
                        replyEdit.setLayoutParams(params);
                    }
                });
                animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        super.onAnimationEnd(animation);
                        // The guard is released only when the resize ends, so a keyboard hide
                        // during the fade or the start delay does not trigger resetAnimation.
                        isAnimating = false;
                        replyEdit.requestFocus();
                    }
                });
                animator.setStartDelay(1000);
                animator.start();
            }
        }, ibtnShare, flLike, flComment);
    }

    /**
     * The reverse of showAnimation. After a 300 ms delay the box shrinks to its original size, the
     * buttons fade back in, and reply-mode state is then cleared. It is skipped when the share
     * button is already visible.
     */
    private void resetAnimation() {
        if (ibtnShare.getVisibility() == View.VISIBLE) return;
        if (isAnimating) return;
        isAnimating = true;
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) replyEdit.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(targetWidth, orcWidth);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentWidth = (int) animation.getAnimatedValue();
                int offsetWidth = currentWidth - orcWidth;
                int fullOffsetWidth = targetWidth - orcWidth;
                int fullOffsetHeight = targetHeight - orcHeight;
                float currentHeight = (offsetWidth * fullOffsetHeight) / fullOffsetWidth + orcHeight;

                params.width = currentWidth;
                params.height = (int) currentHeight;
                replyEdit.setLayoutParams(params);
            }
        });
        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationEnd(animation);
                AnimationUtils.fadeIn(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ibtnShare.setVisibility(View.VISIBLE);
                        flLike.setVisibility(View.VISIBLE);
                        flComment.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // State is reset only while the activity is alive. This includes the reply
                        // target, the hint, focus, reply mode, adjustPan and WebView focus.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            isAnimating = false;
                            // 可能有变成了回复状态
                            mSubject = "";
                            mPid = null;
                            if (replyEdit != null) {
                                replyEdit.setHint(DEFAULT_HINT);
                                replyEdit.clearFocus();
                            }
                            if (isReplyMode) {
                                isReplyMode = false;
                            }
                            // 键盘关闭后恢复为 adjustPan
                            mListener.setAdjustPan();
                            mListener.requestWebViewFocus();
                        }
                    }
                }, ibtnShare, flLike, flComment);
            }
        });
        animator.setStartDelay(300);
        animator.start();
    }

    boolean onBackPressed() {
        // A hidden share button means the bar is expanded. Back then collapses it and returns true
        // to report the press as handled, and returns false otherwise.
        if (ibtnShare != null && ibtnShare.getVisibility() == View.GONE) {
            clickType = ClickType.INIT;
            handleClickType(clickType);
            resetAnimation();
            return true;
        } else {
            return false;
        }
    }

    public void setLikeImage(int status, int likeCount) {
        // Does nothing before the views are bound. A like count of zero or below hides the number.
        if (flLike != null) {
            if (status == 0) {
                ivLike.setImageResource(R.drawable.btn_detail_bottom_like);
            } else {
                ivLike.setImageResource(R.drawable.btn_detail_bottom_like_pressed);
            }
            if (likeCount > 0) {
                tvLike.setVisibility(View.VISIBLE);
                tvLike.setText(String.valueOf(likeCount));
            } else {
                tvLike.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the count when it is positive and the fixed label otherwise. refreshReplyCount treats
     * that label as no count.
     */
    void setComment(int commentCount) {
        String commentStr = "评论";
        if (commentCount > 0) {
            commentStr = String.valueOf(commentCount);
        }
        tvComment.setText(commentStr);
    }

    /**
     * The input the user last chose in the bar. handleClickType maps each value to a set of icon
     * and panel states.
     */
    enum ClickType {
        INIT, // 初始状态
        KEYBOARD,
        PIC,
        EMOJI,
        EDIT // 点击编辑框
    }

    /**
     * The contract the host activity fulfils. It covers window soft-input mode, WebView focus,
     * like, share, sending the reply, and whether the photo button is offered.
     */
    public interface DetailReplyEditListener {
        boolean isGotoType();

        void like();

        void setAdjustPan();

        void setAdjustResize();

        void clearWebViewFocus();

        void requestWebViewFocus();

        void doShare();

        void requestReplyUrl(String replyEdit);

        void setSelectionForReply();

        void refreshPreviewUI();

        boolean hasPhotoInput();
    }
}
