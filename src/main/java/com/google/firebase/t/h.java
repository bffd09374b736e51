package com.google.firebase.t;

import android.content.Context;

import com.google.firebase.components.n;

public class h {

  /**
   * Registers a fixed name and version as an f_2 value.
   */
  public static com.google.firebase.components.d_2<?> a(String libraryName, String version) {
    return com.google.firebase.components.d_2.a(f_2.a(libraryName, version), f_2.class);
  }

  /**
   * The version is computed from the Context only when the container builds this component.
   */
  public static com.google.firebase.components.d_2<?> a(
      String libraryName, a_2<Context> versionExtractor) {
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.b(f_2.class);
    builder.a(n.c(Context.class));
    builder.a(container -> f_2.a(libraryName, versionExtractor.a(container.a(Context.class))));
    return builder.b();
  }

  public interface a_2<T> {

    String a(T object);
  }
}
