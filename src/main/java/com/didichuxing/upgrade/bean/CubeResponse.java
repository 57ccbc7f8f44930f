/*
 * Plain data holder for a server reply made of an error number, an error message, an update flag
 * and an interval. Its fields are public, so the getters and setters are one way to reach them and
 * direct field access is another.
 */
package com.didichuxing.upgrade.bean;

public class CubeResponse {

    public String errMsg;
    public int errno;
    public boolean update;
    public int interval;

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrno() {
        return errno;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    @Override
    public String toString() {
        // Joins all four fields into one line, placing the values straight after their labels with
        // no separators beyond the literal spaces.
        return "CubeResponse :   errno = " + errno + " errMsg = " + errMsg
                + "update : " + update + "  interval : " + interval;
    }
}
