/*
 * A comment bar with a text field, an emoji grid, a photo panel and a share button. It switches
 * between four input modes: none, keyboard, photo and emotion. Touching the field first asks the
 * listener's `checkBeforeShow`, then enters keyboard mode. The soft keyboard opens after a 300 ms
 * delay. The share button then fades out and the field grows from its laid-out size to screen
 * width and 100dp height. Returning to none mode shrinks it back and fades the share button in.
 * The host must forward `onActivityResult` and `onBackPressed`, and the listener is optional
 * because every callback is null-checked.
 */
package com.sydaria.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ValueAnimator;
import com.sydaria.R;
import com.sydaria.adapter.EmojiAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.AnimationUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.widget.kb.KeyPreImeEditText;

public class CommentView extends LinearLayout implements View.OnClickListener {
    private static final String DEFAULT_HINT = "说点什么吧~";
    private OnCommentListener mListener;

    private FrameLayout flPhoto;
    private RelativeLayout rlMore;
    private ImageButton ibtnShare;
    private TextView btnSend;
    private KeyPreImeEditText etInput;
    private ImageView ivKeyboard;
    private ImageView ivPhoto;
    private ImageView ivEmotion;
    private TextView tvPhotoCount;
    private GridView gvEmotion;
    private View mPhotoView;
    private EmojiAdapter mEmotionAdapter;
    private InputMode mMode;
    private String mSubject;
    /**
     * Set when `checkBeforeShow` refuses. While it stays true, touches skip the gate and `show()`,
     * and the field handles them as a plain `EditText`.
     */
    private boolean isCheckingLogin;//正在校验登录状态

    /**
     * `orcWidth` and `orcHeight` hold the field's laid-out size, and `targetWidth` and
     * `targetHeight` hold the size it expands to. Zero means not yet captured, and `getParams`
     * fills each only once.
     */
    private int orcWidth;
    private int orcHeight;
    private int targetWidth;
    private int targetHeight;
    /**
     * Shared by `showAnimation` and `resetAnimation`, so neither starts while the other is
     * running.
     */
    private boolean isAnimating;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated. The constructors build no views, so every other
        // method relies on these lookups having succeeded.
        flPhoto = (FrameLayout) findViewById(R.id.fl_view_comment_photo);
        rlMore = (RelativeLayout) findViewById(R.id.rl_view_comment);
        ibtnShare = (ImageButton) findViewById(R.id.ibtn_view_comment_share);
        btnSend = (TextView) findViewById(R.id.btn_view_comment_send);
        etInput = (KeyPreImeEditText) findViewById(R.id.et_view_comment);
        ivKeyboard = (ImageView) findViewById(R.id.iv_view_comment_keyboard);
        ivPhoto = (ImageView) findViewById(R.id.iv_view_comment_photo);
        ivEmotion = (ImageView) findViewById(R.id.iv_view_comment_emotion);
        tvPhotoCount = (TextView) findViewById(R.id.tv_view_comment_photo_count);
        gvEmotion = (GridView) findViewById(R.id.gv_view_comment_emotion);
        mPhotoView = findViewById(R.id.picture_preview_layout);

