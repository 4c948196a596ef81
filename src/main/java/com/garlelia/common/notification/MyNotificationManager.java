/*
 * Builds and shows the app's notifications. createNotification copies the layout, view and icon
 * resource ids into static fields and gets the system NotificationManager. It then builds an
 * Intent to gotoClass that carries msgType. On Lollipop and later it shows a big-text
 * NotificationCompat notification; below that it fills a custom RemoteViews layout. Both paths
 * post under id 1, so each call replaces the notification shown before it. The two getNotice
 * overloads only build and return a Notification, with click and delete intents; the progress
 * variant takes its text colours from NotificationController.
 */
package com.garlelia.common.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.garlelia.common.log.DebugLog;

public class MyNotificationManager {
    
    private static final String TAG = MyNotificationManager.class.getSimpleName();
    
    /**
     * Shared by the show methods and reassigned from the Context on every createNotification call,
     * so they must run after it.
     */
    static NotificationManager notificationManager;
    
    /**
     * Resource ids from the most recent createNotification call; showNormalNotText reads these
     * statics rather than taking parameters.
     */
    static int layoutId,imageId,titleId,textId,imageIcon;
    
    /**
     * Starts at 1 and is incremented before each pre-Lollipop post, so the first badge number
     * shown is 2; nothing resets it.
     */
    static int messageNum = 1;
    
