/*
 * Gson-mapped reply wrapping an object under the data key, which holds a QR code status as an
 * integer plus an accompanying text.
 */
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QRCodeResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;


    public static class Data implements Serializable {
        @SerializedName("qr_code_status")
        public int qrCodeStatus;
        @SerializedName("text")
        public String text;
    }
}
