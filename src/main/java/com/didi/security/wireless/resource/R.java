package com.didi.security.wireless.resource;

public final class R {
}
