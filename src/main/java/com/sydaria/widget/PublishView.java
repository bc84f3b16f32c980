/*
 * A bottom publish panel that holds a text field, an emoji grid and a photo preview area, switched
 * between four input modes. Each mode setter records `mMode`, marks exactly one of the three
 * toolbar icons activated, and shows or hides the grid, the preview and the soft keyboard. `show`
 * and `hide` open or close the panel and report this to the `OnPublishListener`, which also
 * receives the text on send. The keyboard is opened through a delayed runnable, so every path that
 * leaves keyboard mode or detaches the view cancels it.
 */
package com.sydaria.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.adapter.EmojiAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SoftInputUtils;

public class PublishView extends LinearLayout implements View.OnClickListener {

    private GridView gvEmotion;
    private View mPhotoView;

    private ImageView ivKeyboard, ivPhoto, ivEmotion;
    private EditText etInput;
    private TextView btnSend, btnCancel, tvPhotoCount, tvTitle, tvCustomHint;

    /**
     * Optional; every callback checks it for null, so the panel works without one.
     */
    private OnPublishListener mListener;

    /**
     * Stays null until a mode setter first runs; the touch handler treats null the same as NONE.
     */
    private InputMode mMode;

    private EmojiAdapter mEmotionAdapter;

    /**
     * Posted with a delay by `showKeyboard` and removed by `setNoneMode` and
     * `onDetachedFromWindow`, so a pending show cannot reopen the keyboard after the panel is
     * closed.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            SoftInputUtils.showKeyboard(getContext(), etInput);
        }
    };

    public PublishView(Context context) {
        this(context, null);
    }

    public PublishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        btnCancel = (TextView) findViewById(R.id.btn_view_publish_cancel);
        btnSend = (TextView) findViewById(R.id.btn_view_publish_send);

        tvTitle = (TextView) findViewById(R.id.tv_view_publish_title);
        tvCustomHint = (TextView) findViewById(R.id.tv_view_publish_custom_hint);

        etInput = (EditText) findViewById(R.id.et_view_publish);

        ivKeyboard = (ImageView) findViewById(R.id.iv_view_publish_keyboard);
        ivPhoto = (ImageView) findViewById(R.id.iv_view_publish_photo);
        ivEmotion = (ImageView) findViewById(R.id.iv_view_publish_emotion);

        tvPhotoCount = (TextView) findViewById(R.id.tv_view_publish_photo_count);

        gvEmotion = (GridView) findViewById(R.id.gv_view_publish_emotion);
        mPhotoView = findViewById(R.id.picture_preview_layout);

        btnCancel.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivEmotion.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivKeyboard.setOnClickListener(this);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    tvCustomHint.setVisibility(View.GONE);
                    if (s.length() < 4) {
                        btnSend.setEnabled(false);
                    } else {
                        btnSend.setEnabled(true);
                    }
                } else {
                    tvCustomHint.setVisibility(View.VISIBLE);
                    btnSend.setEnabled(false);
                }
            }
        });
        etInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mMode == null || mMode == InputMode.NONE) {
                    show();
                }
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //默认隐藏
        setVisibility(GONE);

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
                // The last grid cell works as a backspace key; every other cell inserts an emoji.
                if (position == parent.getAdapter().getCount() - 1) {
                    int selection = etInput.getSelectionStart();
                    String text = etInput.getText().toString();
                    if (selection > 0) {
                        // 光标前是表情标记时整段删除，否则删除一个字符
                        String text2 = text.substring(selection - 1, selection);
                        // If the character before the cursor is `]` and a `[` exists before it,
                        // everything from that `[` up to the cursor is removed. For example, with
                        // "hi[smile]" and the cursor at 9, `start` is 2 and the text becomes "hi".
                        // Otherwise one character is removed, and nothing happens when the cursor
                        // is at 0.
                        int start = text.lastIndexOf("[", selection - 1);
                        if ("]".equals(text2) && start >= 0) {
                            int end = selection;
                            etInput.getText().delete(start, end);
                        } else {
                            etInput.getText().delete(selection - 1, selection);
                        }
                    }
                } else {
                    // The cell's tag text becomes the underlying text of the span, so the field
                    // keeps that text and the backspace branch above can delete it as one block.
                    SpannableString ss = new SpannableString(view.getTag().toString());
                    Drawable d = getResources().getDrawable((int) mEmotionAdapter.getItemId(position));
                    // The drawable, taken from the adapter's item id used as a resource id, is
                    // drawn at half its intrinsic width and height.
                    d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);

                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                    ss.setSpan(span, 0, view.getTag().toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Inserted at the cursor rather than appended, so emojis can be placed in the
                    // middle of existing text.
                    etInput.getText().insert(etInput.getSelectionStart(), ss);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_publish_cancel:
                hide();
                break;
            case R.id.btn_view_publish_send:
                Editable text = etInput.getText();

                // The length is checked here as well as by the text watcher, so a click that
                // reaches this point with fewer than 4 characters only shows a toast and is not
                // passed to the listener.
                if (TextUtils.isEmpty(text) || text.length() < 4) {
                    UIHelper.ToastMessage(getContext(), "发布内容要大于4个汉字~");
                    break;
                }

                if (mListener != null) {
                    mListener.onSend(text);
                }
                break;
            case R.id.iv_view_publish_emotion:
                setEmotionMode();
                break;
            case R.id.iv_view_publish_keyboard:
                // The keyboard icon toggles: in keyboard mode it closes everything, and in any
                // other mode it switches to the keyboard.
                if (mMode == InputMode.KEYBOARD) {
                    setNoneMode();
                } else {
                    setKeyboardMode();
                }
                break;
            case R.id.iv_view_publish_photo:
                setPhotoMode();
                break;

            default:
                break;
        }
    }

    public void setListener(OnPublishListener listener) {
        mListener = listener;
    }

    /**
     * Shows the number as text in the custom hint view, the same view the text watcher hides once
     * anything is typed.
     */
    public void setReplyCount(int replyCount) {
        tvCustomHint.setText(String.valueOf(replyCount));
    }

