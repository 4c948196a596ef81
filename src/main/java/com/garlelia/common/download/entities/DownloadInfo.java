/*
 * Plain mutable holder for one download record: its id, byte progress, text fields, local file
 * location, status and reason. The setters store values unchecked, and each field stays 0 or null
 * until it is set.
 */
package com.garlelia.common.download.entities;

/**
 * 从DownloadManager查询到的一条下载记录
 */
public class DownloadInfo
{
    private long mId;

    /**
     * Bytes received so far; as an int it holds at most 2,147,483,647, the same limit as
     * mTotalBytes.
     */
    private int mCurrentBytes;

    private int mTotalBytes;

    private String mDescription;

    private String mTitle;

    /**
     * The local file name and the local URI are separate fields and are set independently.
     */
    private String mLocalFilename;

    private String mLocalUri;

    /**
     * Status and reason are kept as raw ints; this class gives them no meaning of its own.
     */
    private int mStatus;

    private int mReason;

    public long getId()
    {
        return mId;
    }

    public void setId(long id)
    {
        this.mId = id;
    }

    public int getCurrentBytes()
    {
        return mCurrentBytes;
    }

    public void setCurrentBytes(int currentBytes)
    {
        this.mCurrentBytes = currentBytes;
    }

    public int getTotalBytes()
    {
        return mTotalBytes;
    }

    public void setTotalBytes(int totalBytes)
    {
        this.mTotalBytes = totalBytes;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        this.mDescription = description;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        this.mTitle = title;
    }

    public String getLocalFilename()
    {
        return mLocalFilename;
    }

    public void setLocalFilename(String localFilename)
    {
        this.mLocalFilename = localFilename;
    }

    public String getLocalUri()
    {
        return mLocalUri;
    }

    public void setLocalUri(String localUri)
    {
        this.mLocalUri = localUri;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public void setStatus(int status)
    {
        this.mStatus = status;
    }

    public int getReason()
    {
        return mReason;
    }

    public void setReason(int reason)
    {
        this.mReason = reason;
    }
}
