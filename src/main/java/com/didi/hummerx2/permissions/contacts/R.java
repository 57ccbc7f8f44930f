package com.didi.hummerx2.permissions.contacts;

public final class R {
  
}
