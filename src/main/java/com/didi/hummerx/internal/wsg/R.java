package com.didi.hummerx.internal.wsg;

public final class R {
  private R() {}
}
