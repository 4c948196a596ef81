// Stand-in of the Baidu location SDK's fix, as LocationClient reports it: how it was obtained (or
// why it failed), the coordinates and, when asked for, the address.
package com.baidu.location;

public class BDLocation {
    /**
     * Baidu's SDK uses other numbers; compare by constant only.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    int mLocType;
    double mLatitude;
    double mLongitude;
    String mCity;
    String mDistrict;
    String mAddrStr;

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAddrStr() {
        return mAddrStr;
    }
}
