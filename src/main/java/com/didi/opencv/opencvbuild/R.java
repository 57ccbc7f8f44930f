package com.didi.opencv.opencvbuild;

public final class R {
}
