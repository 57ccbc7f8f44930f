/*
 * Generic envelope of a numeric code, a message and a payload of caller-chosen type T.
 */
package com.privinex.dg.gdlibrary.modle;

public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

}
