/*
 * Runs a reply bar with four modes: idle, keyboard, image panel and emotion panel, each lighting
 * one toggle icon and showing at most one panel. show() makes the bar visible, sets the window to
 * resize for the keyboard and enters keyboard mode; hide() sets it gone, switches back to pan and
 * tells the listener. The host must forward onActivityResult, onBackPressed and keyboard state
 * changes, and call setReplySuccess after a send succeeds. Sending hands the text, plus compressed
 * image paths when images are picked, to the listener.
 */
package com.sydaria.widget.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.kb.KeyPreImeEditText;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class ReplyView extends LinearLayout {

    private static final int MODE_INIT = 0;
    private static final int MODE_KEYBOARD = 1;
    private static final int MODE_IMAGE = 2;
    private static final int MODE_EMOTION = 3;

    @IntDef({MODE_INIT, MODE_KEYBOARD, MODE_IMAGE, MODE_EMOTION})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ReplyViewMode {
    }

    @BindView(R.id.et_view_reply_house_detail)
    KeyPreImeEditText etReply;
    @BindView(R.id.iv_view_reply_house_detail_keyboard)
    ImageView ivKeyboard;
    @BindView(R.id.iv_view_reply_house_detail_image)
    ImageView ivImage;
    @BindView(R.id.tv_view_reply_house_detail_image_count)
    TextView tvImageCount;
    @BindView(R.id.iv_view_reply_house_detail_emotion)
    ImageView ivEmotion;
    @BindView(R.id.ripv_view_reply_house_detail)
    ReplyImagePickView ripvImage;
    @BindView(R.id.rev_view_reply_house_detail)
    ReplyEmotionView revEmotion;

    /**
     * Current mode; it decides whether a closed keyboard or the back key also hides the bar.
     */
    @ReplyViewMode
    private int mMode = MODE_INIT;

    private ReplyActionListener mListener;
    private ImageCompressLoader mLoader;

    public ReplyView(Context context) {
        this(context, null);
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(getContext().getResources().getColor(R.color.background));
        setOrientation(VERTICAL);

        inflate(context, getLayoutResId(), this);
        ButterKnife.bind(this);

        revEmotion.setListener(new ReplyEmotionView.OnEmotionListener() {
            @Override
            public void onDelete() {
                // Deletes one character before the cursor, or a whole bracketed emotion code when
                // the cursor is at the very end and the text ends in ']'.
                int selection = etReply.getSelectionStart();
                String text = etReply.getText().toString();
                if (selection > 0) {
                    // substring(selection - 1) runs to the end of the text, so it equals ']' only
                    // when the cursor follows the last character.
                    String text2 = text.substring(selection - 1);
                    if ("]".equals(text2)) {
                        // The code starts at the last '[' anywhere in the text: for 'hi[smile]'
                        // with the cursor at 9, start is 2 and 'hi' remains. Without a '[' it
                        // falls through to a one-character delete.
                        int start = text.lastIndexOf("[");
                        if (start >= 0) {
                            int end = selection;
                            etReply.getText().delete(start, end);
                            return;
                        }
                    }
                    etReply.getText().delete(selection - 1, selection);
                }
            }

            @Override
            public void onInsert(SpannableString spanStr) {
                // Inserts the emotion span at the selection start; a selected range is kept, not
                // replaced.
                etReply.getText().insert(etReply.getSelectionStart(), spanStr);
            }
        });

        // consume all touches on the edit text
        etReply.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true keeps the edit text's own touch handling from running, so a tap
                // neither moves the cursor nor opens the keyboard; the keyboard comes only from
                // the mode switches.
                return true;
            }
        });
        etReply.setListener(new KeyPreImeEditText.OnKeyListener2Keyboard() {
            @Override
            public void onKeyBack() {
                // Back while the keyboard is up resets and hides the bar only in idle or keyboard
                // mode; image and emotion modes keep their panel.
                if (mMode != MODE_IMAGE && mMode != MODE_EMOTION) {
                    resetMode();
                }
            }
        });
    }

    private void toggleKeyboard(boolean checked) {
        ivKeyboard.setActivated(checked);
    }

    private void toggleImagePicker(boolean checked) {
        ivImage.setActivated(checked);
    }

    private void toggleEmotion(boolean checked) {
        ivEmotion.setActivated(checked);
    }

    private void showKeyboardMode() {
        mMode = MODE_KEYBOARD;
        toggleKeyboard(true);
        toggleImagePicker(false);
        toggleEmotion(false);
        ripvImage.setVisibility(GONE);
        revEmotion.setVisibility(GONE);
        showKeyboard();
    }

    private void showImagePickerMode() {
        mMode = MODE_IMAGE;
        toggleKeyboard(false);
        toggleImagePicker(true);
        toggleEmotion(false);
        ripvImage.setVisibility(VISIBLE);
        revEmotion.setVisibility(GONE);
        hideKeyboard();
    }

    private void showEmotionMode() {
        mMode = MODE_EMOTION;
        toggleKeyboard(false);
        toggleImagePicker(false);
        toggleEmotion(true);
        ripvImage.setVisibility(GONE);
        revEmotion.setVisibility(VISIBLE);
        hideKeyboard();
    }

    /**
     * Returns to idle and hides the whole bar; the panels keep their visibility but are not seen
     * while the bar is gone, and the next show() sets them gone again.
     */
    private void resetMode() {
        mMode = MODE_INIT;
        toggleKeyboard(false);
        toggleImagePicker(false);
        toggleEmotion(false);
        hide();
        hideKeyboard();
    }

    private void setAdjustPan() {
        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * While the bar is shown, the window resizes for the keyboard and starts with it hidden; the
     * context must be an Activity.
     */
    private void setAdjustResize() {
        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void show() {
        setAdjustResize();

        setVisibility(View.VISIBLE);
        // Focus goes to the edit text before keyboard mode asks for the keyboard on it.
        etReply.requestFocus();
        showKeyboardMode();
    }

    private void showKeyboard() {
        SoftInputUtils.showKeyboard(getContext(), etReply);
    }

    private void hideKeyboard() {
        SoftInputUtils.hideKeyboard(etReply);
    }

    @OnClick({R.id.iv_view_reply_house_detail_keyboard, R.id.fl_view_reply_house_detail_image,
            R.id.iv_view_reply_house_detail_emotion, R.id.tv_view_reply_house_detail_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_view_reply_house_detail_keyboard:
                // The keyboard icon toggles, so a second tap in keyboard mode resets and hides the
                // bar; the image and emotion buttons only switch into their mode.
                if (mMode != MODE_KEYBOARD) {
                    showKeyboardMode();
                } else {
                    resetMode();
                }
                break;
            case R.id.fl_view_reply_house_detail_image:
                if (mMode != MODE_IMAGE) {
                    showImagePickerMode();
                }
                break;
            case R.id.iv_view_reply_house_detail_emotion:
                if (mMode != MODE_EMOTION) {
                    showEmotionMode();
                }
                break;
            case R.id.tv_view_reply_house_detail_send:
                Editable text = etReply.getText();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast((Activity) getContext(), "请输入评论内容", Toast.LENGTH_SHORT);
                } else {
                    ArrayList<String> images = ripvImage.getImages();
                    // With images, the send waits for compression: any earlier compression
                    // listener is unregistered before the new one is set, and onSend receives the
                    // compressed paths, not the originals.
                    if (images != null && images.size() > 0) {
                        getLoader().unregisterListener();
                        getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
                            @Override
                            public void onCompressSuccess(ArrayList<String> images) {
                                if (mListener != null) {
                                    mListener.onSend(etReply.getText(), images);
                                }
                            }
                        });
                        getLoader().start(images);
                    } else {
                        if (mListener != null) {
                            // Without images the listener gets null, not an empty list.
                            mListener.onSend(etReply.getText(), null);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the count badge only for positive counts; zero or less clears and hides it.
     */
    private void setImageCount(int count) {
        if (tvImageCount != null) {
            if (count > 0) {
                tvImageCount.setText(String.valueOf(count));
                tvImageCount.setVisibility(VISIBLE);
            } else {
                tvImageCount.setText("");
                tvImageCount.setVisibility(GONE);
            }
        }
    }

    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            // Created once on first use; the context must be a BaseFishActivity.
            mLoader = new ImageCompressLoader((BaseFishActivity) getContext());
        }
        return mLoader;
    }

    public void setListener(ReplyActionListener listener) {
        mListener = listener;
    }

    public int getLayoutResId() {
        return R.layout.view_reply_house_detail;
    }

    /**
     * 如果可见，设为不可见并返回false，否则返回true
     */
    private boolean hide() {
        // Hiding also switches the window back to pan and notifies the listener once per change
        // from visible to gone; a further call returns true and does nothing else.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            setAdjustPan();

            if (mListener != null) {
                mListener.onReplyViewHide();
            }

            return false;
        }

        return true;
    }

    /**
     * Clears the sent text, the badge and the picked images, then hides the bar; the mode is left
     * as it was.
     */
    public void setReplySuccess() {
        hideKeyboard();
        etReply.setText("");
        setImageCount(0);
        ripvImage.clearImages();
        hide();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ripvImage != null) {
            ripvImage.onActivityResult(requestCode, resultCode, data);
            // The badge is refreshed after the picker has handled the result, whatever that result
            // was.
            setImageCount(ripvImage.getImageCount());
        }
    }

    public void onKeyboardStateChanged(boolean isKeyboardShown) {
        if (!isKeyboardShown) {
            // A closed keyboard hides the bar only when no panel has taken its place.
            if (mMode != MODE_IMAGE && mMode != MODE_EMOTION) {
                hide();
            }
        }
    }

    public boolean onBackPressed() {
        // true means the bar was already gone, so the back press is not consumed.
        return hide();
    }
}
