// Stand-in for the ad SDK's initialisation status type.
package com.google.android.gms.ads.v;

public interface b_2 {
}
