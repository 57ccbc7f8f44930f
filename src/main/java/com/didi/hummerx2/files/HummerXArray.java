/*
 * ArrayList whose append adds one element and returns the list for chaining.
 */
package com.didi.hummerx2.files;

import java.util.ArrayList;

/**
 *
 * Iterator/array mapping into jsContext
 **/

public class HummerXArray extends ArrayList<Object> {

    public HummerXArray append(Object o) {
        this.add(o);
        return this;
    }

}
