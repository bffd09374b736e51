// Stand-in for the component library's runtime: a container over a list of components. The given
// Context answers for Context; any other instance or set is made by the factories on first request
// and kept. A required dependency that nothing provides fails here, when the container is built.
package com.google.firebase.components;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Resolver implements Container {
  private final List<Component<?>> components;
  private final Map<Class<?>, Object> instances = new HashMap<>();
  private final Map<Class<?>, Set<?>> sets = new HashMap<>();

  public Resolver(Context context, Component<?>... components) {
    this.components = Arrays.asList(components);
    instances.put(Context.class, context);
    for (Component<?> component : components) {
      for (Dependency dependency : component.dependencies) {
        if (!dependency.set && !instances.containsKey(dependency.type) && single(dependency.type) == null) {
          throw new IllegalArgumentException(
              component.type.getName() + " needs " + dependency.type.getName() + ", which nothing provides");
        }
      }
    }
  }

  /**
   * When two components provide the type, the first wins here; the library's runtime rejects that
   * when built.
   */
  private Component<?> single(Class<?> type) {
    for (Component<?> component : components) {
      if (!component.intoSet && component.type == type) {
        return component;
      }
    }
    return null;
  }

  @Override
  public synchronized <T> T get(Class<T> type) {
    if (!instances.containsKey(type)) {
      Component<?> component = single(type);
      if (component == null) {
        throw new IllegalArgumentException("Nothing provides " + type.getName());
      }
      instances.put(type, component.factory.create(this));
    }
    return type.cast(instances.get(type));
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized <T> Set<T> setOf(Class<T> type) {
    if (!sets.containsKey(type)) {
      Set<Object> values = new LinkedHashSet<>();
      for (Component<?> component : components) {
        if (component.intoSet && component.type == type) {
          values.add(component.factory.create(this));
        }
      }
      sets.put(type, Collections.unmodifiableSet(values));
    }
    return (Set<T>) sets.get(type);
  }
}
