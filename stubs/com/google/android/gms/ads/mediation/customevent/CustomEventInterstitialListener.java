// Stand-in for the ad SDK's listener of a custom interstitial event.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdFailedToLoad(int errorCode);
}
