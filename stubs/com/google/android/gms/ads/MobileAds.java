// Stand-in for the AdMob SDK's MobileAds, which is not served here: initialising does nothing and
// the rewarded video it hands out never loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd();

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    /** One rewarded video object for the whole app, as in the real SDK. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return rewardedVideoAd;
    }
}
