/*
 * Holds widget view options as public fields, read and set directly.
 */
package com.didichuxing.map.maprouter.sdk.base;

public class WidgetViewOptions {
    //是否可见，默认可见
    public boolean visible = true;

}
