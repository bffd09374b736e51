// Stand-in for the component library's registry of library versions added at run time, shared by
// the whole process; every call reads a fresh copy. The project adds none.
package com.google.firebase.platforminfo;

import java.util.HashSet;
import java.util.Set;

class GlobalLibraryVersionRegistrar {
  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

  private final Set<LibraryVersion> versions = new HashSet<>();

  static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  synchronized Set<LibraryVersion> getRegisteredVersions() {
    return new HashSet<>(versions);
  }
}
