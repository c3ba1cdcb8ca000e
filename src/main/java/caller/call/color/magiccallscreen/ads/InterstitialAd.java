package caller.call.color.magiccallscreen.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Full-screen ad shown between screens, personalised or not. The ad SDKs are stand-ins here, so
 * the request is made but none ever loads, and show() is never reached.
 */
public class InterstitialAd {

    public InterstitialAd(Context context, boolean personalized) {
        new AdRequest.Builder().build();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
