// Stand-in for the ad SDK's mediation request type.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
