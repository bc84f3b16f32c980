/*
 * Provides helpers that free bitmap memory held by image views and backgrounds, place an
 * empty-state view inside a list's parent layout, pad TabLayout's inner tab strip by reflection,
 * and detach views. The release methods detach the drawable from the view and clear its callback
 * before passing the bitmap to BitmapUtils.release, so the view stops drawing a bitmap that is
 * being freed. The set methods decode a down-sampled bitmap through BitmapUtils so that large
 * resources match the target size. Both setEmptyView overloads route into one private method that
 * picks layout parameters by the parent's layout type.
 */
package com.sydaria.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sydaria.base.tools.DensityUtil;

import java.lang.reflect.Field;

/**
 * View的工具类,一般用于扩展View的功能
 * 例如添加独有的参数等
 */
public class ViewHelper {

    /**
     * 释放ImageView的图片资源
     * 尤其是一些框架添加的控件
     *
     * @param imageView ImageView
     */
    public static void releaseImageView(@NonNull ImageView imageView) {
        //解除ImageView的图片
        Drawable drawable = imageView.getDrawable();
        // Only a BitmapDrawable is released. Vector, shape and other drawables stay on the view.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            // Setting resource 0 clears the image first, so the view drops its reference before
            // the bitmap is released.
            imageView.setImageResource(0);
            if (bmpDrawable != null) {
                // Clearing the callback stops the drawable from invalidating the view it was just
                // removed from.
                bmpDrawable.setCallback(null);
                BitmapUtils.release(bmpDrawable.getBitmap());
            }
        }
    }

    /**
     * 给ImageView设置一定大小的图片(时刻注意内存管理)
     *
     * @param view        View
     * @param drawableRes 对应的资源id
     * @param targetWidth 目标宽度
     * @param targetHeigt 目标高度
     */
    public static void setImageResource(@NonNull ImageView view, @DrawableRes int drawableRes, int targetWidth, int targetHeigt) {
        // BitmapUtils picks the sampling from the target width and height, so the decoded bitmap
        // can be much smaller than the resource.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(view.getContext().getResources(), drawableRes, targetWidth, targetHeigt);
        view.setImageBitmap(bitmap);
    }


    /**
     * 释放View的背景资源
     *
     * @param view View
     */
    public static void releaseViewBackground(@NonNull View view) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            // As in releaseImageView, the background is cleared before the bitmap is released.
            view.setBackgroundResource(0);
            if (bmpDrawable != null) {
                bmpDrawable.setCallback(null);
                Bitmap bitmap = bmpDrawable.getBitmap();
                BitmapUtils.release(bitmap);
            }
        }
    }

    /**
     * 给View设置一定大小的背景
     *
     * @param view        View
     * @param drawableRes 对应的资源id
     * @param targetWidht 目标宽度
     * @param targetHeigt 目标高度
     */
    public static void setBackground(@NonNull View view, @DrawableRes int drawableRes, int targetWidht, int targetHeigt) {
        // A resource id of 0 or below leaves the current background unchanged.
        if (drawableRes > 0) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(view.getContext().getResources(), drawableRes, targetWidht, targetHeigt);
            BitmapDrawable bd = new BitmapDrawable(view.getContext().getResources(), bitmap);
            // setBackground exists from API 16 onward. Older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(bd);
            } else {
                view.setBackgroundDrawable(bd);
            }
        }
    }


    /**
     * 设置RecyclerView或者ListView空的视图(合用)
     *
     * @param recyclerView RecyclerView
     * @param emptyView    要显示的视图
     */
    public static void setEmptyView(RecyclerView recyclerView, View emptyView) {
        addEmptyView(recyclerView, emptyView);
    }

    /**
     * 设置RecyclerView或者ListView空的视图(合用)
     *
     * @param listView  ListView
     * @param emptyView 要显示的视图
     */
    public static void setEmptyView(ListView listView, View emptyView) {
        addEmptyView(listView, emptyView);
    }

    /**
     * 添加空视图
     *
     * @param mRecyclerView RecyclerView
     * @param emptyView     View
     */
    private static void addEmptyView(View mRecyclerView, View emptyView) {
        // With no parent, the empty view is added nowhere but is still made visible below.
        ViewParent refParent1 = mRecyclerView.getParent();
        if (refParent1 != null) {
            // 检查父类型，并用父类布局相应属性包裹空布局
            ViewGroup parent = (ViewGroup) refParent1;
            //获取可用的屏幕高度
            float screenHeight = SystemUtils.getScreenHeight() - DensityUtil.dip2px(mRecyclerView.getContext(), 48) - SystemUtils.getStatusHeight(mRecyclerView.getContext());
            if (SystemUtils.checkDeviceHasNavigationBar(mRecyclerView.getContext())) {
                screenHeight = screenHeight - DensityUtil.dip2px(mRecyclerView.getContext(), 48);
            }
            // Continuing the example, 1560 gives a center of 780, and a 200px empty view gets a
            // top margin of 780 - 100 = 680. A view not yet laid out has a height of 0, so its
            // margin is the full 780.
            float centerHeight = screenHeight / 2;
            int emptyViewHeight = emptyView.getHeight();
            float topMArgin = centerHeight - (emptyViewHeight / 2);
            // Only a LinearLayout parent uses the computed margin. RelativeLayout and FrameLayout
            // parents center the view by rule or gravity, and any other parent type gets no view
            // added.
            if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.gravity = Gravity.CENTER;
                layoutParam.topMargin = (int) topMArgin;
                parent.addView(emptyView, layoutParam);
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                parent.addView(emptyView, layoutParam);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.gravity = Gravity.CENTER;
                parent.addView(emptyView, layoutParam);
            }
        }
        //显示传递的视图
        emptyView.setVisibility(View.VISIBLE);
        // A ListView also toggles the empty view itself through setEmptyView. RecyclerView has no
        // such method, so its empty view simply stays visible.
        if (mRecyclerView instanceof ListView) {
            ((ListView) mRecyclerView).setEmptyView(emptyView);
        }
    }

    /**
     * 设置TabLayout的左右间距
     *
     * @param tabs  TabLayout
     * @param left  左间距
     * @param right 右间距
     */
    public static void setTabLayoutIndicator(TabLayout tabs, int left, int right) {
        // getDeclaredField searches only the given class itself, so the lookup uses TabLayout
        // rather than the runtime class, which may be a subclass.
        Class<?> tabLayout = TabLayout.class;
        Field tabStrip = null;
        try {
            // The field is found by name, so if the TabLayout class has no field with that name,
            // the method returns without changing anything.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        // Lets get read the field even when it is not public.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // If reading the field failed, llTab is still null and no padding is applied.
        if (llTab != null) {
            // Relative padding treats left as start and right as end, so the two swap in
            // right-to-left layouts.
            ViewCompat.setPaddingRelative(llTab, left, 0, right, 0);
        }
    }


    /**
     * 从父控件中将此控件移除
     *
     * @param view 改变的视图
     */
    public static void removeViewFromParent(View view) {
        // A null view or a view without a parent is ignored.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(view);
            }
        }
    }

}
