/*
 * Maps a class name and a long id to an int notification id, then posts and cancels through the
 * system NotificationManager using that mapping. generateId holds the mapping, which lasts until
 * the pair is removed or all entries are cleared. It also probes the platform's default
 * notification title and content text colours, once and lazily. A single instance holds the first
 * Context passed to getInstance.
 */
package com.garlelia.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.log.DebugLog;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationController {
    private static final String TAG = NotificationController.class.getSimpleName();
    private NotificationManager mNotificationManager;
    /**
     * Key is className concatenated with pkgId; value is the int id posted for it.
     */
    private ConcurrentHashMap<String, Integer> mNotificationMap;
    private Random mRandom;
    private Context mContext;
    /**
     * Created from the first Context given; Contexts passed to later getInstance calls are
     * ignored.
     */
    private static NotificationController mInstance;
    private boolean mGetTitleColor;
    private int mDefTitleColor;
    private int mDefContentColor;

    private NotificationController(Context context) {
        mContext = context;
        mRandom = new Random();
        mNotificationMap = new ConcurrentHashMap<String, Integer>();
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    public static NotificationController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotificationController(context);
        }
        
        return mInstance;
    }
    
    /**
     * Keys are plain concatenations, so ("A", 12) and ("A1", 2) both become "A12" and share an id.
     * An unknown key first tries pkgId truncated to int, so 4294967297 becomes 1. If another key
     * already owns that value, random ints are drawn until one is unused. The chosen id is stored,
     * so repeat calls return it.
     */
    private int generateId(String className, long pkgId) {
        String mapId = className + pkgId;
        Integer id = mNotificationMap.get(mapId);
        if (id == null) {
            int tmpId = (int)pkgId;
            while (mNotificationMap.containsValue(tmpId)) {
                tmpId = mRandom.nextInt();
            }
            id = tmpId;
            mNotificationMap.put(mapId, id);
        }
        
        return id;
    }
    
    public void removeNotificationId(String className, long pkgId) {
        mNotificationMap.remove(className + pkgId);
    }
    
   public void removeAllNotificationId() {
       mNotificationMap.clear();
   }
    
    public void postNotification(String className, NotificationItem notificationItem) {
        DebugLog.d(TAG, "postNotification");
        int id = generateId(className, notificationItem.getId());
        mNotificationManager.notify(id, notificationItem.getNotification(mContext)); 
    }
    
    public void postNotification(String className, long pkgId, Notification notification) {
        DebugLog.d(TAG, "postNotification");
        int id = generateId(className, pkgId);
        mNotificationManager.notify(id, notification); 
    }
    
    /**
     * For a pair not yet mapped, generateId creates an entry that is removed at once, so the
     * cancel targets the id just chosen.
     */
    public void cancelNotification(String className, long pkgId) {
        DebugLog.d(TAG, "cancelNotification id = " + pkgId);
        int id = generateId(className, pkgId);
        removeNotificationId(className, pkgId);
        mNotificationManager.cancel(id);
    }
    
   /**
    * Cancels every mapped id, then forgets them all.
    */
   public void cancelAllNotifications() {
       DebugLog.d(TAG, "cancelAllNotifications");
       if (mNotificationMap != null && mNotificationMap.size() > 0) {
           Iterator<String> iterator = mNotificationMap.keySet().iterator();
           while (iterator.hasNext()) {
               mNotificationManager.cancel(mNotificationMap.get(iterator.next()));
           }
       }
       removeAllNotificationId();
   }
   
   /**
    * One shared flag guards both colour getters, so a single probe fills both values. If the probe
    * fails, both are opaque white and it is never retried.
    */
   public int getDefNotificationTitleColor() {
       if (!mGetTitleColor) {    
           getNotificationColor();
           mGetTitleColor = true;
       }
       
       return mDefTitleColor;
   }
   
   
   public int getDefNotificationContentColor() {
       if (!mGetTitleColor) {
           getNotificationColor();
           mGetTitleColor = true;
       }
       
       return mDefContentColor;
   }
   
   
   /**
    * Marker texts used to find the title and content TextViews in the inflated default layout.
    */
   private final String TEST_NOTIFICATION_TITLE = "TEST_TITLE";
   private final String TEST_NOTIFICATION_CONTENT = "TEST_CONTENT";
   public final int UNKNOW_COLOR = 0;
   /**
    * Inflates the platform's default notification layout filled with marker texts, then reads the
    * colours of the views showing them. Any exception gives both colours opaque white.
    */
   private void getNotificationColor() {
       try {
           Notification ntf = new Notification();
           ntf.setLatestEventInfo(mContext, TEST_NOTIFICATION_TITLE, TEST_NOTIFICATION_CONTENT, null);
           
           LinearLayout group = new LinearLayout(mContext);
           // apply inflates the RemoteViews into real views, with a throwaway LinearLayout as the
           // parent.
           ViewGroup contentView = (ViewGroup) ntf.contentView.apply(mContext, group);    
           
           getTextColor(contentView);
       }catch(Exception e) {
           mDefTitleColor = mDefContentColor = 0xffffffff;
       }
       
   }

   /**
    * Walks the view tree depth-first and takes each colour from the TextView whose text matches a
    * marker. If a marker is never found, its colour stays 0.
    */
   private void getTextColor(ViewGroup gp) {
       int cc = gp.getChildCount();
       for (int i = 0; i < cc; ++i) {
           if (gp.getChildAt(i) instanceof TextView) {
               TextView text = (TextView) gp.getChildAt(i);
               String szText = text.getText().toString();
               if (TEST_NOTIFICATION_TITLE.equals(szText)) {
                   mDefTitleColor = text.getTextColors().getDefaultColor();
               } else if (TEST_NOTIFICATION_CONTENT.equals(szText)) {
                   mDefContentColor = text.getTextColors().getDefaultColor();
               }
           } else if (gp.getChildAt(i) instanceof ViewGroup) {
               getTextColor((ViewGroup) gp.getChildAt(i));
           }
       }
   }
}
