/*
 * Groups download error codes as static int constants; only one is defined.
 */
package com.garlelia.common.download.entities;

public class DownloadErrorCode
{
    /** 无法启动下载的错误码 */
    public static final int ERROR_UNABLE_START = -1000;
}
