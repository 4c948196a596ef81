/*
 * Wraps the system DownloadManager in a lazily created singleton: init stores the application
 * context and the download service, and startDownload enqueues a request and records the caller's
 * listener and optional notification info under the returned download id. The first download
 * registers a completion broadcast receiver and a content observer on
 * DownloadConstants.CONTENT_URI. Each observer change polls every tracked id through query and
 * reports running progress. The receiver reports success or failure, drops that id, and
 * unregisters both listeners once the listener map is empty. init must run before startDownload,
 * or startDownload returns the error code without enqueuing anything.
 */
package com.garlelia.common.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garlelia.common.download.entities.DownloadConstants;
import com.garlelia.common.download.entities.DownloadErrorCode;
import com.garlelia.common.download.entities.DownloadInfo;
import com.garlelia.common.download.entities.DownloadNotificationInfo;
import com.garlelia.common.log.DebugLog;

import java.util.HashMap;
import java.util.Set;

public class DownloadController {
	public static final String TAG = "DownloadController";
	private Context mContext;
	private DownloadManager mDownloadManager;
	/**
	 * Keyed by the id returned from enqueue. Entries leave only when the receiver sees a
	 * successful or failed status, and an empty map is what triggers unregistering the receiver
	 * and observer.
	 */
	private HashMap<Long, IDownloadResultListener> mDownloadListenerMap;
	/**
	 * Filled only for downloads started with notification info and never emptied here;
	 * updateProgress and the receiver look entries up by download id.
	 */
	private HashMap<Long, DownloadNotificationInfo> mDownloadNotificationInfoMap;
	private static DownloadController mInstance;
	private CompleteReceiver mCompleteReceiver;
	/**
	 * Written inside the synchronized initListener and unregisterListener, but read without the
	 * lock in startDownload and the receiver, hence volatile.
	 */
	private volatile boolean isListening = false;
	private DownloadChangeObserver mDownloadChangeObserver;
	/**
	 * Returned by getInt and getLong when a column can't be read, so a DownloadInfo field of -1001
	 * means the value was unreadable, not a real value.
	 */
	private static final int UNKNOWN_VALUE = -1001;

	private DownloadController() {
	}

	/**
	 * 获取下载控制类实例
	 * @return
	 */
	public static DownloadController getInstance() {
		// Created on the first call; every later call returns the same instance.
		if (null == mInstance) {
			mInstance = new DownloadController();
		}
		return mInstance;
	}

