package com.zalsalor;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabHost/ShadowTabSpec fake addTab/setIndicator/setCurrentTab (no tab
 * indicators ever reach the TabWidget). These empty shadows replace them so the real framework code runs.
 * Enabled via robolectric.properties: shadows=...RealTabHostShadow,...RealTabHostShadow$RealTabSpecShadow
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    /**
     * Empty on purpose: registering these shadows displaces the built-in fakes, so TabHost and
     * TabSpec run their real framework code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
