package com.didi.sdk.reflect;

/**
 * Marks "no type given" where an annotation needs a TypeOf class as its default.
 */
public final class TypeOfVoid extends TypeOf<Void> {
}
