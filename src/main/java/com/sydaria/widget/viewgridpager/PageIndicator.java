/*
 * Declares the contract for a view that tracks a ViewPager's current page, attached through
 * setViewPager and refreshed with notifyDataSetChanged.
 */
package com.sydaria.widget.viewgridpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
