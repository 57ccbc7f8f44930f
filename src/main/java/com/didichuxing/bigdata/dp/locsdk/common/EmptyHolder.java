/*
 * Final class with no members; it has only the implicit public constructor.
 */
package com.didichuxing.bigdata.dp.locsdk.common;

public final class EmptyHolder {
}
