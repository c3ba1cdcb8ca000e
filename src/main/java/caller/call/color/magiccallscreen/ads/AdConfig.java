package caller.call.color.magiccallscreen.ads;

/**
 * Ids of the ad networks. Every value here is a placeholder: no real account is configured, and
 * the ad libraries behind them are stand-ins that never load an ad.
 */
public class AdConfig {
    public static String toolsAppId = "placeholder-tools-app-id";
    public static String toolsAppKey = "placeholder-tools-app-key";
    public static String toolsExtraId = "empty";

    public static String startAppAccountId = "placeholder-startapp-account-id";
    public static String startAppAppId = "placeholder-startapp-app-id";

    public static String admobAppId = "placeholder-admob-app-id";
    public static String bannerAdId = "placeholder-admob-banner-id";
    public static String rewardedVideoId = "placeholder-admob-rewarded-video-id";
}
