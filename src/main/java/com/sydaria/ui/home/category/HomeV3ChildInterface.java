/*
 * Lets the home screen scroll a child page to the top, check that, and refresh it.
 */
package com.sydaria.ui.home.category;

public interface HomeV3ChildInterface {
    void scroll2Top();

    boolean isScroll2Top();

    void refresh(boolean isByPull);
}
