// Stand-in for the component library's user-agent interface: the library versions as one string.
package com.google.firebase.t;

public interface i {

  String a();
}
