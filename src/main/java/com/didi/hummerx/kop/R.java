package com.didi.hummerx.kop;

public final class R {
  private R() {}
}
