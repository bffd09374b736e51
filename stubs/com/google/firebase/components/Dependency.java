// Stand-in for the component library's dependency declaration: required(type) needs the one instance of
// the type, setOf(type) the set of all contributions to it (which may be empty).
package com.google.firebase.components;

public final class Dependency {
  final Class<?> type;
  final boolean set;

  private Dependency(Class<?> type, boolean set) {
    this.type = type;
    this.set = set;
  }

  public static Dependency required(Class<?> type) {
    return new Dependency(type, false);
  }

  public static Dependency setOf(Class<?> type) {
    return new Dependency(type, true);
  }
}
