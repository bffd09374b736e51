// Stand-in for the ad SDK's entry point: initialisation and request settings do nothing; it hands
// out a reward video that is never loaded, whose load reports no fill to its listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    /**
     * The listener is never called here; the SDK calls it once initialisation completes.
     */
    public static void initialize(Context context, com.google.android.gms.ads.initialization.OnInitializationCompleteListener listener) {}

    public static void setRequestConfiguration(RequestConfiguration configuration) {}

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

            @Override
            public boolean isLoaded() { return false; }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }

            @Override
            public void show() {}
        };
    }
}
