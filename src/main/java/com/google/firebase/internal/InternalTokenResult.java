/*
 * Holds one token string with value equality: two results are equal when their tokens are equal,
 * including when both are null. hashCode and toString come from that same token.
 */
package com.google.firebase.internal;

import com.google.android.gms.common.internal.Objects;

public class InternalTokenResult {
  private String token;

  public InternalTokenResult(String token) {
    this.token = token;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof InternalTokenResult)) {
      return false;
    }
    InternalTokenResult other = (InternalTokenResult) obj;
    return Objects.equal(this.token, other.token);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(new Object[] {token});
  }

  @Override
  public String toString() {
    Objects.ToStringHelper helper = Objects.toStringHelper(this);
    helper.add("token", this.token);
    return helper.toString();
  }
}
