// Stand-in for the ad SDK's banner view: an empty layout that never loads an ad; a load reports
// no fill to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private c_2 listener;

    public AdView(Context context) { super(context); }

    public void setAdSize(f_2 size) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(c_2 listener) { this.listener = listener; }

    /** Load. */
    public void a(e_2 request) {
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    /** Pause. */
    public void b() {}

    /** Resume. */
    public void c() {}
}
