// Stand-in for the ad SDK's initialisation status type.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
