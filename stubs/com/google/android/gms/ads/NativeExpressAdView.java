// Stand-in for the ad SDK's native ad view: an empty layout; a load does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context) { super(context); }

    /**
     * This loads nothing; the SDK's view fetches an ad.
     */
    public void loadAd(AdRequest request) {}

    public void pause() {}

    public void resume() {}
}
