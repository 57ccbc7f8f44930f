/*
 * Single-method contract for an object whose held state can be reset on demand.
 */
package com.didi.alvilix.driver.base.common;

public interface Clearable {

    void clear();

}
