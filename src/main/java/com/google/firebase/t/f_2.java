package com.google.firebase.t;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
abstract class f_2 {

  /**
   * A null name or version throws NullPointerException in the constructor.
   */
  static f_2 a(String libraryName, String version) {
    return new a_2(libraryName, version);
  }

  @Nonnull
  public abstract String a();

  @Nonnull
  public abstract String b();
}
