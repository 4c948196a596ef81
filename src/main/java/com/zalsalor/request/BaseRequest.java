/*
 * Static helpers for shared request settings. One builds the common parameter map sent with
 * requests from device, build and app information. The others create image options that set a
 * placeholder and an error drawable, with one variant that also sets a radius.
 */
package com.zalsalor.request;

import android.content.Context;
import android.os.Build;

import com.garlelia.common.enviroment.Environment;
import com.garlelia.common.http.image.ImageRequestOption;
import com.zalsalor.activity.R;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

    /**
     * Each call builds a new map, so callers can add their own parameters without affecting other
     * requests.
     */
    public static Map<String, String> getRequestBaseParams(Context context) {
        Map<String, String> comParams = new HashMap<String, String>();
        comParams.put(BusinessTag.platform, RequestConstant.PLATE_VALUE);
        comParams.put(BusinessTag.osVersion, Build.VERSION.RELEASE);
        comParams.put(BusinessTag.deviceName, Build.MODEL);
        comParams.put(BusinessTag.deviceID, Environment.getInstance(context).getDeviceId());
        // The push id is the device id prefixed with "Seller", so device id "abc123" gives
        // "Sellerabc123".
        comParams.put(BusinessTag.pushID, "Seller" + Environment.getInstance(context).getDeviceId());
        comParams.put(BusinessTag.appName, context.getString(R.string.request_appname));
        comParams.put(BusinessTag.currentVersion, Environment.getInstance(context).getMyVersionName());
        comParams.put(BusinessTag.channel, Environment.getInstance(context).getChannelId());
        // Only the language code of the current locale is sent, for example "zh" and not "zh_CN".
        comParams.put(BusinessTag.language, context.getResources().getConfiguration().locale.getLanguage());
        return comParams;
    }

    public static ImageRequestOption getDefaultImageOption(Context context) {
        ImageRequestOption imageRequestOption = new ImageRequestOption();
        imageRequestOption.setDefaultImage(R.drawable.ic_launcher);
        imageRequestOption.setErrorImage(R.drawable.ic_launcher);
        return imageRequestOption;
    }

    public static ImageRequestOption getUserDefaultImageOption(Context context) {
        ImageRequestOption imageRequestOption = new ImageRequestOption();
        imageRequestOption.setDefaultImage(R.drawable.head_portrait);
        imageRequestOption.setErrorImage(R.drawable.head_portrait);
        return imageRequestOption;
    }

    /**
     * The same drawable id serves as both the placeholder and the error image.
     */
    public static ImageRequestOption getDefaultImageOptions(Context context,int id) {
        ImageRequestOption imageRequestOption = new ImageRequestOption();
        imageRequestOption.setDefaultImage(id);
        imageRequestOption.setErrorImage(id);
        return imageRequestOption;
    }

    /**
     * Starts from the launcher-icon defaults and only adds a radius of 100.
     */
    public static ImageRequestOption getRoundImageOption(Context context) {
        ImageRequestOption imageRequestOption = getDefaultImageOption(context);
        imageRequestOption.setRadius(100);
        return imageRequestOption;
    }

}
