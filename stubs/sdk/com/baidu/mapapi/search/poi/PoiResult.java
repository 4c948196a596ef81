// Stand-in of the Baidu map search's city search result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Unlike the Baidu class, only these two getters exist.
 */
public class PoiResult extends SearchResult {
    List<PoiInfo> mAllPoi;
    List<CityInfo> mSuggestCityList;

    public List<PoiInfo> getAllPoi() {
        return mAllPoi;
    }

    public List<CityInfo> getSuggestCityList() {
        return mSuggestCityList;
    }
}
