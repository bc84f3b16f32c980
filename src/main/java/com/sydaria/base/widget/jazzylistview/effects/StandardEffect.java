/*
 * Both methods are empty, so an item is left in its current state and the supplied animator
 * receives no property changes from this effect.
 */
package com.sydaria.base.widget.jazzylistview.effects;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sydaria.base.widget.jazzylistview.JazzyEffect;

public class StandardEffect implements JazzyEffect {

    @Override
    public void initView(View item, int position, int scrollDirection) {

    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection,
                               ViewPropertyAnimator animator) {

    }
}
