// Stand-in for the ad SDK's custom interstitial event, which the project implements.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
            MediationAdRequest mediationAdRequest, Bundle extras);

    void showInterstitial();

    void onDestroy();

    void onPause();

    void onResume();
}
