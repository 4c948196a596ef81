// Stand-in of the ShareSDK framework: the sharing service stand-in (OnekeyShare) needs no set-up,
// so there is nothing to initialize.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
