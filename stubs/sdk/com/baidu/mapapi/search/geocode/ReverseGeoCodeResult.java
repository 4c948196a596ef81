// Stand-in of the Baidu map search's reverse geocoding result: the address of a point and its parts.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    String mAddress;
    AddressComponent mAddressDetail;

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }
}
