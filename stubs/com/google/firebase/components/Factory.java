// Stand-in for the component library's factory: makes a component's instance from the container.
package com.google.firebase.components;

public interface Factory<T> {

  T create(Container container);
}
