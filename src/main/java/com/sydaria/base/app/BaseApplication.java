/*
 * Sets up process-wide services when the app starts: a crash handler and the universal image
 * loader, only in the app's main process, with the loader setup exposed as a static method.
 */
package com.sydaria.base.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.CrashHandler;

/**
 * 基础Application类
 * 
 */
public abstract class BaseApplication extends Application {
	
	public static int forceKillFlag = -1;
	
	public Context mContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Android can start several processes for one app and each runs onCreate, so the check
		// below limits setup to the process whose name equals the package name.
		mContext = getApplicationContext();
		//多进程检查，只在主进程中初始化
		if (AppHelper.getCurProcessName(mContext).equals(AppHelper.getPackageName(mContext))) {
			// 异常处理
			CrashHandler.getInstance().register(mContext);
			// <图片加载> 的初始化
			BaseApplication.initImageLoader(mContext);
		}
	}
	
	/**
	 * 配置图片imageLoader
	 */
	public static void initImageLoader(Context context) {  
        // Builds one loader setup with thread priority 3 (NORM_PRIORITY 5 minus 2), one cached
        // size per image in memory, a 50 MiB disk cache with MD5 file names, 15 s connect and 30 s
        // read timeouts, and newest-first task order; it is applied only if the loader is not yet
        // initialized, so repeat calls change nothing.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration  
                .Builder(context)  
                .threadPriority(Thread.NORM_PRIORITY - 2)  
                .denyCacheImageMultipleSizesInMemory()  
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())  
                .diskCacheSize(50 * 1024 * 1024) // 50 MiB  
                .imageDownloader(new BaseImageDownloader(context, 15 * 1000, 30 * 1000)) // connectTimeout (15 s), readTimeout (30 s)  
                .tasksProcessingOrder(QueueProcessingType.LIFO)  
                .writeDebugLogs()
                .build();  
        // Initialize ImageLoader with configuration  
        if(!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(configuration);  
    } 
	
}
