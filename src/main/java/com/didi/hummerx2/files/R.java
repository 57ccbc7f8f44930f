package com.didi.hummerx2.files;

public final class R {
}
