// Stand-in for the ad SDK's request configuration, built by its Builder; it carries nothing.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static class Builder {
        public RequestConfiguration build() { return new RequestConfiguration(); }
    }
}
