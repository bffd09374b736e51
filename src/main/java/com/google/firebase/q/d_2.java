package com.google.firebase.q;

public interface d_2 {

  public a_2 a(String sdk);

  /**
   * f() returns fixed codes 0 to 3; COMBINED's 3 is SDK's 1 plus GLOBAL's 2.
   */
  public enum a_2 {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int c;

    a_2(int value) {
      this.c = value;
    }

    public int f() {
      return c;
    }
  }
}
