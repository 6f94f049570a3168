// Stand-in for the com.inter.firesdklib ad SDK, which is not published in any reachable registry.
// Only the members the app calls. Both are no-ops: ads never load, no network traffic.
package com.inter.firesdklib;

import android.app.Activity;

public final class AdSdk {
    private AdSdk() { }

    public static void initSdk(Activity activity) { }

    public static void dismissFloat(Activity activity) { }
}
