/*
 * Reports the app's version name and measures and clears the app's cache. The cache size adds up
 * the internal cache directory and, when external storage is mounted, the external cache
 * directory, walking each tree recursively, then scales the byte count into a two-decimal string
 * with a unit. cleanCache deletes files from the same two directories and then notifies the
 * registered listener, so setOnCleanAppCacheListener has to be called before cleanCache.
 */
package com.lanvaria.qushixi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.lanvaria.qushixi.listener.CleanAppCacheListener;

import java.io.File;

public class AppInfoUtil {
	/**
	 * Indexed by how many times getAppCacheSize divided the byte count by 1024; index 0 is plain
	 * bytes.
	 */
	private String[] cacheUnit = { "B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB" };// 缓存单位
	private Context context; // 上下文环境，从此处获得外部存储目录和内部存储目录
	private CleanAppCacheListener cleanAppCacheListener; // 清除缓存结束监听
	private static final String TAG = "AppInfoUtil";

	public AppInfoUtil(Context context) {
		this.context = context;
	}

	/**
	 * 获取APP版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getAPPVersion(Context context) {
		// Stays null when the package lookup throws, so callers can receive null.
		String version = null; // 定义用来返回的APP版本号
		try {
			PackageManager pManager = context.getPackageManager();// 获取包的管理者
			PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);// 获取上下文包的管理类
			version = pInfo.versionName;
			Log.e("===", "getVersion: " + pInfo.versionName + " " + pInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取应用程序总体缓存大小,该大小包括内部存储缓存和外部存储缓存
	 * 
	 * @return
	 */
	public String getAppCacheSize() {
		double cacheAmount = getAppCacheAmount(); // 获取缓存总量
		int unitTag = 0;
		// The loop tests against 1000 but divides by 1024; for example 1,500,000 bytes becomes
		// 1464.84 and then about 1.43, leaving unitTag at 2, which selects "MB".
		while (cacheAmount > 1000) {// 确定缓存量最高单位
			cacheAmount = cacheAmount / 1024;
			unitTag++;
		}
		String cacheResult = TransStringUtil.getDecimalPointTowPlaceStr(cacheAmount + "") + (unitTag > cacheUnit.length ? "Out" : cacheUnit[unitTag]);
		return cacheResult;

	}

	/**
	 * 获取手机缓存文件大小
	 * 
	 * @return
	 */
	private long getAppCacheAmount() {
		long cacheAmount = 0;
		// The internal cache is counted whenever its directory is non-null; the external cache is
		// counted only while storage is mounted.
		cacheAmount += context.getCacheDir() == null ? 0 : fileSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 存在外部存储
			cacheAmount += context.getExternalCacheDir() != null ? fileSize(context.getExternalCacheDir()) : 0;
		}
		return cacheAmount;
	}

	/**
	 * 获取文件大小
	 * 
	 * @param dir
	 * @return
	 */
	private long fileSize(File dir) {
		long fileSize = 0; // 存放文件总大小
		if (dir == null) {// 目录为空
			return fileSize;
		}
		// A missing path or a plain file yields 0; otherwise regular files add their length and
		// subdirectories add their recursive total.
		if (dir.exists() && dir.isDirectory()) {// 目录存在的情况下
			String[] children = dir.list(); // 获得目录下所有的文件
			for (int i = 0; i < children.length; i++) {
				File childrenFile = new File(dir, children[i]);
				if (childrenFile.exists() && childrenFile.isFile()) {// 文件存在
					fileSize += childrenFile.length();
				}
				if (childrenFile.exists() && childrenFile.isDirectory()) {// 必须是文件夹
					fileSize += fileSize(childrenFile);// 获取子文件夹大小
				}
			}

		}
		return fileSize;
	}

	/**
	 * 清除应用程序缓存
	 */
	public void cleanCache() {
		deleteFile(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 存在外部存储
			deleteFile(context.getExternalCacheDir());
		}
		// Called on the caller's thread once both deletions finish, so the listener runs before
		// cleanCache returns.
		cleanAppCacheListener.cleanAppCacheFinish();
	}

	/**
	 * 删除缓存文件
	 * 
	 * @param cacheDir
	 */
	private void deleteFile(File cacheDir) {
		// Only regular files are deleted; subdirectories are emptied by recursion but stay in
		// place, so the directory structure survives a clean.
		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {// 目录存在的情况下
			String[] children = cacheDir.list(); // 获得目录下所有的文件
			for (int i = 0; i < children.length; i++) {
				File childrenFile = new File(cacheDir, children[i]);
				if (childrenFile.exists() && childrenFile.isFile()) {// 文件存在
					childrenFile.delete();
				}
				if (childrenFile.exists() && childrenFile.isDirectory()) {// 必须是文件夹
					deleteFile(childrenFile);
				}
			}
		}
	}

	/**
	 * 注册清楚应用缓存成功监听
	 * 
	 * @param cleanAppCacheListener
	 */
	public void setOnCleanAppCacheListener(CleanAppCacheListener cleanAppCacheListener) {
		this.cleanAppCacheListener = cleanAppCacheListener;
	}
}
