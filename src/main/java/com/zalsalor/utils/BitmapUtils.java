/*
 * One static helper compresses a bitmap to disk at JPEG quality 100 and reports the outcome only
 * through its return value. Each call overwrites the same file name in whichever directory is
 * chosen.
 */
package com.zalsalor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.garlelia.common.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getSimpleName();

	/**
	 * 将头像保存为dirPath目录下的head.jpg，返回文件路径，以便上传；
	 * 目录无法创建或不可写时存到应用自己的目录，保存失败返回""
	 */
	public static String saveBitmap(String dirPath, Bitmap bitmap, Context context) {
		// /sdcard即外部存储目录
		if (dirPath.startsWith("/sdcard/")) {
			// substring(7) keeps the slash, so "/sdcard/photos" becomes the external storage path
			// plus "/photos".
			dirPath = Environment.getExternalStorageDirectory().getPath() + dirPath.substring(7);
		}
		File dir = new File(dirPath);
		if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
			dir = context.getFilesDir();
		}
		File file = new File(dir, "head.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			DebugLog.w(TAG, "saveBitmap", e);
			return "";
		}
		return file.getAbsolutePath();
	}
}
