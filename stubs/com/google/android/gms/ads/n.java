// Stand-in for the ad SDK's entry point: initialisation and request settings do nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class n {
    public static void a(Context context, com.google.android.gms.ads.v.c_2 listener) {}

    public static void a(q configuration) {}
}