        btnSend.setOnClickListener(this);
        ivEmotion.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivKeyboard.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button enabled only while the field holds text.
                if (!TextUtils.isEmpty(s)) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }
        });
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the listener refuses, the touch is consumed (returns true) so the field
                // gets no focus or keyboard from it.
                if (mListener != null && !isCheckingLogin) {
                    if (!mListener.checkBeforeShow()) {
                        isCheckingLogin = true;
                        return true;
                    }
                    // Only enters keyboard mode from the initial or none state. In photo or
                    // emotion mode a touch just goes to the field.
                    if (mMode == null || mMode == InputMode.NONE) {
                        show();
                    }
                }
                // Returning false lets the `EditText` handle the touch itself (cursor, focus).
                return false;
            }
        });

        etInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout, so the original size is captured once, after
                // the field has real dimensions.
                etInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) etInput.getLayoutParams();
                getParams(params);
            }
        });
        etInput.setListener(new KeyPreImeEditText.OnKeyListener2Keyboard() {
            @Override
            public void onKeyBack() {
                // Back key seen before the IME consumes it: closes the soft keyboard but leaves
                // `mMode` and the expanded field as they are.
                if (SoftInputUtils.isOpenInput(getContext())) {
                    hideKeyboard();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new adapter is built on every attach and replaces the previous one.
        initEmotion();
    }

    private void initPhoto() {
    }

    private void initEmotion() {
        mEmotionAdapter = new EmojiAdapter(getContext());
        gvEmotion.setAdapter(mEmotionAdapter);
        gvEmotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid cell acts as a delete key. With text "ab[x]" and the cursor at 5,
                // the char before is "]" and `lastIndexOf("[", 4)` gives 2, so "[x]" is deleted as
                // one unit. A lone "]" with no "[" before it, or any other char, deletes just one
                // character. At cursor 0 nothing happens.
                if (position == parent.getAdapter().getCount() - 1) {
                    int selection = etInput.getSelectionStart();
                    String text = etInput.getText().toString();
                    if (selection > 0) {
                        String subText = text.substring(selection - 1, selection);
                        if ("]".equals(subText)) {
                            int start = text.lastIndexOf("[", selection - 1);
                            int end = selection;
                            if (start < 0) {
                                start = selection - 1;
                            }
                            etInput.getText().delete(start, end);
                        } else {
                            etInput.getText().delete(selection - 1, selection);
                        }
                    }
                } else {
                    // Other cells insert their tag text with an `ImageSpan` over it, drawing the
                    // adapter item id as a drawable at half its intrinsic size. The text stays in
                    // the field, so `onSend` receives the tag text.
                    SpannableString ss = new SpannableString(view.getTag()
                            .toString());
                    Drawable d = getResources().getDrawable((int) mEmotionAdapter.getItemId(position));
                    d.setBounds(0, 0, d.getIntrinsicWidth() / 2,
                            d.getIntrinsicHeight() / 2);
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                    ss.setSpan(span, 0, view.getTag().toString().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etInput.getText().insert(etInput.getSelectionStart(), ss);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FishConstants.LOGIN_REQUEST_CODE:
                // Only the login request code clears isCheckingLogin, which re-enables the
                // checkBeforeShow gate on the next touch.
                isCheckingLogin = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_comment_send:
                // The listener receives the plain string, so spans are dropped. The field is
                // cleared only after a non-empty send.
                Editable editable = etInput.getText();
                if (TextUtils.isEmpty(editable)) {
                    UIHelper.ToastMessage(getContext(), "请填写内容~");
                } else {
                    if (mListener != null) {
                        mListener.onSend(editable.toString());
                    }
                    etInput.setText("");
                }
                break;
            case R.id.iv_view_comment_emotion:
                setEmotionMode();
                break;
            case R.id.iv_view_comment_keyboard:
                // The keyboard icon toggles: in keyboard mode it collapses to none, otherwise it
                // opens the keyboard.
                if (mMode == InputMode.KEYBOARD) {
                    setNoneMode();
                } else {
                    setKeyboardMode();
                }
                break;
            case R.id.iv_view_comment_photo:
                setPhotoMode();
                break;
            case R.id.ibtn_view_comment_share:
                if (mListener != null) {
                    mListener.onShareBtnClick();
                }
                break;
            case R.id.btn_view_comment_like:
                if (mListener != null) {
                    mListener.onLikeBtnClick();
                }
                break;
            case R.id.btn_view_comment_comment:
                if (mListener != null) {
                    mListener.onCommentBtnClick();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(OnCommentListener listener) {
        mListener = listener;
    }

    /**
     * Any count of zero or below hides the badge and resets its text to "0".
     */
    public void setImageCount(int imageCount) {
        if (imageCount > 0) {
            tvPhotoCount.setText(String.valueOf(imageCount));
            tvPhotoCount.setVisibility(VISIBLE);
        } else {
            tvPhotoCount.setText("0");
            tvPhotoCount.setVisibility(GONE);
        }
    }

    /**
     * Switches mode first and then notifies, so `onShow` sees the keyboard panels already set.
     */
    public void show() {
        setKeyboardMode();
        if (mListener != null) {
            mListener.onShow();
        }
    }

    /**
     * Closes the keyboard only if it is open, collapses to none mode, then tells the listener.
     */
    public void hide() {
        if (SoftInputUtils.isOpenInput(getContext())) {
            hideKeyboard();
        }
        setNoneMode();
        if (mListener != null) {
            mListener.onHide();
        }
    }

    public void clear() {
        etInput.setText("");
        setImageCount(0);
    }

    /**
     * Hides both panels. The keyboard itself, the `rlMore` bar and the expand animation come later
     * from `showKeyboardRunnable`.
     */
    private void setKeyboardMode() {
        mMode = InputMode.KEYBOARD;
        ivKeyboard.setActivated(true);
        ivPhoto.setActivated(false);
        ivEmotion.setActivated(false);
        mPhotoView.setVisibility(GONE);
        gvEmotion.setVisibility(GONE);
        showKeyboard();
    }

    private void setPhotoMode() {
        mMode = InputMode.PHOTO;
        ivKeyboard.setActivated(false);
        ivPhoto.setActivated(true);
        ivEmotion.setActivated(false);
        mPhotoView.setVisibility(VISIBLE);
        gvEmotion.setVisibility(GONE);
        // The panel takes the keyboard's place. `rlMore` and the field's expanded size are left
        // untouched.
        hideKeyboardIfNeed();
    }

    private void setEmotionMode() {
        mMode = InputMode.EMOTION;
        ivKeyboard.setActivated(false);
        ivPhoto.setActivated(false);
        ivEmotion.setActivated(true);
        mPhotoView.setVisibility(GONE);
        gvEmotion.setVisibility(VISIBLE);
        hideKeyboardIfNeed();
    }

    /**
     * Cancelling the pending runnable stops a keyboard requested less than 300 ms ago from popping
     * up after the collapse.
     */
    private void setNoneMode() {
        mMode = InputMode.NONE;
        removeCallbacks(showKeyboardRunnable);
        ivKeyboard.setActivated(false);
        ivPhoto.setActivated(false);
        ivEmotion.setActivated(false);
        mPhotoView.setVisibility(GONE);
        gvEmotion.setVisibility(GONE);
        // Unlike `hideKeyboardIfNeed`, this hides unconditionally, then starts the shrink back to
        // the original size.
        hideKeyboard();

        rlMore.setVisibility(GONE);
        resetAnimation();
    }

    private void hideKeyboardIfNeed() {
        if (SoftInputUtils.isOpenInput(getContext())) {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        SoftInputUtils.hideKeyboard(etInput);
    }

    private void showKeyboard() {
        // Removing before posting coalesces repeated calls within 300 ms into a single run.
        removeCallbacks(showKeyboardRunnable);
        postDelayed(showKeyboardRunnable, 300);
    }

    /**
     * Opens the keyboard, shows the `rlMore` bar and starts the expand, in that order.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            SoftInputUtils.showKeyboard(getContext(), etInput);
            rlMore.setVisibility(VISIBLE);
            showAnimation();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending keyboard request so it does not run against a detached view.
        removeCallbacks(showKeyboardRunnable);
    }

    private enum InputMode {
        NONE, KEYBOARD, PHOTO, EMOTION
    }

    /**
     * `path` is the image source for the row. `isAdd` marks the add-slot entry, which is drawn
     * without a delete button.
     */
    public static final class Photo {
        public String path;
        public boolean isAdd;
    }

    static final class PhotoViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.iv_list_item_photo_input_view)
        SimpleDraweeView ivListItemPhotoInputView;
        @BindView(R.id.ibtn_list_item_photo_input_view)
        ImageButton ibtnListItemPhotoInputView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class PhotoDelegate extends BaseRecyclerDelegate<PhotoViewHolder> {
        private int mTargetWidth;
        private int mTargetHeight;

        public PhotoDelegate(Context context) {
            // Rows load images as 75dp squares.
            mTargetHeight = DensityUtil.dip2px(context, 75);
            mTargetWidth = mTargetHeight;
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.list_item_photo_input_view;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view) {
            return new PhotoViewHolder(view);
        }

        @Override
        protected void onBindChildViewHolder(final BaseRecyclerAdapter adapter,
                                             PhotoViewHolder holder,
                                             final int position) {
            final Photo image = (Photo) adapter.getItem(position);
            // A null item leaves the recycled row showing whatever it was last bound to.
            if (image != null) {
                Fresco.loadAsCircle(holder.ivListItemPhotoInputView, image.path, mTargetWidth, mTargetHeight);
                // Holders are recycled, so the add slot must also drop any delete listener left
                // from an earlier bind.
                if (image.isAdd) {
                    holder.ibtnListItemPhotoInputView.setVisibility(GONE);
                    holder.ibtnListItemPhotoInputView.setOnClickListener(null);
                } else {
                    holder.ibtnListItemPhotoInputView.setVisibility(VISIBLE);
                    holder.ibtnListItemPhotoInputView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index is looked up at click time because earlier removals shift
                            // positions. `Photo` does not override `equals`, so `indexOf` matches
                            // by identity.
                            int index = adapter.getData().indexOf(image);
                            if (index >= 0) {
                                adapter.getData().remove(index);
                                adapter.notifyItemRemoved(index);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills each of the four sizes only while it is still zero, so the first non-zero capture
     * sticks. The `params` argument is not read.
     */
    private void getParams(RelativeLayout.LayoutParams params) {
        if (orcWidth == 0) {
            orcWidth = etInput.getWidth();
        }
        if (orcHeight == 0) {
            orcHeight = etInput.getHeight();
        }
        if (targetWidth == 0) {
            targetWidth = SystemUtils.getScreenWidth();
        }
        if (targetHeight == 0) {
            targetHeight = DensityUtil.dip2px(getContext(), 100);
        }
        Logger.e("orcWidth:" + orcWidth +
                "--targetWidth:" + targetWidth +
                "--orcHeight:" + orcHeight +
                "--targetHeight:" + targetHeight);

    }

    /**
     * 显示输入的时候，输入框可以输入的放大缩小动画
     */
    private void showAnimation() {
        // A hidden share button means the field is already expanded.
        if (ibtnShare.getVisibility() == GONE || isAnimating) {//已经放大
            return;
        }
        isAnimating = true;
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) etInput.getLayoutParams();
        // Order: the share button fades out and is set to `GONE`. After a further 1000 ms delay
        // the width animates from original to target over 300 ms, and `isAnimating` clears at the
        // end.
        AnimationUtils.fadeOut(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ibtnShare.setVisibility(GONE);
                final ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(orcWidth, targetWidth);
                animator.setDuration(300);

                animator.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator
                        .AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                        int currentWidth = (int) animation.getAnimatedValue();
                        int offsetWidth = currentWidth - orcWidth;
                        int fullOffsetWidth = targetWidth - orcWidth;
                        int fullOffsetHeight = targetHeight - orcHeight;
                        // Height follows width proportionally in integer arithmetic. With widths
                        // 200→1080 and heights 40→300, a current width of 640 gives 440*260/880 =
                        // 130, so the height is 170.
                        float currentHeight = offsetWidth * fullOffsetHeight / fullOffsetWidth + orcHeight;
                        params.width = currentWidth;
                        params.height = (int) currentHeight;
                        etInput.setLayoutParams(params);
                    }
                });

                animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        super.onAnimationEnd(animation);
                        isAnimating = false;
                        etInput.requestFocus();
                    }
                });

                animator.setStartDelay(1000);
                animator.start();
            }
        }, ibtnShare);
    }

    private void resetAnimation() {
        // Runs only from the expanded state (share button not visible) and when no animation is
        // running.
        if (ibtnShare.getVisibility() != VISIBLE && !isAnimating) {
            isAnimating = true;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) etInput.getLayoutParams();
            // The reverse of `showAnimation`: width goes from target back to original over 300 ms
            // after a 300 ms delay, then the share button fades back in.
            final com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation
                    .ValueAnimator.ofInt(targetWidth, orcWidth);
            animator.setDuration(300);
            animator.addUpdateListener(new com.nineoldandroids.animation
                    .ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentWidth = (int) animation.getAnimatedValue();
                    int offsetWidth = currentWidth - orcWidth;
                    int fullOffsetWidth = targetWidth - orcWidth;
                    int fullOffsetHeight = targetHeight - orcHeight;
                    float currentHeight = offsetWidth * fullOffsetHeight / fullOffsetWidth + orcHeight;
                    params.width = currentWidth;
                    params.height = (int) currentHeight;
                    etInput.setLayoutParams(params);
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
                            // Made visible at fade start so the fade-in can be seen.
                            ibtnShare.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            isAnimating = false;
                            // After the collapse, the subject is cleared, the default hint is
                            // restored and the field loses focus.
                            mSubject = "";
                            etInput.setHint(DEFAULT_HINT);
                            etInput.clearFocus();
                        }
                    }, ibtnShare);
                }
            });
            animator.setStartDelay(300);
            animator.start();
        }
    }

    /**
     * Returns true when the bar was open and has been collapsed, so the host should not handle
     * back itself.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (mMode != null && mMode != InputMode.NONE) {
            hide();
            result = true;
        }
        return result;
    }

    public interface OnCommentListener {
        /**
         * Returning false blocks the bar from opening on touch until `onActivityResult` receives
         * the login request code.
         */
        boolean checkBeforeShow();

        void onShow();

        void onHide();

        void onSend(String content);

        void onShareBtnClick();

        void onLikeBtnClick();

        void onCommentBtnClick();
    }

    public void setImageChoiceBtnVis(boolean vis) {
        // Shows or hides the photo picker entry, `flPhoto`, independently of the input mode.
        flPhoto.setVisibility(vis ? VISIBLE : GONE);
    }
}
