/*
 * Lays a small red rounded label over one corner of a target view. The constructor styles the
 * label and calls attach. attach puts a FrameLayout in the target's place, holding first the
 * target and then the badge, so the badge draws on top. The position and margin setters store
 * their values and call applyLayout, which turns them into gravity and margins.
 */
package com.dorsaza.iou.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：一个红色圆角小标签，叠放在目标视图的一角（位置 1 左上、2 右上、3 左下、4 右下）
 */
public class BadgeView extends TextView {

    private final View target;
    /**
     * Defaults to 2, top right; any value other than 1 to 4 lands bottom right, since it is
     * neither left nor top.
     */
    private int position = 2;
    private int marginHorizontal;
    private int marginVertical;

    public BadgeView(Activity context, View target) {
        super(context);
        this.target = target;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // Radius and padding scale by density: at density 2, 8 gives a 16 px radius and 4 gives 8
        // px padding.
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        attach();
    }

    /**
     * Wraps the target in a FrameLayout that takes its place in the parent, so the badge can be
     * laid over it.
     */
    private void attach() {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent is left as it is, so the badge stays unattached and every later
        // applyLayout returns early.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The container is added at the target's old index with its old layout params, so it keeps
        // the target's slot and size in the parent.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        applyLayout();
    }

    public void setBadgePosition(int position) {
        this.position = position;
        applyLayout();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.marginHorizontal = horizontal;
        this.marginVertical = vertical;
        applyLayout();
    }

    private void applyLayout() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        boolean left = position == 1 || position == 3;
        boolean top = position == 1 || position == 2;
        lp.gravity = (left ? Gravity.LEFT : Gravity.RIGHT) | (top ? Gravity.TOP : Gravity.BOTTOM);
        lp.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        setLayoutParams(lp);
    }
}
