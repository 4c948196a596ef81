// Stand-in of the Baidu map search's result base: how the search ended.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        /** Nothing in the asked city, but found in others (see PoiResult.getSuggestCityList). */
        AMBIGUOUS_KEYWORD
    }

    public ERRORNO error;
}
