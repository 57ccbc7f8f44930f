package com.didi.drn.router;

public final class R {}
