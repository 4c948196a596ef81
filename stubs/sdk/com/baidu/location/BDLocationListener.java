// Stand-in of the Baidu location SDK's listener of fixes (called on the main thread).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
