/*
 * Plain public-field holder for a code, a message and a nested Data with two strings, drvBindData
 * and cusBindData; both toString methods print every field, and a null data prints as the text
 * null.
 */
package com.didi.sdk.numsecurity.net.model;

public class BizBindData {

    public int code;

    public String msg;

    public Data data;

    public static class Data {

        public String drvBindData;

        public String cusBindData;

        @Override
        public String toString() {
            return "Data{" +
                    "drvBindData='" + drvBindData + '\'' +
                    ", cusBindData='" + cusBindData + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BizBindData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
