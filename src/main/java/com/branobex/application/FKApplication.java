/*
 * Holds the process-wide application object and sets up image loading before any activity runs.
 * onCreate stores this object in the static instance field and then configures the Universal Image
 * Loader once, so later ImageLoader calls find it initialised. A static list of live activities is
 * shared with other code, and quit finishes every non-null entry in it and then empties it.
 */
package com.branobex.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FKApplication extends Application {

	/**
	 * Null until onCreate runs; it is assigned there before image loading is configured.
	 */
	public static FKApplication instance;

	/**
	 * Shared across the whole process; quit only reaches activities present in this list.
	 */
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run once per process, before anything displays an image, because the ImageLoader
		// singleton refuses to load until it has been initialised.
		initImageLoader();
	}

	// 遍历所有未销毁的ACTIVITY 并且finish
	public void quit() {
		for (Activity activity : unDestroyActivityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		// Clearing after the loop drops the references, so a second quit call finishes nothing.
		unDestroyActivityList.clear();
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils
				.getCacheDirectory(getApplicationContext());
		// Five download threads run at priority NORM_PRIORITY - 2, which is 5 - 2 = 3, below
		// normal; queued tasks run oldest first. 10 * 1024 * 1024 is 10,485,760 bytes for the LRU
		// memory cache and 50 * 1024 * 1024 is 52,428,800 bytes for the disk cache in the app
		// cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)// 设置图片下载和显示的工作队列排序
				.denyCacheImageMultipleSizesInMemory()// 内存中不缓存同一图片的多种尺寸
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))// 使用LRU缓存算法
				.memoryCacheExtraOptions(480, 480)// 内存缓存图片的最大宽高
				.memoryCacheSize(10 * 1024 * 1024)// 内存缓存大小
				.memoryCacheSizePercentage(13)// 设置缓存容量
				.diskCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.diskCacheSize(50 * 1024 * 1024)// 缓存容量
				.diskCacheFileCount(100)// 缓存文件数量
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())// 用URI的哈希值作为保存的文件名
				.imageDownloader(new BaseImageDownloader(getApplicationContext()))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())// 默认的显示图片的配置
				.build();
		// The options built above take effect only from this call on.
		ImageLoader.getInstance().init(config);
	}
}
