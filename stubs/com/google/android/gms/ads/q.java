// Stand-in for the ad SDK's request configuration, built by a_2; it carries nothing.
package com.google.android.gms.ads;

public class q {
    public static class a_2 {
        public q a() { return new q(); }
    }
}
