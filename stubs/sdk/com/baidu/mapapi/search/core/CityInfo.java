// Stand-in of the Baidu map search's city suggestion: a city where the keyword was found instead.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
