// Stand-in for the component library's dependency declaration: c(type) needs the one instance of
// the type, d(type) the set of all contributions to it (which may be empty).
package com.google.firebase.components;

public final class n {
  final Class<?> type;
  final boolean set;

  private n(Class<?> type, boolean set) {
    this.type = type;
    this.set = set;
  }

  public static n c(Class<?> type) {
    return new n(type, false);
  }

  public static n d(Class<?> type) {
    return new n(type, true);
  }
}
