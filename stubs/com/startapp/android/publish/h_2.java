// Stand-in for the StartApp SDK, which is not served here: setting up does nothing and no ad loads.
package com.startapp.android.publish;

import android.content.Context;

public final class h_2 {
    private h_2() {
    }

    public static void a(Context context, String accountId, String appId, boolean returnAds) {
    }
}
