/*
 * Keeps a checked flag that feeds the drawable state, so a selector background or text color can
 * react to state_checked. It also keeps an expanded flag that is set on the first check and is
 * never cleared by unchecking.
 */
package com.sydaria.ui.flowtag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A tag label that can be checked. The first check also marks it expanded, so FlowTag inserts its
 * sub tags only once.
 */
public class TagView extends TextView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;
    private boolean mExpanded;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Does nothing when the value is unchanged, so no drawable refresh happens.
        if (mChecked != checked) {
            mChecked = checked;
            if (checked) {
                mExpanded = true;
            }
            // Makes the framework call onCreateDrawableState again, so selectors pick up the new
            // checked state.
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot, which mergeDrawableStates needs to append state_checked within
        // the array's size.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
