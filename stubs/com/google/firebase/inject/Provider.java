// Stand-in for the component library's provider: gives a value on demand.
package com.google.firebase.inject;

public interface Provider<T> {

  T get();
}
