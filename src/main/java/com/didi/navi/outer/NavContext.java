/*
 * Gives access to a shared map of named values that each implementation supplies through
 * getBundle.
 */
package com.didi.navi.outer;

import java.util.HashMap;

public interface NavContext {

    HashMap<String, Object> getBundle();

}
