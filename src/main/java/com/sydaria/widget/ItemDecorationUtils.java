/*
 * Builds horizontal divider decorations for RecyclerView lists. The thickness in dp is converted
 * to pixels with DensityUtil, and the color resource is resolved through the context, before both
 * go to the HorizontalDividerItemDecoration builder.
 */
package com.sydaria.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.widget.recycler.HorizontalDividerItemDecoration;

public class ItemDecorationUtils {


    /**
     * 获取默认的recyclerview Item装饰线
     * @param context
     * @return
     */
    public static RecyclerView.ItemDecoration getDefaultItemDecoration(Context context){
        // The default divider is 1 dp thick in the text_color_ebebeb color.
        return getHorizontalItemDecoration(context,1, R.color.text_color_ebebeb);
    }

    /**
     * 获取横向的recyclerview Item装饰线
     * @param context
     * @param size  装饰线大小 单位DP
     * @param color R.color
     * @return
     */
    public static RecyclerView.ItemDecoration getHorizontalItemDecoration(Context context, int size, @ColorRes int color){
        return  new HorizontalDividerItemDecoration.Builder(context)
                .size(DensityUtil.dip2px(context,size))
                .color(context.getResources().getColor(color))
                .build();
    }
}
