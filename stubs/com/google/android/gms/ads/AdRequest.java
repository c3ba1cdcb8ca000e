// Stand-in for the AdMob SDK's AdRequest, which is not served here: a request holds nothing and
// no ad is ever loaded with it.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code that a failed load reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
