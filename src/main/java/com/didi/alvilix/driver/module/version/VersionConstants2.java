/*
 * Declares an empty final class with no fields or methods.
 */
package com.didi.alvilix.driver.module.version;

public final class VersionConstants2 {
}
