package com.didi.hummerx.internal.passport;

public final class R {
  private R() {
  }
}