    public void setImageCount(int imageCount) {
        // The badge shows only for positive counts; zero or a negative count hides it and resets
        // its text to "0".
        if (imageCount > 0) {
            tvPhotoCount.setText(String.valueOf(imageCount));
            tvPhotoCount.setVisibility(View.VISIBLE);
        } else {
            tvPhotoCount.setText(String.valueOf(0));
            tvPhotoCount.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void show() {
        // The mode is set before the panel becomes visible, so the delayed keyboard request is
        // already pending when the listener's `onShow` runs.
        setKeyboardMode();
        setVisibility(View.VISIBLE);

        if (mListener != null) {
            mListener.onShow();
        }
    }

    public void hide() {
        // Closes the keyboard only when it is reported open; `setNoneMode` then also cancels any
        // pending show before the panel is hidden and `onHide` is reported.
        if (SoftInputUtils.isOpenInput(getContext())) {
            hideKeyboard();
        }

        setNoneMode();
        setVisibility(View.GONE);

        if (mListener != null) {
            mListener.onHide();
        }
    }

    public void clear() {
        // Setting empty text runs the text watcher, which shows the hint again and disables send.
        etInput.setText("");
        setImageCount(0);
    }

    private void setKeyboardMode() {
        mMode = InputMode.KEYBOARD;

        ivKeyboard.setActivated(true);
        ivPhoto.setActivated(false);
        ivEmotion.setActivated(false);

        // The keyboard replaces both the photo preview and the emoji grid, so both are hidden
        // before the keyboard is requested.
        mPhotoView.setVisibility(View.GONE);
        gvEmotion.setVisibility(View.GONE);

        showKeyboard();
    }

    private void setPhotoMode() {
        mMode = InputMode.PHOTO;

        ivKeyboard.setActivated(false);
        ivPhoto.setActivated(true);
        ivEmotion.setActivated(false);

        mPhotoView.setVisibility(View.VISIBLE);
        gvEmotion.setVisibility(View.GONE);

        // The photo area takes the keyboard's place, so an open keyboard is closed, while a closed
        // one is left alone.
        hideKeyboardIfNeed();
    }

    private void setEmotionMode() {
        mMode = InputMode.EMOTION;

        ivKeyboard.setActivated(false);
        ivPhoto.setActivated(false);
        ivEmotion.setActivated(true);

        mPhotoView.setVisibility(View.GONE);
        gvEmotion.setVisibility(View.VISIBLE);

        hideKeyboardIfNeed();
    }

    private void setNoneMode() {
        mMode = InputMode.NONE;
        // Cancels a keyboard show that is still pending, for example when the panel is closed
        // within 300 ms of opening.
        removeCallbacks(showKeyboardRunnable);

        ivKeyboard.setActivated(false);
        ivPhoto.setActivated(false);
        ivEmotion.setActivated(false);

        mPhotoView.setVisibility(View.GONE);
        gvEmotion.setVisibility(View.GONE);

        // Called unconditionally, unlike `hideKeyboardIfNeed`, so NONE always asks the keyboard to
        // close.
        hideKeyboard();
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
        // Removing first keeps at most one show pending, so repeated mode switches restart the 300
        // ms delay instead of stacking requests.
        removeCallbacks(showKeyboardRunnable);
        postDelayed(showKeyboardRunnable, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending keyboard request so it cannot run against a view that is no longer in
        // a window.
        removeCallbacks(showKeyboardRunnable);
    }

    public interface OnPublishListener {
        void onSend(CharSequence content);

        void onShow();

        void onHide();
    }


    private enum InputMode {
        NONE,
        KEYBOARD,
        PHOTO,
        EMOTION;
    }

    /**
     * Its two fields are assigned by the generated `PublishView$PhotoViewHolder_ViewBinding` and
     * cleared by its `unbind`.
     */
    static final class PhotoViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_list_item_photo_input_view)
        SimpleDraweeView ivListItemPhotoInputView;
        @BindView(R.id.ibtn_list_item_photo_input_view)
        ImageButton ibtnListItemPhotoInputView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class PhotoAdapterDelegate extends BaseRecyclerDelegate<PhotoViewHolder> {

        private int mTargetHeight;
        private int mTargetWidth;

        PhotoAdapterDelegate(Context context) {
            // Both sides come from the same 75 dp value, so photos are loaded at a square target
            // size.
            mTargetHeight = DensityUtil.dip2px(context, 75.0);
            mTargetWidth = mTargetHeight;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new PhotoViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(final BaseRecyclerAdapter adapter, PhotoViewHolder holder, final int position) {
            final Photo image = (Photo) adapter.getItem(position);

            // Positions with a null item are left unbound and keep whatever content the recycled
            // holder last showed.
            if (image == null) {
                return;
            }

            Fresco.loadAsCircle(holder.ivListItemPhotoInputView, image.path, mTargetWidth, mTargetHeight);

            // Items with `isAdd` set get no remove button, and the listener is cleared because
            // holders are recycled and may still hold a listener from a removable photo.
            if (image.isAdd) {
                holder.ibtnListItemPhotoInputView.setVisibility(GONE);
                holder.ibtnListItemPhotoInputView.setOnClickListener(null);
            } else {
                holder.ibtnListItemPhotoInputView.setVisibility(VISIBLE);
                holder.ibtnListItemPhotoInputView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up again at click time because earlier removals
                        // shift positions; since `Photo` does not override equals, `indexOf`
                        // matches this exact instance. If the item is already gone, the click does
                        // nothing.
                        int index = adapter.getData().indexOf(image);
                        if (index < 0) {
                            return;
                        }
                        adapter.getData().remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                });
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.list_item_photo_input_view;
        }

    }

    /**
     * A grid entry: `path` is what gets loaded as a circular image, and `isAdd` marks an entry
     * that cannot be removed from the grid.
     */
    public static final class Photo {
        public boolean isAdd;
        public String path;
    }
}
