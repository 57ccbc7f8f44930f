package com.didichuxing.bigdata.dp.locsdk;

/**
 * Why a location request failed: the error number and message, and for a network locate the
 * HTTP status, HTTP message and exception that came with it.
 */
public class ErrInfo {

    private int errNo;
    private String errMessage;
    private int httpStatus;
    private String httpMessage;
    private String exceptionMessage;

    public ErrInfo() {
    }

    public ErrInfo(int errNo) {
        this.errNo = errNo;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setHttpMessage(String httpMessage) {
        this.httpMessage = httpMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public String toString() {
        return "ErrInfo{errNo=" + errNo + ", errMessage=" + errMessage + ", httpStatus=" + httpStatus
                + ", httpMessage=" + httpMessage + ", exceptionMessage=" + exceptionMessage + "}";
    }
}
