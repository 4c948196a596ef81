/*
 * Holds the fields of one notification and turns them into a platform Notification on demand.
 * getNotification copies the icon, flags, defaults and time, and uses the title as both the ticker
 * and the content title, with the description as the content text. The id is not put on the
 * Notification; NotificationController.postNotification passes it to generateId to pick the
 * posting id.
 */
package com.garlelia.common.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationItem{
    private String mDescription;
    
    private String mTitle;

    /**
     * Used only by callers such as NotificationController as the pkgId part of the notification
     * key.
     */
    private long mId;
    
    private int mFlag;
    
    private int mIconId;

    private int mDefaults;
    
    private PendingIntent mPendingIntent;
    
    private long mWhen;

    public Notification getNotification(Context context) {
        Notification notification = new Notification();
        notification.icon = mIconId;
        notification.tickerText = mTitle;
        // Flags and defaults replace the Notification's values outright instead of being OR-ed in.
        notification.flags = mFlag;
        notification.defaults = mDefaults;
        notification.when = mWhen;
        // Without a PendingIntent, an immutable one is created from an empty Intent and stored in
        // the field, so later calls reuse it.
        if (mPendingIntent == null) {
            Intent intent = new Intent();
            mPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        notification.setLatestEventInfo(context, mTitle, mDescription, mPendingIntent);
        
        return notification;
    }
    
    public void setId(long id) {
        mId = id;
    }
    
    public long getId() {
        return mId;
    }
    
    public void setDescription(String description) {
        mDescription = description;
    }
    
    public String getDescription() {
        return mDescription;
    }
    
    public void setFlag(int flag) {
        mFlag = flag;
    }
    
    public int getFlag() {
        return mFlag;
    }
    
    public void setIconId(int iconId) {
        mIconId = iconId;
    }
    
    public int getIconId() {
        return mIconId;
    }
    
    public void setTitle(String title) {
        mTitle = title;
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    public void setDefaults(int defaults) {
        mDefaults = defaults;
    }
    
    public int getDefaults() {
        return mDefaults;
    }
    
    public void setPendingIntent(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
    }
    
    public PendingIntent getPendingIntent() {
        return mPendingIntent;
    }

    public void setWhen(long when) {
        mWhen = when;
    }

    public long getWhen() {
        return mWhen;
    }

}
