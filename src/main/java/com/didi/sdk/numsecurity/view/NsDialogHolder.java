/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.didi.sdk.numsecurity.view;

final public class NsDialogHolder {
}
