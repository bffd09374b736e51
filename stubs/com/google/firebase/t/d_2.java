// Stand-in for the component library's registry of library versions added at run time, shared by
// the whole process; every call reads a fresh copy. The project adds none.
package com.google.firebase.t;

import java.util.HashSet;
import java.util.Set;

class d_2 {
  private static final d_2 INSTANCE = new d_2();

  private final Set<f_2> versions = new HashSet<>();

  static d_2 b() {
    return INSTANCE;
  }

  synchronized Set<f_2> a() {
    return new HashSet<>(versions);
  }
}
