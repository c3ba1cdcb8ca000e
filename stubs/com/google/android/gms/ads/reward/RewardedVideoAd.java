// Stand-in for the AdMob SDK's RewardedVideoAd, which is not served here: there is no ad network,
// so every load is reported to the listener as failed with no fill.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Called from an activity's onDestroy: forgets the listener, so nothing reaches it after. */
    public void destroy(Context context) {
        listener = null;
    }
}
