/*
 * Describes one cell of the asymmetric photo grid and lets it travel in a Parcel. writeToParcel
 * writes column span, row span, position and path in that order. The Parcel constructor reads them
 * back in the same order through the main constructor, and CREATOR is what Android calls to
 * rebuild items and arrays.
 */
package com.sydaria.photoselect;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * A cell of the photo grid: its span in columns and rows, its place and the image path ("" for
 * the camera cell).
 */
public class ImageItem implements AsymmetricItem {

	private int columnSpan;
	private int rowSpan;
	private int position;
	public String path;

	public ImageItem(int columnSpan, int rowSpan, int position, String path) {
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.position = position;
		this.path = path;
	}

	protected ImageItem(Parcel in) {
		// Java evaluates arguments left to right, so the reads follow the order in which
		// writeToParcel wrote the fields.
		this(in.readInt(), in.readInt(), in.readInt(), in.readString());
	}

	@Override
	public int getColumnSpan() {
		return columnSpan;
	}

	@Override
	public int getRowSpan() {
		return rowSpan;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(columnSpan);
		dest.writeInt(rowSpan);
		dest.writeInt(position);
		dest.writeString(path);
	}

	public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
		@Override
		public ImageItem createFromParcel(Parcel in) {
			return new ImageItem(in);
		}

		@Override
		public ImageItem[] newArray(int size) {
			return new ImageItem[size];
		}
	};
}
