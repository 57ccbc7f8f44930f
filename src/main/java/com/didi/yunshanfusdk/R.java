package com.didi.yunshanfusdk;

public final class R {
}