	/**
	 * 初始化控制类，传入全局Application上下文
	 * @param context
	 */
	public void init(Context context) {
		// A null context is ignored and leaves mDownloadManager null, so query and remove do
		// nothing and startDownload returns ERROR_UNABLE_START. The application context is kept so
		// the singleton does not hold onto an Activity.
		if (null != context) {
			mContext = context.getApplicationContext();
			mDownloadManager = (DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
		}
	}

	/**
	 * 初始化相关监听器
	 */
	private synchronized void initListener() {
		// Each registration is guarded by a null check, so a repeated call never registers the
		// same receiver or observer twice.
		if (null != mContext) {
			if (null == mCompleteReceiver) {
				mCompleteReceiver = new CompleteReceiver();
				mContext.registerReceiver(mCompleteReceiver, new IntentFilter(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}
			if (null == mDownloadChangeObserver) {
				mDownloadChangeObserver = new DownloadChangeObserver();
				mContext.getContentResolver().registerContentObserver(
						DownloadConstants.CONTENT_URI, true,
						mDownloadChangeObserver);
			}
		}
		isListening = true;
	}
	
	/**
	 * Nulling the fields lets the next initListener register fresh instances after a full stop.
	 */
	private synchronized void unregisterListener() {
		if (null != mContext) {
			if (null != mCompleteReceiver) {
				mContext.unregisterReceiver(mCompleteReceiver);
				mCompleteReceiver = null;
			}
			if (null != mDownloadChangeObserver) {
				mContext.getContentResolver().unregisterContentObserver(
						mDownloadChangeObserver);
				mDownloadChangeObserver = null;
			}
		}
		isListening = false;
	}

	/**
	 * 开始下载指定地址的文件,若不传入notificationInfo就不显示下载通知
	 * @param resultListener 下载结果回调
	 * @param notificationInfo 下载通知信息
	 * @param url 下载文件地址
	 * @return 下载id
	 */
	public long startDownload(String url,
			DownloadNotificationInfo notificationInfo,
			IDownloadResultListener resultListener) {
		// Stays the result when url is empty or init has not supplied a DownloadManager.
		long downloadId = DownloadErrorCode.ERROR_UNABLE_START;
		if (!TextUtils.isEmpty(url) && null != mDownloadManager) {
			// Listeners are registered before enqueue so the completion broadcast for this id
			// can't arrive unobserved.
			if (!isListening) {
				initListener();
			}
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			PackageManager pm = mContext.getPackageManager();
			// The system notification is hidden only when the app holds
			// DOWNLOAD_WITHOUT_NOTIFICATION; otherwise the request keeps its default visibility
			// alongside any custom notification.
			boolean permissionFlag = pm.checkPermission(
					"android.permission.DOWNLOAD_WITHOUT_NOTIFICATION",
					mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
			if (permissionFlag) {
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
			}
			downloadId = mDownloadManager.enqueue(request);
			if (null == mDownloadListenerMap) {
				mDownloadListenerMap = new HashMap<Long, IDownloadResultListener>();
			}
			// A null listener is still stored, so the id counts as tracked; the receiver returns
			// early for it without removing it.
			mDownloadListenerMap.put(downloadId, resultListener);
			if (null == mDownloadNotificationInfoMap) {
				mDownloadNotificationInfoMap = new HashMap<Long, DownloadNotificationInfo>();
			}
			if (null != notificationInfo) {
				mDownloadNotificationInfoMap.put(downloadId, notificationInfo);
				// The id must be set before showNotification, because the helper posts under
				// notificationInfo.getId().
				notificationInfo.setId(downloadId);
				DownloadNotificationHelper.showNotification(mContext, notificationInfo);
			}
		}
		return downloadId;
	}

	/**
	 * 取消下载
	 * @param downloadId
	 */
	public void remove(long downloadId) {
		// Only the DownloadManager entry and the posted notification are cleared; the id's entries
		// in both maps stay.
		if (null != mDownloadManager) {
			mDownloadManager.remove(downloadId);
		}
		if(null != mContext) {
			DownloadNotificationHelper.removeNotification(mContext, downloadId);
		}
	}

	/**
	 * 查询下载信息
	 * @param downloadId
	 * @return
	 */
	public DownloadInfo query(long downloadId) {
		DownloadInfo downloadInfo = null;
		if (null != mDownloadManager) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor cursor = null;
			// The finally block closes the cursor even if reading it throws.
			try {
				cursor = mDownloadManager.query(query);
				downloadInfo = obtainDownloadInfo(cursor);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return downloadInfo;
	}

	/**
	 * 从游标中提取下载信息
	 * @param cursor
	 * @return
	 */
	@SuppressLint("InlinedApi")
	private DownloadInfo obtainDownloadInfo(Cursor cursor) {
		DownloadInfo downloadInfo = null;
		// Returns null when the query matches no row, for example an unknown or removed id. Only
		// the first row is read, which is enough because the query filters by one id.
		if (null != cursor && cursor.moveToFirst()) {
			downloadInfo = new DownloadInfo();
			downloadInfo.setId(getLong(cursor, DownloadManager.COLUMN_ID));
			downloadInfo.setCurrentBytes(getInt(cursor,
					DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			downloadInfo.setTotalBytes(getInt(cursor,
					DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			downloadInfo.setDescription(getString(cursor,
					DownloadManager.COLUMN_DESCRIPTION));
			downloadInfo.setTitle(getString(cursor,
					DownloadManager.COLUMN_TITLE));
			downloadInfo.setLocalFilename(getString(cursor,
					DownloadManager.COLUMN_LOCAL_FILENAME));
			downloadInfo.setLocalUri(getString(cursor,
					DownloadManager.COLUMN_LOCAL_URI));
			downloadInfo.setStatus(getInt(cursor, DownloadManager.COLUMN_STATUS));
			downloadInfo.setReason(getInt(cursor, DownloadManager.COLUMN_REASON));
		}
		return downloadInfo;
	}

	/**
	 * 遍历所有需要更新的已下载的id，并依次更新进度
	 */
	private void updateProgress() {
		// Runs on every observer change, costing one DownloadManager query per tracked id.
		if (null != mDownloadListenerMap && !mDownloadListenerMap.isEmpty()) {
			Set<Long> idSet = mDownloadListenerMap.keySet();
			if (null != idSet) {
				IDownloadResultListener downloadResultListener;
				DownloadInfo downloadInfo;
				int downloadBytesSoFar;
				int totalBytes;
				for (Long id : idSet) {
					downloadResultListener = mDownloadListenerMap.get(id);
					downloadInfo = query(id);
					// Only running downloads report progress; pending, paused and finished ones
					// are skipped, and their final state is left to the receiver.
					if (null != downloadInfo
							&& DownloadManager.STATUS_RUNNING == downloadInfo
									.getStatus()) {
						downloadBytesSoFar = downloadInfo
								.getCurrentBytes();
						totalBytes = downloadInfo
								.getTotalBytes();
						// The notification refresh is nested inside this check, so an id with a
						// null listener gets no notification updates either.
						if (null != downloadResultListener) {
							// Holds back onProgress until both counts are nonzero, for example
							// while the total size is still 0 because it is not yet known.
							if (totalBytes != 0 && downloadBytesSoFar != 0) {
								downloadResultListener.onProgress(downloadInfo);
							}
							if (null != mDownloadNotificationInfoMap) {
								DownloadNotificationInfo notificationInfo = mDownloadNotificationInfoMap
										.get(id);
								if (null != notificationInfo) {
									notificationInfo.setCurrentBytes(downloadBytesSoFar);
									notificationInfo.setTotalBytes(totalBytes);
									DownloadNotificationHelper.showNotification(
											mContext, notificationInfo);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 从游标提取字符 异常中返回null
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	private String getString(Cursor cursor, String column) {
		String result = null;
		// Each getter calls moveToFirst itself, so it always reads row 0 whatever the cursor
		// position. A missing column (index -1) or another read failure is caught, logged and
		// yields null.
		if (null != cursor && !TextUtils.isEmpty(column)) {
			try {
				if (cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex(column));
				}
			} catch (Exception e) {
				DebugLog.e(TAG, "提取" + column + "出错");
			}
		}
		return result;
	}

	/**
	 * 从游标提取数字 异常时候返回UNKNOWN_VALUE
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	private int getInt(Cursor cursor, String column) {
		// Same pattern as getString; any failure yields UNKNOWN_VALUE.
		int result = UNKNOWN_VALUE;
		if (null != cursor && !TextUtils.isEmpty(column)) {
			try {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(cursor.getColumnIndex(column));
				}
			} catch (Exception e) {
				DebugLog.e(TAG, "提取" + column + "出错");
			}
		}
		return result;
	}

	/**
	 * 从游标提取数字 异常时候返回UNKNOWN_VALUE
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	private long getLong(Cursor cursor, String column) {
		// The int constant is widened, so a failure here also gives -1001.
		long result = UNKNOWN_VALUE;
		if (null != cursor && !TextUtils.isEmpty(column)) {
			try {
				if (cursor.moveToFirst()) {
					result = cursor.getLong(cursor.getColumnIndex(column));
				}
			} catch (Exception e) {
				DebugLog.e(TAG, "提取" + column + "出错");
			}
		}
		return result;
	}

	/**
	 * 下载结束监听类
	 * 
	 */
	class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Falls back to -1 when the broadcast carries no id; that only reaches the cleanup
			// check below.
			long completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Ids not in the listener map are ignored, but the broadcast still reaches the cleanup
			// check.
			if (null != mDownloadListenerMap) {
				Set<Long> downloadingIdSet = mDownloadListenerMap.keySet();
				if (null != downloadingIdSet
						&& downloadingIdSet.contains(completeDownloadId)) {
					IDownloadResultListener downloadResultListener = mDownloadListenerMap
							.get(completeDownloadId);
					if (null == downloadResultListener) {
						return;
					}
					// The status is re-queried because this broadcast fires for both outcomes. Any
					// status other than successful or failed leaves the entry tracked.
					DownloadInfo downloadInfo = query(completeDownloadId);
					if (null == downloadInfo) {
						return;
					}
					int status = downloadInfo.getStatus();
					if (DownloadManager.STATUS_SUCCESSFUL == status) {
						downloadResultListener.onSuccess(downloadInfo);
						// The entry is removed after onSuccess, so the listener runs while the id
						// is still tracked.
						mDownloadListenerMap.remove(completeDownloadId);
						// Read without a null check, relying on startDownload creating both maps
						// together. The notification is set to current = total so it shows
						// completion.
						DownloadNotificationInfo notificationInfo = mDownloadNotificationInfoMap.get(completeDownloadId);
						if(null != notificationInfo) {
							int totalBytes = downloadInfo.getTotalBytes();
							notificationInfo.setCurrentBytes(totalBytes);
							notificationInfo.setTotalBytes(totalBytes);
							DownloadNotificationHelper.showNotification(mContext, notificationInfo);
						}
					} else if (DownloadManager.STATUS_FAILED == status) {
						downloadResultListener.onError(downloadInfo);
						mDownloadListenerMap.remove(completeDownloadId);
					}
				}
				// Runs after every broadcast. Once no tracked ids remain, both listeners are
				// unregistered, and the next startDownload registers them again.
				if ((null == mDownloadListenerMap || mDownloadListenerMap
						.isEmpty()) && isListening) {
					unregisterListener();
				}
			}
		}
	}
	
	/**
	 * 文件下载进度观察者
	 */
	class DownloadChangeObserver extends ContentObserver {

		/**
		 * Creates a content observer on the main thread's handler.
		 */
		public DownloadChangeObserver() {
			// onChange runs on the main thread, where startDownload and the completion receiver
			// change the listener map.
			super(new Handler(Looper.getMainLooper()));
		}

		@Override
		public void onChange(boolean selfChange) {
			// Fires for any change under CONTENT_URI, including descendant URIs, and each change
			// triggers a full poll of the tracked ids.
			updateProgress();
		}

	}
}
