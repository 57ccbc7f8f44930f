package com.didi.hummerx.internal.omega;

public final class R {
  private R() {
  }
}
