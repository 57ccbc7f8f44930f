package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * What a network locate request can be answered from; the ordinal is sent as its valid_flag.
 */
public enum ValidFlagEnum {
    invalid,
    cell,
    wifi,
    mixed
}
