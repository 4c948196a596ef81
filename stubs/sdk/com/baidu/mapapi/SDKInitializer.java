// Stand-in of the Baidu map SDK's initializer: the map search stand-in needs no set-up (its place
// list is read on first use), so there is nothing to initialize.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
