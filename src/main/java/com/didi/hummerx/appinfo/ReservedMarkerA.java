/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.didi.hummerx.appinfo;

final public class ReservedMarkerA {
}
