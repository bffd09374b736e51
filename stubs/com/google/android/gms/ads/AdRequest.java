// Stand-in for the ad SDK's ad request and its builder; it carries nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** The error code every load of the stand-ins reports: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * The extras are dropped here; the SDK's builder keeps them.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}
