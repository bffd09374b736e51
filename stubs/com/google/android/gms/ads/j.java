// Stand-in for the ad SDK's interstitial ad: it never loads; a load reports no fill to its
// listener, so there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class j {
    private c_2 listener;

    public j(Context context) {}

    /** Ad unit id. */
    public void a(String adUnitId) {}

    /** Listener. */
    public void a(c_2 listener) { this.listener = listener; }

    /** Load. */
    public void a(e_2 request) {
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    /** Is loaded. */
    public boolean b() { return false; }

    /** Show. */
    public void c() {}
}
