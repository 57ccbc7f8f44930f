/*
 * List used for array values in callback data; addValue returns the list so additions can chain.
 */
package com.didi.hummerx.files;

import java.util.ArrayList;

@SuppressWarnings("Serial")
public class HummerXArray extends ArrayList<Object> {

    public HummerXArray addValue(Object value) {
        this.add(value);
        return this;
    }
}
