package com.didi.drn.codegen.reanimated;

public final class R {
}
