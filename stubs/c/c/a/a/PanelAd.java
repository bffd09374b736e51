// Stand-in for the outside panel-ad object of the ad library: it never has an ad, so the panel
// is never showing, never ready and handles no back press.
package c.c.a.a;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class PanelAd {
    /** True while the panel shows an ad; never set here. */
    public boolean isShowing;

    public PanelAd(Context context, int adPositionId, RelativeLayout parentLayout, String panelType, int backgroundColor) {}

    /** Back press handled by the panel: never, as it shows nothing. */
    public boolean onBackPressed() { return false; }

    public void setListener(CustomEventInterstitialListener listener) {}

    public void setServerParameter(String serverParameter) {}

    /** No known panel position: matches neither top (1) nor bottom (2). */
    public int getPanelType() { return 0; }

    public boolean isReady(int panelType) { return false; }

    public void notifyLoaded() {}

    public void notifyFailed() {}

    public void notifyOpened() {}

    public void notifyShown() {}
}
