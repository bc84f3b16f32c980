package com.sydaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows a few lines, and all of its text once tapped; a second tap folds it again.
 * In a list, the folded state of each row is kept in the caller's SparseBooleanArray.
 */
public class ExpandableTextView extends TextView {

	private static final int COLLAPSED_LINES = 3;
	private boolean mCollapsed = true;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCollapsed = !mCollapsed;
				if (mCollapsedStatus != null) {
					mCollapsedStatus.put(mPosition, mCollapsed);
				}
				setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
			}
		});
	}

	/** Shows text folded or not as collapsedStatus has it for position (folded by default). */
	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		mCollapsed = collapsedStatus.get(position, true);
		setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
		setText(text);
	}
}
