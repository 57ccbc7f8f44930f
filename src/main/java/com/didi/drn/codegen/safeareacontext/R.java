package com.didi.drn.codegen.safeareacontext;

public final class R {
}
