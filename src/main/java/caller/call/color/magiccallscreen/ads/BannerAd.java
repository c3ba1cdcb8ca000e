package caller.call.color.magiccallscreen.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

/**
 * Banner of one ad network, chosen by its code "1" to "6". The networks' SDKs are stand-ins here,
 * so the request is made but no banner ever loads.
 */
public class BannerAd {
    private final String network;

    public BannerAd(Activity activity, String network, String adUnitId) {
        this.network = network;
        new AdRequest.Builder().build();
    }

    public static boolean isStartAppEnabled() {
        return !AdConfig.startAppAppId.isEmpty();
    }

    public static boolean isAdmobEnabled() {
        return !AdConfig.admobAppId.isEmpty();
    }

    public String getNetwork() {
        return network;
    }

    /**
     * Nothing loaded, so nothing to free.
     */
    public void destroy() {
    }
}
