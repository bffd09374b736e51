// Stand-in for the component library's lazy provider: asks the wrapped provider once, on the
// first get(), and keeps the value.
package com.google.firebase.components;

import com.google.firebase.r.a_2;

public class s<T> implements a_2<T> {
  private a_2<T> provider;
  private T value;

  public s(a_2<T> provider) {
    this.provider = provider;
  }

  @Override
  public synchronized T get() {
    if (provider != null) {
      value = provider.get();
      provider = null;
    }
    return value;
  }
}
