/*
 * Callbacks that DownloadController invokes with a freshly queried DownloadInfo for progress,
 * success or failure.
 */
package com.garlelia.common.download;

import com.garlelia.common.download.entities.DownloadInfo;

/**
 * 下载结果监听器
 *
 */
public interface IDownloadResultListener {
	public void onSuccess(DownloadInfo info);
	public void onError(DownloadInfo info);
	public void onProgress(DownloadInfo info);
}
