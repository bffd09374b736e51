/*
 * Picks the heartbeat to report for an SDK by asking a lazily reached storage whether an SDK
 * heartbeat and a global heartbeat are due at the same moment. It is also offered as a component
 * that needs a Context.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;

/** {@link HeartBeatInfo} implementation */
public class DefaultHeartBeatInfo implements HeartBeatInfo {

  /** Provider for {@link HeartBeatInfoStorage} */
  private com.google.firebase.inject.Provider<HeartBeatInfoStorage> storageProvider;

  private DefaultHeartBeatInfo(Context context) {
    // The storage lookup is handed over as a lambda, so getInstance does not run while this object
    // is built.
    this(new Lazy(() -> HeartBeatInfoStorage.getInstance(context)));
  }

  DefaultHeartBeatInfo(com.google.firebase.inject.Provider<HeartBeatInfoStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public HeartBeatInfo.HeartBeat getHeartBeatCode(String sdkName) {
    // One timestamp feeds both checks, so both are judged at the same instant.
    long timestamp = System.currentTimeMillis();
    boolean sdkEnabled = storageProvider.get().shouldSendSdkHeartBeat(sdkName, timestamp);
    boolean globalEnabled = storageProvider.get().shouldSendGlobalHeartBeat(timestamp);

    // If both are due, the result is COMBINED, whose code 3 is SDK's 1 plus GLOBAL's 2; if only
    // the SDK check passes, the result is SDK, and if neither passes it is NONE.
    if (sdkEnabled && globalEnabled) {
      return HeartBeatInfo.HeartBeat.COMBINED;
    } else if (globalEnabled) {
      return HeartBeatInfo.HeartBeat.GLOBAL;
    } else if (sdkEnabled) {
      return HeartBeatInfo.HeartBeat.SDK;
    } else {
      return HeartBeatInfo.HeartBeat.NONE;
    }
  }

  public static com.google.firebase.components.Component<HeartBeatInfo> component() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(HeartBeatInfo.class);
    builder.add(Dependency.required(Context.class));
    // The factory reads the Context declared as required above and goes through the private
    // constructor.
    builder.factory(container -> new DefaultHeartBeatInfo(container.get(Context.class)));
    return builder.build();
  }
}
