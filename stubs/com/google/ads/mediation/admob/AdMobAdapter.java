// Stand-in for the ad SDK's mediation adapter class; the project only names its class literal.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
