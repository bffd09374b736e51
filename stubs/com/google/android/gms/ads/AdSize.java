// Stand-in for the ad SDK's banner sizes: small, medium and large.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * These carry no width or height, unlike the SDK's sizes.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize FULL_BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
}
