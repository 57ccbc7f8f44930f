/*
 * Declares an empty final class with no constants or members.
 */
package com.didi.alvilix.driver.base.dialog;

public final class DialogConstants {
}
