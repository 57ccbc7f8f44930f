/*
 * The result sent back to the page as JSON. errCode 0 with errMsg "success" carries data; any
 * other code carries an error message and no data.
 */
package com.didi.alvilix.driver.module.game.net;

import java.io.Serializable;

public class KopResponse implements Serializable {

    /**
     * 错误码
     */
    public int errCode;

    /**
     * 错误信息
     */
    public String errMsg;

    /**
     * 响应数据
     */
    public Object data;

    @Override
    public String toString() {
        return "KopResponse{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
