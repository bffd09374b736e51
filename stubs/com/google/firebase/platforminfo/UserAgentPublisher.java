// Stand-in for the component library's user-agent interface: the library versions as one string.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {

  String getUserAgent();
}
