// Stand-in for the component library's provider: gives a value on demand.
package com.google.firebase.r;

public interface a_2<T> {

  T get();
}
