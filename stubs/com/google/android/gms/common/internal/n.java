// Stand-in for the outside object helpers: null-safe equals, a hash of values, and a toString
// builder that renders "SimpleName{name=value, ...}".
package com.google.android.gms.common.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class n {

  public static boolean a(Object x, Object y) {
    return x == y || (x != null && x.equals(y));
  }

  public static int a(Object... values) {
    return Arrays.hashCode(values);
  }

  public static a_2 a(Object instance) {
    return new a_2(instance);
  }

  public static final class a_2 {
    private final Object instance;
    private final List<String> fields = new ArrayList<>();

    private a_2(Object instance) {
      this.instance = instance;
    }

    public a_2 a(String name, Object value) {
      fields.add(name + "=" + value);
      return this;
    }

    @Override
    public String toString() {
      return instance.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
    }
  }
}
