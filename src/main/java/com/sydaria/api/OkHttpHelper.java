/*
 * Sets OkGo's connect, read and write timeouts only on mobile networks: optimize applies the short
 * value, and reductionOptimize applies the long one at most once.
 */
package com.sydaria.api;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.sydaria.utils.CMHelper;

public class OkHttpHelper {
	private static final int LONG = 15000;
    private static final int SHORT = 2000;
    private static boolean hasReduction;

    public static void optimize(Context context) {
        setTimeout(context, SHORT);
    }
    
    public static void reductionOptimize(Context context){
    	// The flag is set even when not on a mobile network, so later calls never retry.
    	if(!hasReduction){
    		hasReduction = true;
    		setTimeout(context, LONG);
    	}
    }

    private static void setTimeout(Context context, int timeout) {
        if (CMHelper.isCmnet(context)) {
            // 移动网络下设置超时时间
            OkGo.getInstance().setConnectTimeout(timeout)
                    .setReadTimeOut(timeout).setWriteTimeOut(timeout);
        }
    }
}
