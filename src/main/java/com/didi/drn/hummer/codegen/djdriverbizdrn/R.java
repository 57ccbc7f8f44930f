package com.didi.drn.hummer.codegen.djdriverbizdrn;

public final class R {
}
