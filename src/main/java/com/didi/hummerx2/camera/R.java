package com.didi.hummerx2.camera;

public final class R {
  public static final class xml {
    public static final int filepaths = 0x7f150003;
  }
}
