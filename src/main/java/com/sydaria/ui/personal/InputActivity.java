/*
 * A one-field text entry screen started for a result. The caller sets the title, the Android input
 * type and a maximum length. On save, the caller gets the text back under the "input" extra with
 * RESULT_OK.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;

public class InputActivity extends BaseFishActivity {

    @BindView(R.id.et_personal_input)
    EditText etPersonalInput;
    private String title;

    /**
     * requestCode goes to startActivityForResult, so the caller's onActivityResult can tell this
     * input apart from others.
     */
    public static void start(Activity context, String title, int type, int length, int requestCode) {
        Intent intent = new Intent(context, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("length", length);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public String getTopTitle() {
        // Returns null here; initData applies the title from the intent instead.
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_personal_input;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
            // Without extras the field is plain text (type 1, TYPE_CLASS_TEXT) limited to 120
            // characters.
            int type = intent.getIntExtra("type", 1);
            etPersonalInput.setInputType(type);
            int length = intent.getIntExtra("length", 120);
            // LengthFilter stops typing or pasting beyond length characters.
            InputFilter[] filter = {new InputFilter.LengthFilter(length)};
            etPersonalInput.setFilters(filter);
        }
        setTopTitle(title);
        setDisplayMenu("保存");
    }


    @OnClick({ R.id.fish_top_right_title })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fish_top_right_title:
                // The text is not trimmed, so only a truly empty field is refused; the toast names
                // the field by its title.
                String input = etPersonalInput.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    toast("请输入" + title);
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("input", input);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }
}
