package com.google.firebase.t;

import javax.annotation.Nonnull;

final class a_2 extends f_2 {

  private final String a;

  private final String b;

  a_2(
      String libraryName,
      String version) {
    // Both fields are checked here so equals, hashCode and toString can use them without null
    // checks.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.a = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.b = version;
  }

  @Nonnull
  @Override
  public String a() {
    return a;
  }

  @Nonnull
  @Override
  public String b() {
    return b;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any f_2 with the same name and version is equal, read through its accessors.
    if (o instanceof f_2) {
      f_2 that = (f_2) o;
      return (this.a.equals(that.a()))
           && (this.b.equals(that.b()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.a.hashCode();
    h *= 1000003;
    h ^= this.b.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + a + ", "
        + "version=" + b
        + "}";
  }

}
