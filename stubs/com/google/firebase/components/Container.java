// Stand-in for the component library's container as a factory sees it.
package com.google.firebase.components;

import java.util.Set;

public interface Container {

  /** The one instance of the type. */
  <T> T get(Class<T> type);

  /** Every contribution to the set of the type. */
  <T> Set<T> setOf(Class<T> type);
}
