/*
 * Stand-in for AsymmetricGridView 1.x (com.felipecsl.asymmetricgridview), whose adapter base the
 * photo grid extends; the registry serves only 2.x, whose adapter is final. An item of the grid
 * and the number of columns and rows it spans.
 */
package com.felipecsl.asymmetricgridview.library.model;

import android.os.Parcelable;

public interface AsymmetricItem extends Parcelable {
	int getColumnSpan();

	int getRowSpan();
}
