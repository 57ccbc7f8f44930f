package com.didi.drn.hummer.codegen.framework;

public final class R {
}
