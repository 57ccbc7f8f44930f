package com.didi.drn.codegen.rnscreens;

public final class R {
}
