/*
 * Holds the string error codes and the shared message that the HTTP helper puts into its error
 * objects.
 */
package com.valrelin.function.net;

public class DidiPayHttpCode {
    public interface ErrorCode {
        //Hummer网络请求通用错误
        String requestFailed = "-1";
        String badStatus = "-2";
        String parseFailed = "-3";
    }

    public interface ErrorMessage {
        String networkErrorMessage = "网络请求失败";
    }
}
