package com.google.firebase.t;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i {
  private final String a;
  private final d_2 b;

  c_2(Set<f_2> libraries, d_2 dataCollectionPolicy) {
    // The library list is built once here; the policy's set is read again on every call.
    this.a = a(libraries);
    this.b = dataCollectionPolicy;
  }

  public static com.google.firebase.components.d_2<i> b() {
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(i.class);
    builder.a(n.d(f_2.class));
    builder.a(container -> new c_2(container.b(f_2.class), d_2.b()));
    return builder.b();
  }

  @Override
  public String a() {
    Set<f_2> versions = b.a();
    // With an empty policy set the result has no trailing space.
    if (versions.isEmpty()) {
      return a;
    } else {
      return a + ' ' + a(b.a());
    }
  }

  /** Joins the libraries as name/version entries separated by spaces. */
  private static String a(Set<f_2> libraries) {
    // Example: libraries a/1 and b/2 give "a/1 b/2"; an empty set gives an empty string.
    StringBuilder sb = new StringBuilder();

    for (Iterator<f_2> it = libraries.iterator(); it.hasNext(); ) {
      f_2 library = it.next();
      sb.append(library.a()).append('/').append(library.b());
      if (it.hasNext()) {
        sb.append(' ');
      }
    }

    return sb.toString();
  }
}
