/*
 * Declares a final class with an empty body and no members.
 */
package com.didi.drn.download.pkg.utils;

public final class PkgHashUtils {
}
