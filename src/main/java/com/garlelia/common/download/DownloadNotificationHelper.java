/*
 * Builds a custom download notification from DownloadNotificationInfo through
 * MyNotificationManager.getNotice and posts or removes it through NotificationController. Both
 * methods use this class's name as the tag and the download id as the notification id, so
 * removeNotification targets exactly what showNotification posted.
 */
package com.garlelia.common.download;

import android.app.Notification;
import android.content.Context;

import com.garlelia.common.download.entities.DownloadNotificationInfo;
import com.garlelia.common.log.DebugLog;
import com.garlelia.common.notification.MyNotificationManager;
import com.garlelia.common.notification.NotificationController;

/**
 * 下载通知辅助类
 */
public class DownloadNotificationHelper {
	public static final String TAG = "DownloadNotificationHelper";

	/**
	 * 显示下载通知
	 * @param context
	 */
	public static void showNotification(Context context,
			DownloadNotificationInfo notificationInfo) {
		// A null context or null info does nothing.
		if (null != context && null != notificationInfo) {
			Notification notification = null;
			// Any exception while building is logged and swallowed, leaving notification null, so
			// nothing is posted and the caller gets no failure signal.
			try {
				notification = MyNotificationManager.getNotice(context,
						notificationInfo.getIconLayoutId(),
						notificationInfo.getNotificationLayoutId(),
						notificationInfo.getAppIconId(),
						notificationInfo.getClickIntent(),
						notificationInfo.getDeleteIntent(),
						notificationInfo.getTitleId(),
						notificationInfo.getTitle(),
						notificationInfo.getDescription(),
						notificationInfo.getCurrentBytes(),
						notificationInfo.getTotalBytes(),
						notificationInfo.getProgressId(),
						notificationInfo.getProgressTxtId());
			} catch (Exception e) {
				DebugLog.e(TAG, "创建通知栏对象出错");
			}
			if(null != notification) {
				// Uses the same tag and id pair that removeNotification cancels.
				NotificationController.getInstance(context).postNotification(DownloadNotificationHelper.class.getName(), notificationInfo.getId(), notification);
			}
		}
	}
	
	/**
	 * 取消显示下载通知
	 * @param context
	 */
	public static void removeNotification(Context context, long downloadId) {
		if(null != context) {
			NotificationController.getInstance(context).removeNotificationId(DownloadNotificationHelper.class.getName(), downloadId);
		}
	}
}
