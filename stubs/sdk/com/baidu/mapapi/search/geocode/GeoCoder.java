// Stand-in of the Baidu map search's geocoder, with no map server: reverseGeoCode names a point by
// the nearest place of the list that ships with the stand-in (PlaceList), answering the listener
// later on the main thread, as the real search does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.mLocation == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PlaceList.Place p = PlaceList.nearest(option.mLocation.latitude, option.mLocation.longitude);
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.mAddress = p.fullAddress();
            result.mAddressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.mAddressDetail.province = p.province;
            result.mAddressDetail.city = p.city;
            result.mAddressDetail.district = p.district;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /** No result reaches the listener after this. */
    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
