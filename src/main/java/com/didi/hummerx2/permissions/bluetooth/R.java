package com.didi.hummerx2.permissions.bluetooth;

public final class R {
  
}
