/*
 * Builds components that each add one LibraryVersion to the LibraryVersion set. The version is
 * either fixed or read from the Context when the component is created.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

  /**
   * Registers a fixed name and version as a LibraryVersion value.
   */
  public static com.google.firebase.components.Component<?> create(String libraryName, String version) {
    return com.google.firebase.components.Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  public static com.google.firebase.components.Component<?> fromContext(
      String libraryName, VersionExtractor<Context> versionExtractor) {
    // The extractor runs inside the factory, against the Context that is declared as a required
    // dependency on the next line.
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(container -> LibraryVersion.create(libraryName, versionExtractor.extract(container.get(Context.class))));
    return builder.build();
  }

  public interface VersionExtractor<T> {

    String extract(T object);
  }
}
