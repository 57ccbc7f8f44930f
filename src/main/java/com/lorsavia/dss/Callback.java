/*
 * Single-method listener that receives an int result code and a string content.
 */
package com.lorsavia.dss;

public interface Callback {
    void onResult(int resultCode, String content);
}
