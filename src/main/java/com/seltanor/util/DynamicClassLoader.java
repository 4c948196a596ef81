/*
 * Loads a class by name from a dex, jar or apk file at srcPath, placing optimized output under a
 * dex folder in the app's files directory. The result is null when the file does not exist or the
 * class cannot be loaded; the loader delegates to this class's own loader first.
 */
package com.seltanor.util;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;

public class DynamicClassLoader {
	private static final String tag = DynamicClassLoader.class.getSimpleName();
	
	public static Class load(Context context, String srcPath, String className){
		Class clazz = null;
		File dexFile = new File(srcPath); 
		if(dexFile.exists()){
			String outDirPath = context.getFilesDir().getAbsolutePath();
			if(!outDirPath.endsWith("/")){
				outDirPath += "/";
			}
			outDirPath += "dex/";
			File outDir = new File(outDirPath);
			if(!outDir.exists()){
				outDir.mkdirs();
			}
			DexClassLoader dexClassLoader = new DexClassLoader(dexFile.toString(), outDirPath, null, DynamicClassLoader.class.getClassLoader());
			try {
				clazz = dexClassLoader.loadClass(className);
			} catch (Exception e) {
				Log.e(tag, "loadClass class error", e);
			}
		}
		return clazz;
	}
}
