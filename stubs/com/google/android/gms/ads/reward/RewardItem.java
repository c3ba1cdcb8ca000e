// Stand-in for the AdMob SDK's RewardItem, which is not served here; no reward is ever granted.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
