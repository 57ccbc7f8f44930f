package com.didi.drn.third;

public final class R {}
