package com.didi.drn.hummerx.codegen.all;

public final class R {
}
