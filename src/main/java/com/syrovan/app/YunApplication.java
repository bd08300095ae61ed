/*
 * Prepares process-wide services when the application starts. It saves the application context in
 * a static field, starts traffic statistics and the operation-log worker, and configures the
 * shared ImageLoader. Until the deleted_libs preference is set, it also launches CacheCleanupTask
 * on a new thread. onTerminate stops the traffic statistics and the log worker again.
 */
package com.syrovan.app;

import android.app.Application;
import android.content.Context;

import com.syrovan.oplog.OperationLogService;
import com.syrovan.trafficstat.TrafficStatManager;
import com.syrovan.utility.PreferenceUtil;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/********************************************************************************************
 * 功能模块：主要用于初始化一些Application阶段需要做的事情
 * 功能介绍：载入ImageLoader
 *******************************************************************************************/
public class YunApplication extends Application{
    
    /**
     * application context
     */
    public static Context appContext;
    
    /**
     * Static and null until onCreate runs, so any read before the Application is created sees
     * null.
     */
    public static ImageLoader imageLoader = null;
    public ImageLoaderConfiguration loaderConfig = null;
	/*******************************************************************************************
	 * <函数名称> : onCreate
	 * <功能描述> : 当应用程序启动时，初始化一些必要的资源
	 * <输入参数> : None
	 * <输出参数> : None
	 * <返回类型> : void
	 ******************************************************************************************/
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Static copy of the application context for code that has no Context of its own; it stays
		// null until this line runs.
		appContext = getApplicationContext();
		
		TrafficStatManager.getInstance().start();
		OperationLogService.startWorker();

		// param:定义内存缓冲区大小为 相对设备内存 的 50% 大小
    	loaderConfig = new ImageLoaderConfiguration.Builder(this)
    		.memoryCacheSizePercentage(50)
    		.memoryCache(new WeakMemoryCache())
    		.threadPoolSize(5)
    		.build();
    	
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so configuring it here sets the cache and
        // thread pool for every caller.
        imageLoader.init(loaderConfig);
    	
    	// 删除外部存储中的libs目录（只执行一次）
    	if (!PreferenceUtil.getBoolean("deleted_libs")) 
    		new Thread(new CacheCleanupTask(this)).start();
	}

	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/*******************************************************************************************
	 * <函数名称> : onTerminate
	 * <功能描述> : 模拟退出程序结束
	 * <输入参数> : None
	 * <输出参数> : None
	 * <返回类型> : void
	 ******************************************************************************************/
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android calls onTerminate only in emulated processes, so on real devices these stop
		// calls do not run. stopWorker also blocks for at least one second.
		TrafficStatManager.getInstance().stop();
		OperationLogService.stopWorker();
	}
}
