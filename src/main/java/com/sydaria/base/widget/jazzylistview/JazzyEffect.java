/*
 * Effect contract for list items: initView prepares an item view, and setupAnimation configures
 * the supplied ViewPropertyAnimator, both with position and scroll direction.
 */
package com.sydaria.base.widget.jazzylistview;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

public interface JazzyEffect {

    public void initView(View item, int position, int scrollDirection);

    public void setupAnimation(View item, int position, int scrollDirection,
                               ViewPropertyAnimator animator);

}
