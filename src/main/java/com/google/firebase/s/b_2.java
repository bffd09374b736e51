package com.google.firebase.s;

import com.google.android.gms.common.internal.n;

public class b_2 {
  private String a;

  public b_2(String token) {
    this.a = token;
  }

  /**
   * Equality and the hash code both depend only on the token, so equal instances hash alike.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof b_2)) {
      return false;
    }
    b_2 other = (b_2) obj;
    return n.a(this.a, other.a);
  }

  @Override
  public int hashCode() {
    return n.a(new Object[] {a});
  }

  @Override
  public String toString() {
    n.a_2 helper = n.a(this);
    helper.a("token", this.a);
    return helper.toString();
  }
}
