/*
 * Static helpers that read the installed version code and parse JSON replies with Gson into
 * IRequestResult beans. Others detect a vendor ROM by class lookup, leave to the home screen and
 * end the process, delete and size directory trees, and format elapsed time through plural
 * resources. The methods share no state and can be called in any order, and most failure paths
 * return a default (0, null or false) instead of throwing.
 */
package com.zalsalor.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.log.DebugLog;
import com.zalsalor.activity.R;

import java.io.File;

/**
 * Haimi框架通用的工具类
 */
public class HaimiBuyerHelper {

	private static final String TAG = HaimiBuyerHelper.class.getSimpleName();

	/**
	 * 获取程序当前版本号
	 * @param context
	 * @return
	 */
	public static int getMyVersionCode(Context context) {
		// Stays 0 when the package lookup throws, because the exception is only logged; callers
		// get 0 rather than an error.
		int versionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			DebugLog.e(TAG, "getMyVersionCode()", e);
		}
		return versionCode;
	}

	/****
	 * 功能:解析返回的结果JSON字符串
	 * 
	 * @param strResult
	 *            - 需要解析的JSON字符串
	 * @param cls
	 *            - 解析字符串所需关联的class类
	 * @return IRequestResult - 解析得到的Bean实例
	 ****/
	@SuppressWarnings("rawtypes")
	public static IRequestResult getRequestResult(String strResult, Class<?> cls) {
		IRequestResult result = null;
		// An empty string or a null class returns null without parsing, so callers must
		// null-check. Malformed JSON throws from Gson, and a class that does not implement
		// IRequestResult fails at the cast.
		if (!TextUtils.isEmpty(strResult) && cls != null) {
			Gson gson = new Gson();
			result = (IRequestResult) gson.fromJson(strResult, cls);
		}
		return result;
	}

	/**
	 * 功能:判断当前操作系统是否为MIUI
	 * @return true - MIUI，false - 非MIUI ROM
	 */
	public static boolean isMIUIRom() {
		boolean value = false;
		String classString = "miui.os.Build";
		try {
			// The answer rests only on whether classString loads; any exception, not just a
			// missing class, gives false.
			Class.forName(classString);
			value = true;
		} catch (Exception e) {
			DebugLog.w(TAG, "isMIUIRom(), Class.forName() occur error!");
		}
		DebugLog.d(TAG, "isMIUIRom(), return = " + value);
		return value;
	}

	/**
	 * 杀死自身进程
	 */
	public static void killProcessMySelf(Context mContext) {
		// The home screen is launched before the kill because killProcess ends this process and
		// nothing after it would run.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 删除指定目录下的全部文件和子目录，出错时返回false
	 * @param folderPath
	 * @return
	 */
	public static boolean delAllFile(String folderPath) {
		// A missing path and a path that is a plain file both return true without deleting
		// anything.
		boolean flag = true;
		File file = new File(folderPath);
		if (!file.exists()) {
			return flag;
		}
		if (file.isDirectory()) {
			String filePath = null;
			String[] tempList = file.list();
			File temp = null;
			try {
				// If list() returns null for an unreadable directory, the length access throws and
				// the catch turns that into false. The results of delete() and of the recursive
				// call are ignored, so true only means no exception occurred.
				for (int i = 0; i < tempList.length; i++) {
					if (Environment.DIRECTORY_PICTURES.endsWith(File.separator)) {
						temp = new File(folderPath + tempList[i]);
					} else {
						temp = new File(folderPath + File.separator + tempList[i]);
					}
					if (temp.isFile()) {
						temp.delete();
					}
					if (temp.isDirectory()) {
						filePath = folderPath + "/" + tempList[i];
						// 先删除文件夹里面的文件
						delAllFile(filePath);
						filePath = filePath.toString();
						// 再删除空文件夹
						File myFilePath = new File(filePath);
						myFilePath.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 清除缓存的功能，目前直接返回false
	 * @param context
	 * @return
	 */
	public static boolean clearCache(Context context) {
		return false;
	}

	/**
	 * 获取Path路径下缓存文件的大小
	 * 
	 * @param f
	 * @return
	 */
	public static long getFileSize(File f) {
		// Example: a directory with files of 100 and 50 bytes plus a subdirectory holding a
		// 10-byte file returns 160.
		long size = 0;
		// listFiles returns null for a missing path, a plain file or an unreadable directory: nothing
		// to count there.
		File flist[] = f.listFiles();
		if (flist == null) {
			return size;
		}
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * context为空时返回null，否则直接返回空字符串，未有实现
	 * @param context
	 * @return
	 */
	public static String getCacheSize(Context context) {
		if (context == null) {
			return null;
		}
		return "";
	}
	
	/**
	 * 计算时间，计算当前时间到现在过去了多长时间
	 * 
	 * @param beforeTime
	 * @return 时间
	 */
	public static String FromNowString(long beforeTime, Context mContext) {
		long nowMills = System.currentTimeMillis();
		long beforeMills = beforeTime;
		String timerString = null;

		// A time in the future returns null. Otherwise the gap picks one unit: seconds under a
		// minute, minutes under an hour, hours under a day, else days. Integer division truncates,
		// so a 90,000 ms gap gives 1 followed by the minutes_ago plural for quantity 1.
		if (nowMills < beforeMills) {
			return null;
		}
		if (nowMills - beforeMills < 60 * 1000) {
			timerString = (nowMills - beforeMills) / 1000 + mContext.getResources().getQuantityString(R.plurals.mill_ago, (int) ((nowMills - beforeMills) / 1000));
		} else if (nowMills - beforeMills < 60 * 60 * 1000) {
			timerString = (nowMills - beforeMills) / (1000 * 60) + mContext.getResources().getQuantityString(R.plurals.minutes_ago, (int) ((nowMills - beforeMills) / (1000 * 60)));
		} else if (nowMills - beforeMills < 24 * 60 * 60 * 1000) {
			timerString = (nowMills - beforeMills) / (1000 * 60 * 60) + mContext.getResources().getQuantityString(R.plurals.hours_ago, (int) ((nowMills - beforeMills) / (1000 * 60 * 60)));
		} else {
			timerString = (nowMills - beforeMills) / (1000 * 60 * 60 * 24) + mContext.getResources().getQuantityString(R.plurals.days_ago, (int) ((nowMills - beforeMills) / (1000 * 60 * 60 * 24)));
		}
		return timerString;
	}

	public static String getWorkDir() {
		// Only builds the path (external storage root, separator, haitao); no directory is
		// created.
		StringBuilder sb = new StringBuilder(Environment.getExternalStorageDirectory().getPath());
		sb.append(File.separator).append("haitao");
		return sb.toString();
	}
}
