package com.didi.ph.foundation.sdk;

public final class R {
}
