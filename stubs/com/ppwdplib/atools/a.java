// Stand-in for the ad tools library, which is not served here: setting up does nothing, there is no
// remote configuration, and no ad is ever served.
package com.ppwdplib.atools;

import android.content.Context;

public final class a {
    /**
     * The banner network code that the remote configuration would give. None reaches this
     * stand-in, so it is empty (unparsable) unless a test sets it.
     */
    public static String networkCode = "";

    private a() {
    }

    public static void a(Context context, String appId, String appKey, String store, String type) {
    }

    /** Which interstitial serves non-personalised ads; the same as b(), since there is no config. */
    public static int a() {
        return 0;
    }

    /** Which interstitial serves personalised ads. */
    public static int b() {
        return 0;
    }

    public static String c() {
        return networkCode;
    }
}
