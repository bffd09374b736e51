// Stand-in for the component library's heartbeat store: keeps in shared preferences the last
// heartbeat time of each SDK and of all SDKs together. A heartbeat is due when none is stored from
// the day before the given time; answering true stores the time.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

class HeartBeatInfoStorage {
  private static final long DAY_MS = 24L * 60 * 60 * 1000;

  private final SharedPreferences preferences;

  private HeartBeatInfoStorage(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  static HeartBeatInfoStorage getInstance(Context context) {
    return new HeartBeatInfoStorage(context.getSharedPreferences("heartbeat-times", Context.MODE_PRIVATE));
  }

  /** Whether the SDK's own heartbeat is due at the time. */
  boolean shouldSendSdkHeartBeat(String sdkName, long timestamp) {
    return due("sdk:" + sdkName, timestamp);
  }

  /** Whether the heartbeat of all SDKs together is due at the time. */
  boolean shouldSendGlobalHeartBeat(long timestamp) {
    return due("global", timestamp);
  }

  private synchronized boolean due(String key, long timestamp) {
    if (preferences.contains(key) && timestamp - preferences.getLong(key, 0) < DAY_MS) {
      return false;
    }
    preferences.edit().putLong(key, timestamp).apply();
    return true;
  }
}
