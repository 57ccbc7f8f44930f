/*
 * Response shape with a code, a message and a Data payload; it has no setters, so these methods
 * return 0 and null until the private fields are filled some other way.
 */
package com.privinex.dg.gdlibrary.modle;

public class CallReportInfo {

    private int code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }


}
