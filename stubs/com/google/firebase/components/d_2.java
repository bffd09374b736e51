// Stand-in for the component library's component: the type it provides, whether it gives the one
// instance of that type or contributes to its set, its dependencies and its factory.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class d_2<T> {
  final Class<T> type;
  final boolean intoSet;
  final List<n> dependencies;
  final Factory<T> factory;

  private d_2(b_2<T> builder) {
    this.type = builder.type;
    this.intoSet = builder.intoSet;
    this.dependencies = new ArrayList<>(builder.dependencies);
    this.factory = builder.factory;
  }

  /** Builder of the component that gives the one instance of the type. */
  public static <T> b_2<T> a(Class<T> type) {
    return new b_2<>(type, false);
  }

  /** Builder of a component that contributes to the set of the type. */
  public static <T> b_2<T> b(Class<T> type) {
    return new b_2<>(type, true);
  }

  /** A finished contribution of the value to the set of the type. */
  public static <T> d_2<T> a(T value, Class<T> type) {
    return b(type).a(container -> value).b();
  }

  public static final class b_2<T> {
    private final Class<T> type;
    private final boolean intoSet;
    private final List<n> dependencies = new ArrayList<>();
    private Factory<T> factory;

    private b_2(Class<T> type, boolean intoSet) {
      this.type = type;
      this.intoSet = intoSet;
    }

    public b_2<T> a(n dependency) {
      dependencies.add(dependency);
      return this;
    }

    public b_2<T> a(Factory<T> factory) {
      this.factory = factory;
      return this;
    }

    public d_2<T> b() {
      if (factory == null) {
        throw new IllegalStateException("No factory for " + type.getName());
      }
      return new d_2<>(this);
    }
  }
}
