/*
 * Stand-in for AsymmetricGridView 1.x (com.felipecsl.asymmetricgridview), whose adapter base the
 * photo grid extends; the registry serves only 2.x, whose adapter is final. Packs the items, in
 * order, into rows of the grid: an item spanning several rows opens a block that tall, and the
 * following items fill its free cells; each block is one row of the list.
 */
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AsymmetricGridViewAdapter<T extends AsymmetricItem> extends BaseAdapter {

	protected final Context context;
	protected final AsymmetricGridView listView;
	protected final List<T> items;
	private final List<List<int[]>> rows = new ArrayList<List<int[]>>();
	private final List<Integer> rowHeights = new ArrayList<Integer>();

	public AsymmetricGridViewAdapter(Context context, AsymmetricGridView listView, List<T> items) {
		this.context = context;
		this.listView = listView;
		this.items = items;
		pack();
	}

	/** The view of the item at position (not of a list row). */
	public abstract View getActualView(int position, View convertView, ViewGroup parent);

	public void appendItems(List<T> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void setItems(List<T> newItems) {
		items.clear();
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		pack();
		super.notifyDataSetChanged();
	}

	/** Each block: {item position, column, row} for each item in it. */
	private void pack() {
		rows.clear();
		rowHeights.clear();
		int columns = listView.determineColumns();
		int next = 0;
		while (next < items.size()) {
			int height = Math.min(Math.max(1, items.get(next).getRowSpan()), 8);
			boolean[][] used = new boolean[height][columns];
			List<int[]> block = new ArrayList<int[]>();
			while (next < items.size()) {
				T item = items.get(next);
				int c = Math.min(Math.max(1, item.getColumnSpan()), columns);
				int r = Math.max(1, item.getRowSpan());
				int[] at = r <= height ? freeCell(used, c, r) : null;
				if (at == null) {
					break;
				}
				for (int y = at[1]; y < at[1] + r; y++) {
					for (int x = at[0]; x < at[0] + c; x++) {
						used[y][x] = true;
					}
				}
				block.add(new int[]{next, at[0], at[1]});
				next++;
			}
			rows.add(block);
			rowHeights.add(height);
		}
	}

	private static int[] freeCell(boolean[][] used, int c, int r) {
		for (int y = 0; y + r <= used.length; y++) {
			for (int x = 0; x + c <= used[0].length; x++) {
				boolean free = true;
				for (int yy = y; yy < y + r && free; yy++) {
					for (int xx = x; xx < x + c && free; xx++) {
						free = !used[yy][xx];
					}
				}
				if (free) {
					return new int[]{x, y};
				}
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	/** The items of the list row at position. */
	@Override
	public Object getItem(int position) {
		List<T> block = new ArrayList<T>();
		for (int[] cell : rows.get(position)) {
			block.add(items.get(cell[0]));
		}
		return block;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int unit = listView.getColumnWidth();
		FrameLayout row = new FrameLayout(context);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unit * rowHeights.get(position)));
		for (int[] cell : rows.get(position)) {
			T item = items.get(cell[0]);
			View view = getActualView(cell[0], null, row);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(unit * Math.max(1, item.getColumnSpan()),
					unit * Math.max(1, item.getRowSpan()));
			lp.leftMargin = cell[1] * unit;
			lp.topMargin = cell[2] * unit;
			row.addView(view, lp);
		}
		return row;
	}
}
