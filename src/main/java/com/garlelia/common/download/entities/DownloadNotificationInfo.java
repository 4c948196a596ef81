/*
 * Carries what is needed to draw one download's notification: int ids for a layout, an icon
 * layout, an app icon and three views, a click intent and a delete intent, title and description
 * text, and progress counters. The constructor fills the id, intent and text fields. The
 * DownloadInfo, the byte counts and the id are not constructor arguments, so they start at null or
 * zero and must be set afterwards through their setters. Every field has a plain getter and
 * setter, with no checks or derived values.
 */
package com.garlelia.common.download.entities;

import android.content.Intent;

public class DownloadNotificationInfo
{

    /**
     * Not a constructor argument; stays null until setDownloadInfo is called.
     */
    private DownloadInfo mDownloadInfo;

    private int mNotificationLayoutId;

    private int mIconLayoutId;

    private int appIconId;

    private Intent mClickIntent;

    private Intent mDeleteIntent;

    private int mTitleId;

    private int mProgressId;

    private int mProgressTxtId;

    private String mTitle;

    private String mDescription;

    /**
     * Progress counters start at 0 and change only through their setters; nothing here relates
     * them to each other or to mDownloadInfo.
     */
    private int mCurrentBytes;

    private int mTotalBytes;

    /**
     * Left at 0 until setId is called, since the constructor does not take an id.
     */
    private long mId;

    /**
     * Callers must follow the parameter order, in which progressId comes before progressTxtId; the
     * body assigns those two in the opposite order, which has no effect on the result.
     */
    public DownloadNotificationInfo(int notificationLayoutId, int iconLayoutId, int appIconId, Intent clickIntent,
                                    Intent deleteIntent, int titleId, int progressId, int progressTxtId, String title,
                                    String description)
    {
        this.mNotificationLayoutId = notificationLayoutId;
        this.mIconLayoutId = iconLayoutId;
        this.appIconId = appIconId;
        this.mClickIntent = clickIntent;
        this.mDeleteIntent = deleteIntent;
        this.mTitleId = titleId;
        this.mProgressTxtId = progressTxtId;
        this.mProgressId = progressId;
        this.mTitle = title;
        this.mDescription = description;

    }

    public DownloadInfo getDownloadInfo()
    {
        return mDownloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo)
    {
        this.mDownloadInfo = downloadInfo;
    }

    public int getNotificationLayoutId()
    {
        return mNotificationLayoutId;
    }

    public void setNotificationLayoutId(int mNotificationLayoutId)
    {
        this.mNotificationLayoutId = mNotificationLayoutId;
    }

    public int getIconLayoutId()
    {
        return mIconLayoutId;
    }

    public void setIconLayoutId(int mIconLayoutId)
    {
        this.mIconLayoutId = mIconLayoutId;
    }

    public int getAppIconId()
    {
        return appIconId;
    }

    public void setAppIconId(int appIconId)
    {
        this.appIconId = appIconId;
    }

    public Intent getClickIntent()
    {
        return mClickIntent;
    }

    public void setClickIntent(Intent mClickIntent)
    {
        this.mClickIntent = mClickIntent;
    }

    public Intent getDeleteIntent()
    {
        return mDeleteIntent;
    }

    public void setDeleteIntent(Intent mDeleteIntent)
    {
        this.mDeleteIntent = mDeleteIntent;
    }

    public int getTitleId()
    {
        return mTitleId;
    }

    public void setTitleId(int mTitleId)
    {
        this.mTitleId = mTitleId;
    }

    public int getProgressId()
    {
        return mProgressId;
    }

    public void setProgressId(int mProgressId)
    {
        this.mProgressId = mProgressId;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String mTitle)
    {
        this.mTitle = mTitle;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String mDescription)
    {
        this.mDescription = mDescription;
    }

    public int getCurrentBytes()
    {
        return mCurrentBytes;
    }

    public void setCurrentBytes(int mCurrentBytes)
    {
        this.mCurrentBytes = mCurrentBytes;
    }

    public int getTotalBytes()
    {
        return mTotalBytes;
    }

    public void setTotalBytes(int mTotalBytes)
    {
        this.mTotalBytes = mTotalBytes;
    }

    public long getId()
    {
        return mId;
    }

    public void setId(long mId)
    {
        this.mId = mId;
    }

    public int getProgressTxtId()
    {
        return mProgressTxtId;
    }

    public void setProgressTxtId(int mProgressTxtId)
    {
        this.mProgressTxtId = mProgressTxtId;
    }

}
