// Stand-in for the ad SDK's initialisation-complete listener.
package com.google.android.gms.ads.v;

public interface c_2 {
    void onInitializationComplete(b_2 initializationStatus);
}
