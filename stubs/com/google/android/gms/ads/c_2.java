// Stand-in for the ad SDK's ad-event listener under its short name, with the opened event.
package com.google.android.gms.ads;

public abstract class c_2 extends AdListener {
    public void onAdOpened() {}
}
