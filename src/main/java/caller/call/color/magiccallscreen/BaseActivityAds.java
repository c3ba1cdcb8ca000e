/*
 * Base activity for the ad-showing screens. onCreate runs its startup calls, some gated by
 * AdConfig values, builds the interstitial objects and, when a rewarded video unit id is
 * configured, registers itself as that ad's listener and starts a load. Subclasses call
 * loadBannerAd and showInterstitial, and onDestroy releases the banner and the rewarded video.
 * interstitialAd and currentActivity are static, so each new instance overwrites them for every
 * screen.
 */
package caller.call.color.magiccallscreen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import caller.call.color.magiccallscreen.ads.AdConfig;
import caller.call.color.magiccallscreen.ads.BannerAd;
import caller.call.color.magiccallscreen.ads.InterstitialAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ppwdplib.atools.a;
import com.ppwdplib.atools.g;
import com.startapp.android.publish.h_2;

public class BaseActivityAds extends AppCompatActivity implements RewardedVideoAdListener {
    BannerAd bannerAd;

    // Interstitial Ad
    static InterstitialAd interstitialAd;
    InterstitialAd personalizedAd;

    private RewardedVideoAd rewardedVideoAd;

    // Reward video
    private String rewardStatus;
    /**
     * Set by onRewarded with rewardType and rewardAmount; nothing in this class clears them, so
     * they keep the last reward.
     */
    private boolean rewardGranted;
    private String rewardType;
    private int rewardAmount;

    static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentActivity = this;

        a.a(this, AdConfig.toolsAppId.trim(), AdConfig.toolsAppKey.trim(), "GooglePlay", "pu");

        // The extra id is used only when non-null, non-empty and not the word empty in any letter
        // case; "EMPTY" skips the call.
        if (AdConfig.toolsExtraId != null && !AdConfig.toolsExtraId.isEmpty() && !AdConfig.toolsExtraId.equalsIgnoreCase("empty")) {
            g.a(this, AdConfig.toolsExtraId);
        }

        // Init StartApp
        if (BannerAd.isStartAppEnabled()) {
            h_2.a(this, AdConfig.startAppAccountId.trim(), AdConfig.startAppAppId.trim(), true);
        }

        // Init AdMob
        if (BannerAd.isAdmobEnabled()) {
            // Needs both the BannerAd flag and a non-empty admobAppId; a missing id only skips
            // initialize.
            if (AdConfig.admobAppId != null && !AdConfig.admobAppId.isEmpty()) {
                MobileAds.initialize(this, AdConfig.admobAppId);
            }
        }

        interstitialAd = new InterstitialAd(this, false);
        // When a.b() equals a.a() both fields share one object; otherwise personalizedAd gets its
        // own InterstitialAd built with true.
        if (a.b() == a.a()) {
            personalizedAd = interstitialAd;
        } else {
            personalizedAd = new InterstitialAd(this, true);
        }

        // AdMob rewarded video
        if (AdConfig.rewardedVideoId != null && !AdConfig.rewardedVideoId.isEmpty() && !AdConfig.rewardedVideoId.equalsIgnoreCase("empty")) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);
            // Called right after rewardedVideoAd is assigned; loadRewardedVideo expects that field
            // to be set.
            loadRewardedVideo();
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Lets go of this activity as the shared rewarded video's listener.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * Turns a.c() into the network code for BannerAd: a number from 1 to 6 passes through, one
     * outside that range becomes 5, and text that fails to parse keeps "6". E.g. " 3" gives "3",
     * "9" gives "5", "x" gives "6".
     */
    public void loadBannerAd(Activity activity) {
        String networkName = "6";
        try {
            int networkNameInt = Integer.parseInt(a.c().trim());
            if (networkNameInt < 1 || networkNameInt > 6) {
                networkNameInt = 5;
            }
            networkName = String.valueOf(networkNameInt);
        } catch (Exception ignored) {
        }

        bannerAd = new BannerAd(activity, networkName, AdConfig.bannerAdId);
    }

    /**
     * Posts to the UI thread and shows the static interstitialAd only if it has finished loading;
     * otherwise nothing happens and nothing is retried.
     */
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    public void loadRewardedVideo() {
        // Skips the request while an ad is already loaded, so repeated calls do not reload a ready
        // ad.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(AdConfig.rewardedVideoId, new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideo();
        rewardStatus = "closed";

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        rewardStatus = "loaded";
    }

    @Override
    public void onRewardedVideoAdOpened() {
        rewardStatus = "opened";

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardGranted = true;
        rewardType = rewardItem.getType();
        rewardAmount = rewardItem.getAmount();
    }

    @Override
    public void onRewardedVideoStarted() {

    }

}
