// Stand-in for the component library's component: the type it provides, whether it gives the one
// instance of that type or contributes to its set, its dependencies and its factory.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class Component<T> {
  final Class<T> type;
  final boolean intoSet;
  final List<Dependency> dependencies;
  final Factory<T> factory;

  private Component(Builder<T> builder) {
    this.type = builder.type;
    this.intoSet = builder.intoSet;
    this.dependencies = new ArrayList<>(builder.dependencies);
    this.factory = builder.factory;
  }

  /** Builder of the component that gives the one instance of the type. */
  public static <T> Builder<T> builder(Class<T> type) {
    return new Builder<>(type, false);
  }

  /** Builder of a component that contributes to the set of the type. */
  public static <T> Builder<T> intoSetBuilder(Class<T> type) {
    return new Builder<>(type, true);
  }

  /** A finished contribution of the value to the set of the type. */
  public static <T> Component<T> intoSet(T value, Class<T> type) {
    return intoSetBuilder(type).factory(container -> value).build();
  }

  public static final class Builder<T> {
    private final Class<T> type;
    private final boolean intoSet;
    private final List<Dependency> dependencies = new ArrayList<>();
    private Factory<T> factory;

    private Builder(Class<T> type, boolean intoSet) {
      this.type = type;
      this.intoSet = intoSet;
    }

    public Builder<T> add(Dependency dependency) {
      // Unlike the library, which rejects a dependency on the type the component itself provides,
      // this stub accepts it.
      dependencies.add(dependency);
      return this;
    }

    public Builder<T> factory(Factory<T> factory) {
      this.factory = factory;
      return this;
    }

    public Component<T> build() {
      if (factory == null) {
        throw new IllegalStateException("No factory for " + type.getName());
      }
      return new Component<>(this);
    }
  }
}
