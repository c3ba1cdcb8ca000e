// Stand-in for the ad tools library's extra module, which is not served here: setting up does nothing.
package com.ppwdplib.atools;

import android.content.Context;

public final class g {
    private g() {
    }

    public static void a(Context context, String extraId) {
    }
}
