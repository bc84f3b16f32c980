/*
 * Stand-in for AsymmetricGridView 1.x (com.felipecsl.asymmetricgridview), whose adapter base the
 * photo grid extends; the registry serves only 2.x, whose adapter is final. A list whose rows are
 * laid out by an AsymmetricGridViewAdapter in square cells, numColumns of them across.
 */
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AsymmetricGridView extends ListView {

	private int requestedColumnCount = 2;
	private int numColumns = 2;
	private boolean debugging;
	private boolean allowReordering;

	public AsymmetricGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
	}

	public void setRequestedColumnCount(int count) {
		requestedColumnCount = count;
	}

	public int determineColumns() {
		numColumns = Math.max(1, requestedColumnCount);
		return numColumns;
	}

	public int getNumColumns() {
		return numColumns;
	}

	/** Width of one cell: the list's width (or the screen's before layout) over the columns. */
	public int getColumnWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return (width - getPaddingLeft() - getPaddingRight()) / numColumns;
	}

	public boolean isDebugging() {
		return debugging;
	}

	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}

	public boolean isAllowReordering() {
		return allowReordering;
	}

	public void setAllowReordering(boolean allowReordering) {
		this.allowReordering = allowReordering;
	}
}
