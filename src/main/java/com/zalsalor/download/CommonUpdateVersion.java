/*
 * Shows an app-update dialog. Its confirm button drives one system DownloadManager download, whose
 * id is kept in the private "DATACONFIG" preferences under DL_ID. A press with no stored id
 * enqueues the download and records the id. A later press looks up that id, reports the progress,
 * and clears the record once the download has succeeded, failed or disappeared, so the next press
 * starts a fresh download. When forceUpdate is "1", the dialog cannot be dismissed and confirm
 * also finishes the calling activity. The preference helpers wrap SharedPreferences and turn
 * exceptions into false or empty defaults.
 */
package com.zalsalor.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.dialog.CustomToast;

@SuppressLint("NewApi")
public class CommonUpdateVersion {
    
    /**
     * Preference key for the enqueued download id, stored as a decimal string; whether this key is
     * present decides between enqueueing and querying.
     */
    public static final String DL_ID="downloadId";
    /**
     * Nothing is downloaded until confirm is pressed; versionCode is only appended to the title
     * text.
     */
    public static void UpdateVersion(final Activity context,String message,String forceUpdate,final String URL,String versionCode){
    	final Dialog dialog = new Dialog(context, R.style.version_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);  
		final View v = inflater.inflate(R.layout.layout_common_dialog, null); 
		TextView tv_msg = (TextView)v.findViewById(R.id.message);
		TextView confirm = (TextView)v.findViewById(R.id.confirm);
		TextView sysUpdate = (TextView)v.findViewById(R.id.title);
		// The resource text and versionCode are joined with no separator.
		sysUpdate.setText(context.getResources().getString(R.string.find_new_version)+versionCode);
		// A null or empty message falls back to the default text; otherwise "#" marks a line
		// break, so "Fixes#Speedups" shows on two lines.
		if(message!=null&&!message.equals("")){
			tv_msg.setText(message.replace("#", "\n"));
		}else{
			tv_msg.setText(R.string.info_update_version);
		}
		confirm.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				// Dismissing first means the dialog closes on every branch below, including the
				// early returns.
				dialog.dismiss();
				final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				if(!containsConfigKey(context,DL_ID)){
					Uri resource;
					Request request;
					// Uri.parse and the Request constructor can throw, for example on a null URL
					// or on a scheme that is not http or https; the return then skips the forced
					// finish further down, so the activity stays open.
					try {
						resource = Uri.parse(URL);
						request = new Request(resource);
					} catch (Exception e) {
						CustomToast.showToast(context, "下载失败，重新下载", 500);
						return;
					}
					request.setTitle("zalsalor");  
					request.setDescription("zalsalor.apk");  
					// Saves to the public Downloads directory under a fixed file name.
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zalsalor.apk");
					request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
					request.setShowRunningNotification(true);
					// enqueue returns the system id of the download; it is stored as text so that
					// a later press can filter its query to this one download.
					final long id = downloadManager.enqueue(request);
					setConfigKey(context, DL_ID, id+"");
				}else{
					Query query = new Query(); 
					// If no id string can be read, the method stops without finishing the
					// activity.
					if(getConfigKey(context,DL_ID)==null){
						return;
					}
					// Converts the stored text back to a long, for example "42" to 42.
					query.setFilterById(Long.parseLong(getConfigKey(context, DL_ID)));
					Cursor cursor = downloadManager.query(query);  
					// The id filter lets at most one row match.
					if(cursor.moveToFirst()) {  
						int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
						switch(status) {  
							case DownloadManager.STATUS_PAUSED:
								CustomToast.showToast(context, "正在下载", 500);
								Log.v("down", "STATUS_PAUSED");
							case DownloadManager.STATUS_PENDING:
								CustomToast.showToast(context, "正在下载", 500);
								Log.v("down", "STATUS_PENDING");
							case DownloadManager.STATUS_RUNNING:
								CustomToast.showToast(context, "正在下载", 500);
								Log.v("down", "STATUS_RUNNING");
								break;
							// On success only the stored record is cleared, so the next confirm
							// enqueues afresh.
							case DownloadManager.STATUS_SUCCESSFUL:
								Log.v("down", "下载完成");
								remove(context, DL_ID);
								break;
							case DownloadManager.STATUS_FAILED: 
								CustomToast.showToast(context, "下载失败，重新下载", 500);
								Log.v("down", "STATUS_FAILED");
								// On failure the system entry is removed as well as the stored
								// record, so the next confirm starts over.
								downloadManager.remove(Long.parseLong(getConfigKey(context, DL_ID)));
								remove(context, DL_ID);
								break;
						} 
					}else{
						// 下载已从下载列表中删除：同失败一样清掉记录，再点重新下载
						CustomToast.showToast(context, "下载失败，重新下载", 500);
						remove(context, DL_ID);
					}
				}
				// Reached after an enqueue or a status check; a forced update closes the calling
				// activity right away.
				if("1".equals(forceUpdate)){
					context.finish();
				}
			}
		});
		final TextView cancel = (TextView)v.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// A forced update blocks back-key and outside-touch cancelling and hides the cancel
		// button, so confirm is the only way out.
		if("1".equals(forceUpdate)){
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			cancel.setVisibility(View.GONE);
			dialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					// Returning true consumes the search key; other keys go to normal handling,
					// which cannot cancel because the dialog is not cancelable.
					return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
				}
			});
		}else{
			cancel.setVisibility(View.VISIBLE);
		}
		dialog.setContentView(v);
		dialog.show();
    }
    
    /* 
     * 返回是否存在相对应的值 
     *  
     * */  
    public static boolean containsConfigKey(Context context ,String key){  
        // Any exception reads as "absent".
        boolean isSuccess = false;  
        try {  
            isSuccess = contains(context,key);  
        } catch (Exception e) {  
        }  
        return isSuccess;  
    }  
    /** 
     * 根据KEY查询是否存在 
     */  
    public static boolean contains(Context context,String key){  
        boolean isExist = false;  
        try {  
            // All the helpers use the same private "DATACONFIG" file, so values written here are
            // what the readers see.
            SharedPreferences sp = context.getSharedPreferences("DATACONFIG", Context.MODE_PRIVATE);  
            isExist = sp.contains(key);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return isExist;  
    }  
    /** 
     * 根据KEY设置对应的值，出错时返回false 
     */  
    public static boolean setConfigKey(Context context ,String key,String value){  
        boolean isSuccess = true;  
        try {  
            setValueByConfigKey(context,key,value);  
        } catch (Exception e) {  
            isSuccess = false;  
        }  
        return isSuccess;  
    } 
    /** 
     * 根据KEY设置对应的值 
     */  
    public static boolean setValueByConfigKey(Context context, String key,String value){ 
        boolean isSuccess = true;  
        try {  
            SharedPreferences sp = context.getSharedPreferences("DATACONFIG", Context.MODE_PRIVATE);  
            // commit writes synchronously, but its result is ignored here; isSuccess turns false
            // only when an exception is thrown.
            sp.edit().putString(key, value).commit();  
        } catch (Exception e) {  
            isSuccess = false;  
            e.printStackTrace();  
        }  
        return isSuccess;  
    }  
    /** 
     * 根据key获取对应的值 
     */
    public static String getConfigKey(Context context,String key){  
    	// Gives "" when the lookup throws, for example when the value under the key is not a
    	// string; an absent key gives null instead.
    	String value = "";
		try {
			value = getValueByConfigKey(context,key);
		} catch (Exception e) {
		}
		return value;
    } 
    
    public static String getValueByConfigKey(Context context, String key){
    	SharedPreferences sp = context.getSharedPreferences("DATACONFIG", Context.MODE_PRIVATE);  
    	return sp.getString(key, null);
    }
    
    public static boolean remove(Context context, String key){  
        boolean isSuccess = false;  
        try {  
            SharedPreferences sp = context.getSharedPreferences("DATACONFIG", Context.MODE_PRIVATE);  
            // Returns the result of commit, or false when an exception is thrown.
            isSuccess = sp.edit().remove(key).commit();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return isSuccess;  
    }
    public static String getApplicationVersion(Context context) {  
		PackageManager pm = context.getPackageManager();    
		String packageName = context.getPackageName();  
		// Stays "" if the package lookup fails; versionName itself can also be null.
		String versionName = "";  
		try {  
		     PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);  
		     versionName = packageInfo.versionName;  
		} catch (NameNotFoundException e) {  
		     e.printStackTrace();  
		}
	   return versionName;  
   }
}
