/*
 * Stand-in for the renamed RollViewPager (com.dgonlam.rollviewpager): click on a page.
 */
package com.dgonlam.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
