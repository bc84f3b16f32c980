/*
 * Wraps the caller's adapter in MenuAdapter, so each row becomes a RowLayout: the row's view
 * followed by the menu buttons past its right edge. ACTION_DOWN records the row under the finger.
 * Once a move is mostly horizontal and longer than 20 px, the list takes over the gesture. On
 * lift, the row scrolls open by its total button width if the finger ended left of where it
 * started, and closes otherwise. Tapping a button closes its row and reports the row's position,
 * the menu and the button index. Menus come from the SwipeMenuCreator, which is called once per
 * new RowLayout.
 */
package com.sydaria.base.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sydaria.base.widget.xlistview.XListView;

/**
 * XListView whose rows reveal the buttons of a SwipeMenu when swiped to the left. Tapping a
 * button closes the row and tells the listener the row's adapter position and the button index.
 */
public class SwipeMenuListView extends XListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Called for each RowLayout created, not on every getView, so a recycled row keeps the menu it
	 * was built with.
	 */
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private float mDownX;
	private float mDownY;
	/**
	 * The row under the finger at ACTION_DOWN, or null when no RowLayout is there.
	 */
	private RowLayout mTouchRow;
	/**
	 * True from the moment a horizontal swipe is recognised until the finger lifts or the gesture
	 * is cancelled.
	 */
	private boolean mSwiping;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through without wrapping.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// pointToPosition returns an adapter position; subtracting the first visible position
			// turns it into a child index. A miss returns INVALID_POSITION, which gives a negative
			// index, and getChildAt returns null for it.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchRow = child instanceof RowLayout ? (RowLayout) child : null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchRow != null
				&& Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY) * 2
				&& Math.abs(ev.getX() - mDownX) > 20) {
			// The swipe test requires the horizontal distance to exceed both twice the vertical
			// distance and 20 px. A move of 30 px across and 10 down qualifies; 30 across and 20
			// down does not.
			mSwiping = true;
			// Returning true takes the gesture from the row's children, so the rest of it arrives
			// at onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping && ev.getAction() == MotionEvent.ACTION_MOVE && mTouchRow != null
				&& Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY) * 2
				&& Math.abs(ev.getX() - mDownX) > 20) {
			// The same test, for gestures that reach onTouchEvent directly because no child
			// consumed the down event.
			mSwiping = true;
			// A copy of the event marked ACTION_CANCEL ends the list's own handling, such as
			// scrolling and pressed state, before the swipe takes over. The copy is recycled once
			// used.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mSwiping && mTouchRow != null) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Only the direction at release matters: ending left of the down point opens the
				// row, and anywhere else closes it. The row does not follow the finger during the
				// drag; it jumps at release.
				mTouchRow.setOpen(ev.getX() < mDownX);
				mSwiping = false;
			}
			// Events are consumed while swiping, so the list itself does not scroll.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** A row: the adapter's view, with the menu buttons to its right. */
	private class RowLayout extends ViewGroup {
		private final View mContent;
		private final SwipeMenu mMenu;
		private int mMenuWidth;
		/**
		 * Adapter position, rewritten by getView each time the row is bound, so a recycled row
		 * reports the item it currently shows.
		 */
		private int mPosition;

		RowLayout(Context context, View content, SwipeMenu menu) {
			super(context);
			mContent = content;
			mMenu = menu;
			addView(content);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(context);
				button.setText(item.getTitle());
				button.setTextColor(item.getTitleColor());
				button.setTextSize(item.getTitleSize());
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(item.getBackground());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setOpen(false);
						if (mOnMenuItemClickListener != null) {
							// Reads mPosition at click time, so the position reported is the one
							// from the row's latest binding.
							mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
						}
					}
				});
				// The button's width comes from its item. Its height is set to the content's
				// height in onMeasure.
				addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
				mMenuWidth += item.getWidth();
			}
		}

		void setOpen(boolean open) {
			// Scrolling by mMenuWidth shifts the content left and brings the buttons into view;
			// with two 90 px buttons the row scrolls 180 px.
			scrollTo(open ? mMenuWidth : 0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The content gets the row's full width and any height it wants. Its measured height
			// becomes the height of the row and of every button.
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = mContent.getMeasuredHeight();
			// Starts at 1 because child 0 is the content.
			for (int i = 1; i < getChildCount(); i++) {
				View button = getChildAt(i);
				button.measure(MeasureSpec.makeMeasureSpec(button.getLayoutParams().width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			// The row measures only as wide as the list, so the buttons lie outside its bounds
			// until it scrolls.
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int left = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Children are placed side by side from x = 0: the content first, then each button
				// right after the previous one.
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
	}

	/** Puts each row of the wrapped adapter into a RowLayout. */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			// View types are passed through, so a recycled RowLayout comes back only for positions
			// of a matching type in the wrapped adapter.
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowLayout row;
			if (convertView instanceof RowLayout) {
				row = (RowLayout) convertView;
				// Lets the wrapped adapter rebind the old content. If it returns a different view,
				// a new row with a freshly created menu is built around that view.
				View content = mAdapter.getView(position, row.mContent, parent);
				if (content != row.mContent) {
					row = newRow(content);
				}
			} else {
				row = newRow(mAdapter.getView(position, null, parent));
			}
			row.mPosition = position;
			// Rows are closed every time they are bound, so an open row does not carry its open
			// state over to another item when recycled.
			row.setOpen(false);
			return row;
		}

		private RowLayout newRow(View content) {
			SwipeMenu menu = new SwipeMenu();
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			return new RowLayout(getContext(), content, menu);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered directly on the wrapped adapter, so its data-change
			// notifications reach the list.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
