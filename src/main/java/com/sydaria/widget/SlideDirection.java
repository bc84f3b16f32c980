/*
 * Integer slide directions, used as show directions by the popup builders, with a source-only
 * IntDef so lint checks that only these values go where ScrollDirection is required.
 */
package com.sydaria.widget;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 滑动方向 定义滑动方向的注解类
 */
public class SlideDirection {

    /**
     * 注释类型为SOURCE，表明该注解在编译成class文件后，将会丢弃不再保留
     * 所以在反射中使用了annotation.getClass().getAnnotations()是获取不到的，但程序运行时还是有正常的数值。
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORIGINAL, UP, DOWN})
    public @interface ScrollDirection {
    }

    public static final int ORIGINAL = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;
}
