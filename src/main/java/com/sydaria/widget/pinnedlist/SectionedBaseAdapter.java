/*
 * Maps flat list positions onto sections, each taking one header row followed by
 * getCountForSection items. Subclasses supply the counts and views, and the final overrides send
 * each position to a header call or an item call. Every lookup walks the sections from the first
 * and reads the counts again, so each call costs time linear in the section count. Example:
 * sections of 2 and 3 items give 7 rows, with headers at 0 and 3 and items at 1, 2, 4, 5 and 6.
 */
package com.sydaria.widget.pinnedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list cut into sections: each section is a header row followed by its items.
 * List positions are mapped to (section, position in section) here.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * These two values match the count of 2 from getViewTypeCount, so the list recycles header
	 * rows and item rows separately.
	 */
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	public Object getItem(int section, int position) {
		return null;
	}

	public long getItemId(int section, int position) {
		return position;
	}

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// The +1 is the header row, which a section with zero items still gets.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// A header has no item, so it returns null here and id -1 below.
		return isSectionHeader(position) ? null
				: getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return isSectionHeader(position) ? -1
				: getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The section is worked out first because both the header branch and the item branch need
		// it.
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	/** Section the list position belongs to. */
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// end is exclusive: it is the position of the next section's header.
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				return i;
			}
			start = end;
		}
		// A position past every section falls back to section 0 rather than failing.
		return 0;
	}

	/** Index within its section of the item at the list position; -1 for a header. */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				// With sections of 2 and 3, position 5 lies in section 1, which starts at 3, so
				// this gives 5 - 3 - 1 = 1; the header itself gives -1.
				return position - start - 1;
			}
			start = end;
		}
		// Out-of-range positions give 0 here, not -1.
		return 0;
	}

	public final boolean isSectionHeader(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == start) {
				return true;
			} else if (position < start) {
				return false;
			}
			start += getCountForSection(i) + 1;
		}
		// Positions past the last section are not headers.
		return false;
	}
}
