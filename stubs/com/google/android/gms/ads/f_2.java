// Stand-in for the ad SDK's banner sizes: g small, h medium, j large.
package com.google.android.gms.ads;

public final class f_2 {
    public static final f_2 g = new f_2();
    public static final f_2 h = new f_2();
    public static final f_2 j = new f_2();
}
