/*
 * Thin wrappers over Environment, StatFs and Context that report storage state and return
 * directory paths as strings, with free space reduced by a small reserve.
 */
package com.garlelia.common.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardHelper {
	
	/**
	 * 检测SDCARD是否可用
	 * @return true:可用 false:不可用
	 */
	public static boolean checkSDCardStatus () {
		// Only a read-write mount counts, so a read-only card returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取外部存储空间目录
	 */
	public static String getExternalStorageDirectory () {
		
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * 获取根目录
	 * @return
	 */
	public static String getRootDirectory () {
		
		return Environment.getRootDirectory().getAbsolutePath();
	}
	
	/**
	 * 获取外部存储器的可用空间
	 * @return
	 */
	public static long getAvailableSpace (String file) {
		
		StatFs stat = new StatFs(file);
		int blockSize = stat.getBlockSize();
		int availableBlocks = stat.getAvailableBlocks();
		// 保留4个扇区
		return ((long)blockSize) * (availableBlocks - 4);
	}
	
	/**
	 * 得到应用外部存储目录下指定类型的文件目录
	 * @param context
	 * @param fileType 为null获得应用外部文件根目录，或Environment.DIRECTORY_PICTURES。。。
	 * @return
	 */
	 public static String getExternalFilesDir(Context context, String fileType) {
	        // Context returns null when shared storage is unavailable, and that null is passed on
	        // instead of a path.
	        File file=context.getExternalFilesDir(fileType);
	        return file == null ? null : file.getAbsolutePath();
	    }

	    /**
	     * 得到外部存储目录下的Android/data/包名/cache目录
	     * @param context
	     * @return
	     */
	    public static String getExternalCacheDir(Context context) {
	        File file=context.getExternalCacheDir();
	        return file == null ? null : file.getAbsolutePath();
	    }




}
