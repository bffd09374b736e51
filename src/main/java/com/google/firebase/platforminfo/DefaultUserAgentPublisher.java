package com.google.firebase.platforminfo;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * The user agent lists the component-registered libraries, then whatever the global registrar
 * holds at call time.
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {
  private final String libraryVersionsUserAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  DefaultUserAgentPublisher(Set<LibraryVersion> libraries, GlobalLibraryVersionRegistrar registrar) {
    // The library list is built once here; the registrar's set is read again on every call.
    this.libraryVersionsUserAgent = toUserAgent(libraries);
    this.registrar = registrar;
  }

  public static com.google.firebase.components.Component<UserAgentPublisher> component() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    // The registrar is the process-wide instance, so versions registered after construction still
    // appear.
    builder.factory(container -> new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
    return builder.build();
  }

  @Override
  public String getUserAgent() {
    Set<LibraryVersion> versions = registrar.getRegisteredVersions();
    // With an empty registrar set the result has no trailing space.
    if (versions.isEmpty()) {
      return libraryVersionsUserAgent;
    } else {
      // Example: components a/1 and registrar c/3 give "a/1 c/3". With no components the result
      // starts with a space: " c/3".
      return libraryVersionsUserAgent + ' ' + toUserAgent(registrar.getRegisteredVersions());
    }
  }

  /** Joins the libraries as name/version entries separated by spaces. */
  private static String toUserAgent(Set<LibraryVersion> libraries) {
    // Example: libraries a/1 and b/2 give "a/1 b/2"; an empty set gives an empty string.
    StringBuilder sb = new StringBuilder();

    for (Iterator<LibraryVersion> it = libraries.iterator(); it.hasNext(); ) {
      LibraryVersion library = it.next();
      sb.append(library.getLibraryName()).append('/').append(library.getVersion());
      // The space goes only between entries. Their order is the set's iteration order.
      if (it.hasNext()) {
        sb.append(' ');
      }
    }

    return sb.toString();
  }
}
