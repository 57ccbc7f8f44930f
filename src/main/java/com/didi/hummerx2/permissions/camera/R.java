package com.didi.hummerx2.permissions.camera;

public final class R {
  
}
