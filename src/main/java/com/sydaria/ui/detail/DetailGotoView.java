/*
 * Floor-jump panel: show(begin, count) makes it visible with the floor total and schedules the
 * keyboard, then input focus, on two 100 ms delays. A text watcher keeps the input a number from 1
 * to count by deleting the last typed character whenever the value falls outside that range. The
 * go button reports the entered floor to the listener, and the close button reports closing; both
 * hide the panel, the keyboard and the text.
 */
package com.sydaria.ui.detail;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.common.UIHelper;
import com.sydaria.utils.SoftInputUtils;

public class DetailGotoView extends RelativeLayout implements View.OnClickListener {

    private TextView tvCount;
    private ImageButton ibtnClose;
    private ImageButton ibtnGo;
    private EditText etGo;
    /**
     * count is the highest floor accepted by the input watcher; it is only set by show, so typing
     * before show leaves it at 0 and rejects every digit.
     */
    private int begin;
    private int count;

    private DetailGotoListener listener;

    public interface DetailGotoListener {
        void onGoto(int floor);

        void onClosed();
    }

    public DetailGotoView(Context context) {
        this(context, null);
    }

    public DetailGotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailGotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvCount = (TextView) findViewById(R.id.tv_goto_count);
        ibtnClose = (ImageButton) findViewById(R.id.ibtn_goto_close);
        ibtnGo = (ImageButton) findViewById(R.id.ibtn_goto_go);
        etGo = (EditText) findViewById(R.id.et_goto_input);
        // onFinishInflate looks up children by id, so the inflated layout must contain these four
        // views.
        etGo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removing the last character fires this watcher again, so a bad value is trimmed
                // one character at a time. With count 120, typing 1, 2, 5 leaves "12"; a leading
                // 0, a non-digit or a value too long for int parses as 0 or fails and is removed.
                if (!TextUtils.isEmpty(editable)) {
                    int floor;
                    try {
                        floor = Integer.valueOf(editable.toString());
                    } catch (NumberFormatException e) {
                        floor = 0;
                    }
                    // Here count is the field, not the onTextChanged parameter of the same name,
                    // since this method has no such parameter.
                    if (floor <= 0 || floor > count) {
                        editable.delete(editable.length() - 1, editable.length());
                    }
                }
            }
        });
        ibtnGo.setOnClickListener(this);
        ibtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close hides the panel even with no listener set; go does nothing at all without a
            // listener.
            case R.id.ibtn_goto_close:
                SoftInputUtils.hideKeyboard(etGo);
                this.setVisibility(View.GONE);
                etGo.setText("");
                if (listener != null) {
                    listener.onClosed();
                }
                break;
            case R.id.ibtn_goto_go:
                if (listener != null) {
                    Editable editable = etGo.getText();
                    // An empty field only shows a toast prompt and keeps the panel open; the
                    // watcher guarantees any non-empty text parses within 1 to count.
                    if (TextUtils.isEmpty(editable)) {
                        UIHelper.ToastMessage(getContext(), "请输入楼层号~");
                        break;
                    }
                    SoftInputUtils.hideKeyboard(etGo);
                    this.setVisibility(View.GONE);
                    etGo.setText("");
                    listener.onGoto(Integer.valueOf(editable.toString()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removing the pending callback before posting keeps repeated show calls from queuing several
     * keyboard openings.
     */
    public void show(int begin, int count) {
        this.begin = begin;
        this.count = count;
        tvCount.setText("共" + count + "楼");
        this.setVisibility(View.VISIBLE);
        FishApplication.removeCallbacks(runnable);
        FishApplication.postDelayed(runnable, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both delayed tasks are removed so neither runs against this view after it leaves the
        // window.
        FishApplication.removeCallbacks(runnable);
        FishApplication.removeCallbacks(focusRunnable);
    }

    /**
     * Shows the keyboard first, then asks for focus 100 ms later, so focus is requested after the
     * keyboard has begun to appear.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (etGo != null) {
                SoftInputUtils.showKeyboard(getContext(), etGo);
                FishApplication.removeCallbacks(focusRunnable);
                FishApplication.postDelayed(focusRunnable, 100);
            }
        }
    };

    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            if (etGo != null) {
                etGo.requestFocus();
            }
        }
    };

    public void setListener(DetailGotoListener listener) {
        this.listener = listener;
    }
}
