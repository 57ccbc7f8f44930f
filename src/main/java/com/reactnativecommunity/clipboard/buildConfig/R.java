package com.reactnativecommunity.clipboard.buildConfig;

public final class R {
}
