package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {

  /**
   * Which heartbeats are due now for the named SDK, as one HeartBeat value.
   */
  public HeartBeat getHeartBeatCode(String sdk);

  /**
   * getCode() returns fixed codes 0 to 3; COMBINED's 3 is SDK's 1 plus GLOBAL's 2.
   */
  public enum HeartBeat {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int code;

    HeartBeat(int value) {
      this.code = value;
    }

    public int getCode() {
      return code;
    }
  }
}
