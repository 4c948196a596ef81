// Stand-in of the Baidu location SDK's client, a device: start() reports a fix, on the main thread,
// taken from the system properties location.lat and location.lon (default: a place in Hangzhou,
// 30.2588, 120.1694) and location.type (gps, network, offline, or the failures servererror,
// networkexception, criteriaexception; default gps). Its address is that of the nearest place of
// the map search stand-in's place list.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] TYPES = {"gps", "network", "offline", "servererror",
            "networkexception", "criteriaexception"};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        String type = System.getProperty("location.type", "gps");
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                location.mLocType = BDLocation.TypeGpsLocation + i;
            }
        }
        if (location.mLocType == 0) {
            throw new IllegalArgumentException("location.type: " + type);
        }
        if (location.mLocType >= BDLocation.TypeServerError) {
            return location;
        }
        location.mLatitude = Double.parseDouble(System.getProperty("location.lat", "30.2588"));
        location.mLongitude = Double.parseDouble(System.getProperty("location.lon", "120.1694"));
        if (mOption.mIsNeedAddress) {
            PlaceList.Place place = PlaceList.nearest(location.mLatitude, location.mLongitude);
            location.mCity = place.city;
            location.mDistrict = place.district;
            location.mAddrStr = place.fullAddress();
        }
        return location;
    }
}