    public static void createNotification(Context context, String belowTicker, String bigTicker,String title, String content, String msgType,
            String Value,String path,Class gotoClass, int icon, int layout_id,int image_id,int title_id,int text_id) {


        layoutId=layout_id;
        imageId=image_id;
        titleId=title_id;
        textId=text_id;
        imageIcon=icon;
        // The statics above are assigned before either show method runs, because both read them
        // instead of their own arguments.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Intent notificationIntent = null;
        notificationIntent = new Intent(context,gotoClass);
        // msgType is the only extra put on the Intent.
        notificationIntent.putExtra("PUSH_MSG_TYPE", msgType);
        
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showBigNotText(context, belowTicker, bigTicker, title, content, notificationIntent);
        } else {
            showNormalNotText(context, belowTicker, title, content, notificationIntent);
        }
    }

    private static void showBigNotText(Context context, String belowTicker, String bigTicker, String title, String content,
            Intent notificationIntent) {
        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
        // belowTicker becomes the expanded title and bigTicker the expanded body, while title and
        // content fill the collapsed view.
        bigtext.setBigContentTitle(belowTicker).bigText(bigTicker);
        // imageIcon serves as the small icon and, decoded into a Bitmap, as the large icon.
        Notification n = new NotificationCompat.Builder(context).setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                imageIcon)).setSmallIcon(imageIcon).setContentTitle(title).setContentText(content).setStyle(bigtext)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).build();
        // Request code 0 with FLAG_UPDATE_CURRENT resolves to the same PendingIntent for every
        // Intent to the same component and replaces its extras. A tap on an older notification
        // therefore delivers the newest msgType.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The click target is set on the public field after build().
        n.contentIntent = contentIntent;

        notificationManager.notify(1, n);
    }

    @SuppressLint("NewApi")
    private static void showNormalNotText(Context context, String belowTicker, String title, String content,
            Intent notificationIntent) {
        messageNum=messageNum+1;
       
        int NOTIFICATION_ID = 1;
        
        int icon = imageIcon;
        CharSequence tickerText = belowTicker;
        long when = System.currentTimeMillis();  
        
            Notification notification = new Notification(icon, tickerText, when);  
            
           
            // The layout and its child view ids come from the statics set by createNotification.
            RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);  
            contentView.setImageViewResource(imageId, imageIcon);  
            contentView.setTextViewText(titleId, title);
            contentView.setTextViewText(textId, content);  
            notification.contentView = contentView; 
            // From Jelly Bean on, the expanded view reuses the same RemoteViews, so the expanded
            // and collapsed notifications look alike.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                notification.bigContentView = contentView;
            }
              
            PendingIntent contentIntent = PendingIntent.getActivity(context , 0, notificationIntent,  
                    PendingIntent.FLAG_UPDATE_CURRENT);  
            notification.number = messageNum;
            notification.contentIntent = contentIntent;  
            notification.flags|= Notification.FLAG_AUTO_CANCEL;  
            notification.defaults |= Notification.DEFAULT_LIGHTS;  
            notification.defaults |= Notification.DEFAULT_VIBRATE;  
            notification.defaults |= Notification.DEFAULT_SOUND;  
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager.notify(NOTIFICATION_ID, notification); 
    }
    
    /**
     * Builds and returns a notification without posting it; a null clickIntent becomes an empty
     * Intent, and the delete PendingIntent is set only when deleteIntent is non-null.
     */
    public static Notification getNotice(Context context, int iconId, Intent clickIntent, 
            Intent deleteIntent, String title, String content) {
        Intent intent = clickIntent != null ? clickIntent : new Intent();
        // A when of 0 gives the notification a timestamp of the epoch.
        Notification notice = new Notification(iconId, content, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                0, intent, PendingIntent.FLAG_IMMUTABLE);
        
        notice.setLatestEventInfo(context, title, content, pendingIntent);
        if (deleteIntent != null) {
            pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    0, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
            notice.deleteIntent = pendingIntent;
        }
        notice.flags |= Notification.FLAG_AUTO_CANCEL;
        return notice;
    }
    
    /**
     * Builds an ongoing progress notification from a custom layout whose title, icon, percentage
     * text and progress bar ids are all passed in by the caller.
     */
    @SuppressWarnings("deprecation")
    public static Notification getNotice(Context context, int mainLayoutId, int normalNotificationViewId,
            int normalSmallIconId, Intent clickIntent, Intent deleteIntent, int normalContextId, 
            String title, String content, long downloadSize, long totalSize, int normalRatePbId, 
            int normalRateTextId) {
       
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                normalNotificationViewId);
        remoteViews.setTextViewText(normalContextId, title);
        // If reading the platform title colour throws, the title falls back to opaque white.
        try {
            remoteViews.setTextColor(normalContextId,
                    NotificationController.getInstance(context).getDefNotificationTitleColor());
        }catch (Exception e) {
            remoteViews.setTextColor(normalContextId, 0xffffffff);
        }
        remoteViews.setImageViewResource(mainLayoutId, normalSmallIconId);
        
        
        // The percentage is computed in long arithmetic before the int cast, so large byte counts
        // don't overflow. For example, 512 of 2048 gives 51200 / 2048 = 25 and the text "25%". A
        // totalSize of 0 or below shows an indeterminate bar and leaves the rate text unchanged.
        if (totalSize > 0) {
            int progress = (int)(100 * downloadSize / totalSize);
            String status = progress + "%";
            DebugLog.setDebugLogging(true);
            DebugLog.d(TAG, "progress" +status);
            remoteViews.setTextViewText(normalRateTextId, status);
            remoteViews.setProgressBar(normalRatePbId, 100, progress, false);
        } else {
            remoteViews.setProgressBar(normalRatePbId, 100, 0, true);
        }

        DebugLog.d(TAG,"color: " +NotificationController.getInstance(context).getDefNotificationContentColor());
        // Unlike the title colour, this lookup has no fallback of its own.
        remoteViews.setTextColor(normalRateTextId, 
                    NotificationController.getInstance(context).getDefNotificationContentColor());
        
        Notification notice = new Notification(normalSmallIconId, content, 0);
        Intent intent = clickIntent != null ? clickIntent : new Intent();
        PendingIntent contentIntent = 
                PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notice.contentIntent = contentIntent;
        notice.contentView = remoteViews;
        
        if (deleteIntent != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    0, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
            notice.deleteIntent = pendingIntent;
        }
        // Ongoing notifications cannot be swiped away, and no auto-cancel flag is set, so the
        // caller must cancel this notification.
        notice.flags |= Notification.FLAG_ONGOING_EVENT;
        
        return notice;
        
    }   
}
