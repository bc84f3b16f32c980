/*
 * Renders a list of report reasons as radio buttons and returns the checked one as text. setReason
 * gives each button an id equal to its index in the list, and getReason turns the checked id back
 * into that list entry.
 */
package com.sydaria.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;

import java.util.List;

public class ReportReasonView extends RadioGroup {

    private List<String> reasons;

    private int paddingTop;

    public ReportReasonView(Context context) {
        this(context, null);
    }

    public ReportReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Padding and background are skipped in the layout editor preview, where isInEditMode is
        // true.
        if (!isInEditMode()) {
            // 10dp, converted to pixels, is used both as the group's padding and as each button's
            // top and bottom padding.
            paddingTop = DensityUtil.dip2px(context, 10);
            setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
            setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

    }

    /**
     * A null list keeps the previous reasons; an empty list is stored but adds no buttons.
     */
    protected void setReason(List<String> temp) {
        if (null != temp) {
            reasons = temp;
            if (reasons.size() == 0) {
                return;
            }
            int index = 0;
            for (String reason : reasons) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                radioButton.setTextColor(getResources().getColor(R.color.text_color));
                radioButton.setPadding(DensityUtil.dip2px(getContext(), 5), paddingTop, 0, paddingTop);
                radioButton.setButtonDrawable(R.drawable.cb_circle_blue_selector);
                // the id is the reason's position in the list
                radioButton.setId(index++);
                radioButton.setText(reason);
                addView(radioButton);

            }
        }
    }

    /**
     * Maps the checked id back by index, so with ["A","B","C"] and the second button checked the
     * id is 1 and the result is "B"; ReportV2Activity.onClick checks for -1 (nothing checked)
     * before calling this.
     */
    public String getReason() {
        int position = getCheckedRadioButtonId();
        return reasons != null && reasons.size() > position ? reasons.get(getCheckedRadioButtonId()) : null;
    }
}
