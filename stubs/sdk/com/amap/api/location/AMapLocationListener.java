// Stand-in of the AMap location SDK's listener: Android's location listener plus AMap's own fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
