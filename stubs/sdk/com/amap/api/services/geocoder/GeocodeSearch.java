// Stand-in of the AMap geocoding search; the app only declares a field of this type and never
// searches with it (the Baidu map search stand-in does the app's geocoding).
package com.amap.api.services.geocoder;

public class GeocodeSearch {
}
