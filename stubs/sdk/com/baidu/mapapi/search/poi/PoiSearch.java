// Stand-in of the Baidu map search's place search, with no map server: searchInCity looks the
// keyword up in the names and addresses of the place list that ships with the stand-in (PlaceList)
// and answers the listener later on the main thread, as the real search does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Places of the city whose name or address holds the keyword, at most pageCapacity of them;
     * if the city has none but other cities do, AMBIGUOUS_KEYWORD with those cities.
     */
    public void searchInCity(PoiCitySearchOption option) {
        String keyword = option.mKeyword == null ? "" : option.mKeyword.trim();
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        List<CityInfo> otherCities = new ArrayList<CityInfo>();
        for (PlaceList.Place p : PlaceList.all()) {
            if (keyword.isEmpty() || !p.name.contains(keyword) && !p.address.contains(keyword)) {
                continue;
            }
            if (PlaceList.sameCity(p.city, option.mCity)) {
                if (found.size() < option.mPageCapacity) {
                    PoiInfo info = new PoiInfo();
                    info.name = p.name;
                    info.address = p.fullAddress();
                    info.location = new LatLng(p.latitude, p.longitude);
                    found.add(info);
                }
            } else if (!containsCity(otherCities, p.city)) {
                CityInfo city = new CityInfo();
                city.city = p.city;
                otherCities.add(city);
            }
        }
        final PoiResult result = new PoiResult();
        if (!found.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.mAllPoi = found;
        } else if (!otherCities.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.mSuggestCityList = otherCities;
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }

    /** No result reaches the listener after this. */
    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static boolean containsCity(List<CityInfo> cities, String city) {
        for (CityInfo c : cities) {
            if (c.city.equals(city)) {
                return true;
            }
        }
        return false;
    }
}
