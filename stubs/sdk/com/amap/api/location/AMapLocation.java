// Stand-in of the AMap location SDK's fix: an Android location with its province and city. The app
// requests no AMap fixes (see LocationManagerProxy), so none is ever made.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String mProvince;
    String mCity;

    AMapLocation(String provider) {
        super(provider);
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }
}
