/*
 * Holds one request's parameters, its result, its duration in milliseconds and its status code,
 * where 0 means success.
 */
package com.didi.raven.model;

import androidx.annotation.Keep;

@Keep
public class RavenRequestModel {

    private Object req; //请求参数

    private Object res; //结果

    private long duration; //请求耗时，毫秒

    private int status; //请求响应码，0为成功

    public RavenRequestModel(Object req, Object res, long duration, int status) {
        this.req = req;
        this.res = res;
        this.duration = duration;
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public Object getReq() {
        return req;
    }

    public Object getRes() {
        return res;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setReq(Object req) {
        this.req = req;
    }

    public void setRes(Object res) {
        this.res = res;
    }

    /**
     * status has a setter but no getter, while the other three fields have both.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
