package com.didi.nav.driving.sdk.driverprovider;

public final class R {
}
