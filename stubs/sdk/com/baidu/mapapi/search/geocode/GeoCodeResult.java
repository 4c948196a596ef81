// Stand-in of the Baidu map search's geocoding result; the app asks only for reverse geocoding, so
// the stand-in never delivers one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
