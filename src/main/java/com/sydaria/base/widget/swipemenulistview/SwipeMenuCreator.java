/*
 * Callback handed a SwipeMenu to build its contents in create.
 */
package com.sydaria.base.widget.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
