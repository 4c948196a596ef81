/*
 * Gathers device, app, screen, locale, channel and network facts for the rest of the app behind
 * one lazily created process-wide instance that holds the application context. Instance getters
 * fetch a value on first use and cache it in a field: device id, version code and name, screen
 * size, language, and channel id and name. Static helpers query Build, StatFs, ConnectivityManager
 * and TelephonyManager afresh on every call. Channel id and name both come from one bundled XML
 * asset read by readChannelConfig, which fills both fields in a single pass. Nothing here clears
 * these caches; only setChannelId and setHomeOn overwrite stored values, and apart from instance
 * creation no access is synchronized.
 */
package com.garlelia.common.enviroment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.view.WindowManager;

import com.garlelia.ability.simcard.SimInfoHelper;
import com.garlelia.common.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Environment
{

    private static final String TAG                 = "Environment";
    /**
     * Default asset path used by getChannelId(Context); getChannelName takes its path from the
     * caller, so both must name the same file for id and name to come from one source.
     */
    private static final String ASSET_CHANNEL_CONFIG = "config/viafly_channel_config.xml";                                          //默认渠道说明
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile Environment mInstance;                        //Single instance
    private Context     mContext;
    /**
     * -1 marks a version code that has not been read yet; any other value is returned as cached
     * without asking the PackageManager again.
     */
    private int         mVersion     = -1;
    private String      mVersionName = "";
    /**
     * An empty string means the id has not been loaded, so getChannelId reads the asset again on
     * every call while it stays empty, for example when the XML has no id element.
     */
    private String      mChannelId   = "";
    /**
     * null means the name has not been loaded; if the asset has no name element it stays null and
     * getChannelName parses the file on every call.
     */
    private String      mChannelName;
    private boolean     mIsHomeOn    = false;
    /**
     * Screen sizes use 0 for "not measured yet" and are filled by the first call to the matching
     * getter.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    private String mLanguage; //设备语言

    /**
     * 获取单例,使用前需要初始化
     */
    public static Environment getInstance(Context context)
    {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances. Only the first caller's context
        // is used, and later contexts are ignored.
        if (mInstance == null)
        {
            synchronized (Environment.class)
            {
                if (mInstance == null)
                {
                    // Storing the application context keeps a passed-in Activity from being held
                    // for the life of the process.
                    mInstance = new Environment(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private Environment(Context context)
    {
        mContext = context;
    }

    public String getChannelId(Context context)
    {
        // Uses the default asset path, so the asset is parsed only while no channel id is cached.
        return getChannelId(context.getApplicationContext(), ASSET_CHANNEL_CONFIG);
    }

    /**
     * get the mobile phone device signature<br>
     *
     * @return mobile phone device signature
     */
    private static String mDeviceId = null;

    public String getDeviceId()
    {
        if (TextUtils.isEmpty(mDeviceId))
        {
            mDeviceId = SimInfoHelper.getInstance(mContext).getDeviceId();
        }
        return mDeviceId;
    }

    /**
     * get the os version code.<br>
     *
     * @return os version code
     */
    public static int getOSVersionCode()
    {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSVersionName()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * get the phoneModel.<br>
     *
     * @return phoneModel
     */
    public static String getPhoneModel()
    {
        return Build.MODEL;
    }

    /**
     * get the screenWidth
     *
     * @return screenWidth
     */
    public int getScreenWidth(Context context)
    {
        // Only the width at the time of the first call, in whatever orientation the display had
        // then, is measured and kept.
        if (mScreenWidth == 0)
        {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
        }
        return mScreenWidth;
    }

    /**
     * get the mScreenHeight
     *
     * @return mScreenHeight
     */
    public int getScreenHeight(Context context)
    {
        // Cached like the width, from the same first-call display state.
        if (mScreenHeight == 0)
        {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }
        return mScreenHeight;

    }

    /**
     * get the my version code.<br>
     *
     * @return the version code
     */
    public int getMyVersionCode(Context context)
    {
        // Returns 0 rather than -1 when the package lookup throws, so callers never receive the
        // unread marker.
        int version = 0;
        try
        {
            if (mVersion == -1)
            {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                mVersion = info.versionCode;
            }
            version = mVersion;
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "getMyVersionCode()", e);
        }
        return version;
    }

    /**
     * get the my version name.<br>
     *
     * @return the version name
     */
    public String getMyVersionName()
    {
        try
        {
            // Uses the stored application context, unlike getMyVersionCode, which takes one. The
            // name is queried again while it is null or empty, and null is returned when the
            // lookup throws.
            if (TextUtils.isEmpty(mVersionName))
            {
                PackageManager manager = mContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
                mVersionName = info.versionName;
            }
            return mVersionName;
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "getMyVersionName()", e);
        }
        return null;
    }

    public static boolean isExternalStorageAvailable()
    {
        String extStorageState = android.os.Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED, so storage mounted read-only counts as unavailable.
        return extStorageState.equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * @return rom可用空间大小(MB)
     */
    public static long getRomAvailableSize()
    {
        // Free space on the data partition in whole megabytes, rounded down. For example, 1,000
        // free blocks of 4,096 bytes give 4,096,000 bytes, which is 4,000 after the first division
        // by 1024 and 3 after the second. Both factors are long, so the product does not overflow
        // int.
        String rootpath = android.os.Environment.getDataDirectory().getAbsolutePath();
        StatFs fs = new StatFs(rootpath);
		/* 重新查询一下可用空间 */
        fs.restat(rootpath);
        long romBlockSize = fs.getBlockSize(); // 获得 Rom的每个 block的大小
        long romAvailableBlocks = fs.getAvailableBlocks(); // 获得 Rom的空闲的 block的数量
        //num*blockSize 就是所有的空闲空间的大小
        return (romAvailableBlocks * romBlockSize) / 1024 / 1024;
    }

    /**
     * 网络环境是否是WIFI
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as not WiFi.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取网络类型名称和类型值
     *
     * @param context
     * @return
     */
    public static String getNetworkTypeName(Context context)
    {
        String type;
        // A null context yields an empty string instead of an exception.
        if (context == null)
            return "";

        // Stays NETWORK_TYPE_UNKNOWN when there is no telephony service, which produces
        // "UNKNOWN;0".
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

        TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null)
            networkType = manager.getNetworkType();

        switch (networkType)
        {
            case TelephonyManager.NETWORK_TYPE_CDMA:
                type = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                type = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                type = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                type = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                type = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                type = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                type = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                type = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                type = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                type = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                type = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                type = "HSPAP";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                type = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = "LTE";
                break;
            default:
                type = "UNKNOWN";
                break;
        }

        // Joins the name and the raw constant with a semicolon. For example, LTE gives "LTE;13",
        // and any type not listed above gives "UNKNOWN;" followed by its number.
        return new StringBuilder(type).append(";").append(networkType).toString();
    }

    /**
     * The asset is read only while the cached id is empty; once an id is loaded or set, the
     * configFile argument is ignored.
     */
    private String getChannelId(Context context, String configFile)
    {
        if (TextUtils.isEmpty(mChannelId))
        {
            readChannelConfig(context, configFile);
        }
        return mChannelId;
    }

    public String getChannelName(Context context, String configFile)
    {
        if (mChannelName == null)
        {
            readChannelConfig(context, configFile);
        }
        return mChannelName;
    }

    /**
     * Walks the XML with a pull parser and records in attrStatus whether the next text belongs to
     * an id element (1) or a name element (2). Any end tag resets it to 0, so text after a closing
     * tag is ignored. If the file holds several id or name elements, the last text read wins.
     */
    private void readChannelConfig(Context context, String configFile)
    {
        XmlPullParser pullParser = Xml.newPullParser();
        InputStream inputStream = null;
        try
        {
            // Failures to open the asset or set the parser input are only logged; the parse loop
            // still runs, its own exceptions are caught and logged, and fields not yet reached
            // keep their previous values.
            inputStream = context.getAssets().open(configFile);
            pullParser.setInput(inputStream, "utf-8");
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        try
        {
            int eventCode = pullParser.getEventType();
            int attrStatus = 0;
            while (eventCode != XmlPullParser.END_DOCUMENT)
            {
                switch (eventCode)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = pullParser.getName();
                        // Tag names are matched without regard to case, so <ID> and <Name> also
                        // count.
                        if (tagName.equalsIgnoreCase("id"))
                        {
                            attrStatus = 1;
                        }
                        else if (tagName.equalsIgnoreCase("name"))
                        {
                            attrStatus = 2;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        attrStatus = 0;
                        break;
                    case XmlPullParser.TEXT:
                        if (attrStatus == 1)
                        {
                            mChannelId = pullParser.getText();
                        }
                        else if (attrStatus == 2)
                        {
                            mChannelName = pullParser.getText();
                        }
                        break;
                }
                eventCode = pullParser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The asset stream is closed whether or not parsing succeeded.
            if (null != inputStream)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overrides the cached id. Setting it to null or an empty string makes the next
     * getChannelId(Context) read the asset again.
     */
    public void setChannelId(String channelId)
    {
        mChannelId = channelId;
    }

    public String getChannelId()
    {
        return mChannelId;
    }

    public boolean isHomeOn()
    {
        return mIsHomeOn;
    }

    public void setHomeOn(boolean isHomeOn)
    {
        mIsHomeOn = isHomeOn;
    }

    public String getLanguage(Context context)
    {
        // Read once from the resources' configuration; a later locale change is not seen by this
        // instance.
        if (TextUtils.isEmpty(mLanguage))
        {
            Locale locale = context.getResources().getConfiguration().locale;
            mLanguage = locale.getLanguage();
        }
        
        return mLanguage;
    }

    /**
     * 获取手机型号信息
     * 
     */
    public String getMobileBrand()
    {
        return Build.MODEL;
    }
    
    /**
     * 获取手机OS信息
     * 
     */
    public String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }
    /**
     * 获取网络类型
     * 
     * @param context
     * @return wap、wifi、2G、3G、4G、invalid、other
     */
    public static String getNetWorkType(Context context)
    {
        // Returns "invalid" when there is no connected active network. Otherwise it returns
        // "wifi", "wap" or a mobile generation, and it keeps "other" for connected types that are
        // neither WIFI nor MOBILE.
        String networkType = "other";
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected())
        {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI"))
                networkType = "wifi";
            else if (typeName.equalsIgnoreCase("MOBILE"))
            {
                // On a mobile connection, a non-empty system default proxy host yields "wap";
                // without one, the radio type decides between 2G, 3G, 4G and other.
                final String proxyHost = Proxy.getDefaultHost();
                if (TextUtils.isEmpty(proxyHost))
                    networkType = getMobileNetwork(context);
                else
                    networkType = "wap";
            }
        }
        else
        {
            networkType = "invalid";
        }
        return networkType;
    }

    /**
     * 获取移动网络制式
     * 
     * @param ctx
     * @return 2G、3G、4G、other
     */
    public static String getMobileNetwork(Context ctx)
    {
        // Maps radio types to generations; for example, HSPAP gives "3G", and any type not listed
        // falls to "other".
        String ret = "";

        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telephonyManager.getNetworkType();
        switch (networkType)
        {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                ret = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                ret = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                ret = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                ret = "other";
                break;
        }
        return ret;
    }
}
