/*
 * A search bar view that inflates its own layout and, each time it is attached to a window, looks
 * up its back, cancel and clear buttons and its text field and wires them up. Every text change
 * goes to the SearchTopBarListener as onSearch, and the clear button shows or hides with the
 * field's content. The cancel and back buttons report onCancel and onBack. The child views exist
 * only after attach, so setHint stores its value for later and search does nothing before then.
 */
package com.sydaria.widget;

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
import com.sydaria.base.tools.DensityUtil;

/**
 * 搜索栏
 */
public class SearchTopBar extends RelativeLayout implements View.OnClickListener {
    private TextView btnViewSearchCancel;
    private ImageButton ibtnViewSearchClear;
    private EditText etViewSearch;
    private SearchTopBarListener mListener;
    private String mHint;
    private TextWatcher mTextWatcher;

    public interface SearchTopBarListener {
        void onSearch(Editable keyword);

        void onBack();

        void onCancel();
    }

    public SearchTopBar(Context context) {
        this(context, null);
    }

    public SearchTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTopBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_search_topbar, this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        btnViewSearchCancel = (TextView) findViewById(R.id.btn_view_search_cancel);
        ibtnViewSearchClear = (ImageButton) findViewById(R.id.ibtn_view_search_clear);
        etViewSearch = (EditText) findViewById(R.id.et_view_search);
        btnViewSearchCancel.setOnClickListener(this);
        ibtnViewSearchClear.setOnClickListener(this);
        findViewById(R.id.btn_view_search_back).setOnClickListener(this);
        // Runs on every attach and overrides whatever height the parent's layout params carried.
        getLayoutParams().height = DensityUtil.dip2px(getContext(), 45.5);
        setBackgroundColor(getContext().getResources().getColor(R.color.background));
        // Drops the watcher added by an earlier attach, so detaching and reattaching the bar does
        // not stack watchers that would each call onSearch.
        etViewSearch.removeTextChangedListener(mTextWatcher);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear button but leaves the cancel button as it is;
                // only a cancel click hides that one.
                if (TextUtils.isEmpty(s)) {
                    ibtnViewSearchClear.setVisibility(INVISIBLE);
                } else {
                    btnViewSearchCancel.setVisibility(VISIBLE);
                    ibtnViewSearchClear.setVisibility(VISIBLE);
                }
                if (mListener != null) {
                    // Fires for every edit, including the setText calls in onClick and search, so
                    // clearing the field reports an empty keyword.
                    mListener.onSearch(s);
                }
            }
        };
        etViewSearch.addTextChangedListener(mTextWatcher);
        // Applies a hint given to setHint before the field had been looked up.
        if (!TextUtils.isEmpty(mHint)) {
            etViewSearch.setHint(mHint);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_search_cancel:
                // Clearing fires the watcher first, so the listener sees onSearch with empty text
                // before onCancel.
                etViewSearch.setText("");
                btnViewSearchCancel.setVisibility(INVISIBLE);
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
            case R.id.ibtn_view_search_clear:
                etViewSearch.setText("");
                break;
            case R.id.btn_view_search_back:
                if (mListener != null) {
                    mListener.onBack();
                }
                break;

        }
    }

    public void setHint(String hint) {
        mHint = hint;
        if (etViewSearch != null) {
            etViewSearch.setHint(hint);
        }
    }

    public void setListener(SearchTopBarListener listener) {
        mListener = listener;
    }

    public void search(String keyword) {
        // Before attach etViewSearch is null and the call is ignored, as is a null or empty
        // keyword. Setting the text fires the watcher and so onSearch, and the cursor then lands
        // after the last character, e.g. at 5 for a five-letter keyword.
        if (etViewSearch != null && !TextUtils.isEmpty(keyword)) {
            etViewSearch.setText(keyword);
            etViewSearch.requestLayout();
            etViewSearch.setSelection(keyword.length());
        }
    }
}
