package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.s;

/** {@link d_2} implementation */
public class c_2 implements d_2 {

  /** Provider for {@link e_2} */
  private com.google.firebase.r.a_2<e_2> a;

  private c_2(Context context) {
    this(new s(() -> e_2.a(context)));
  }

  c_2(com.google.firebase.r.a_2<e_2> configProvider) {
    this.a = configProvider;
  }

  @Override
  public d_2.a_2 a(String sdkName) {
    // One timestamp is shared by both checks so they judge the same instant.
    long timestamp = System.currentTimeMillis();
    boolean sdkEnabled = a.get().a(sdkName, timestamp);
    boolean globalEnabled = a.get().a(timestamp);

    // Both flags give COMBINED, either one alone gives GLOBAL or SDK, and neither gives NONE.
    if (sdkEnabled && globalEnabled) {
      return d_2.a_2.COMBINED;
    } else if (globalEnabled) {
      return d_2.a_2.GLOBAL;
    } else if (sdkEnabled) {
      return d_2.a_2.SDK;
    } else {
      return d_2.a_2.NONE;
    }
  }

  public static com.google.firebase.components.d_2<d_2> a() {
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(d_2.class);
    builder.a(n.c(Context.class));
    builder.a(container -> new c_2(container.a(Context.class)));
    return builder.b();
  }
}
