/*
 * Lazily created singleton that returns an activity's window decor view and that view's first
 * child. getInstance uses double-checked locking on a volatile field, so threads that call it at
 * the same time get one shared instance. Both lookups return null for a null activity.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 获取当前视图的根视图
 */

public class WindowHelper {
    private volatile static WindowHelper INSTANCE;

    /**
     * 私有的构造方法
     */
    private WindowHelper() {
    }

    public static WindowHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (WindowHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WindowHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取顶级DecorView
     *
     * @return ViewGroup
     */
    public ViewGroup getDecorView(Activity activity) {
        // The decor view is cast to ViewGroup so that its children can be read.
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * 获取Content视图
     *
     * @return View
     */
    public View getContentView(Activity activity) {
        View contentView;
        ViewGroup decorView = getDecorView(activity);

        if (decorView == null) {
            contentView = null;
        } else {
            // The decor view's first child is returned as the content view. What that child holds
            // depends on the window's layout.
            contentView = decorView.getChildAt(0);
        }

        return contentView;
    }
}
