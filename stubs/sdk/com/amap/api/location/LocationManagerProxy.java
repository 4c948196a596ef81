// Stand-in of the AMap location SDK's manager, a device. The app only stops it (and never obtains
// one: its field stays null), so it has no updates to remove and nothing to release.
package com.amap.api.location;

public class LocationManagerProxy {

    public void removeUpdates(AMapLocationListener listener) {
    }

    public void destroy() {
    }
}
