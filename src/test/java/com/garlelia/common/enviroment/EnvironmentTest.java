/*
 * Two Robolectric tests pin Environment's results. The first covers the device id, version name
 * and channel values after ANDROID_ID is set. The second covers the network type strings derived
 * from shadowed ConnectivityManager and TelephonyManager state.
 */
package com.garlelia.common.enviroment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    @Test
    public void deviceAndChannelInformation() {
        Context app = RuntimeEnvironment.getApplication();
        // the device's part: its id, since the app may not read the phone's IMEI
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Environment env = Environment.getInstance(app);

        assertEquals("9774d56d682e549c", env.getDeviceId());
        assertEquals("1.0", env.getMyVersionName());
        // The channel id is read both with a context and without one, and both reads must give the
        // same value.
        assertEquals("10000", env.getChannelId(app));
        assertEquals("10000", env.getChannelId());
        assertEquals("official", env.getChannelName(app, "config/viafly_channel_config.xml"));
    }

    private static NetworkInfo connected(int type, int subtype, String name) {
        // newInstance takes no type name, so connected sets the field by reflection afterwards.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void networkTypeRules() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI, 0, "WIFI"));
        assertEquals("wifi", Environment.getNetWorkType(app));
        assertTrue(Environment.isWifi(app));

        // The telephony network type and the active info's subtype are both set to LTE here.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE"));
        // An LTE mobile connection maps to "4G", and the name joins the subtype name with its
        // constant, 13.
        assertEquals("4G", Environment.getNetWorkType(app));
        assertEquals("LTE;13", Environment.getNetworkTypeName(app));
        assertFalse(Environment.isWifi(app));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        // The active info still says LTE, yet getMobileNetwork reports "2G", so it follows the
        // TelephonyManager type, which is now EDGE.
        assertEquals("2G", Environment.getMobileNetwork(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the type is "invalid".
        assertEquals("invalid", Environment.getNetWorkType(app));
    }
}
