/*
 * Gson-mapped reply holding a QR code with its title, subtitle and content lines, plus a polling
 * interval handed to callers in milliseconds.
 */
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QRResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;


    public static class Data implements Serializable {
        public String subtitle;
        public String title;
        @SerializedName("qr_code")
        public String qrCode;
        public List<String> content;

        @SerializedName("polling_interval_seconds")
        private int pollingInterval;

        /**
         * Converts the server's seconds to milliseconds, e.g. 5 becomes 5000; zero, negative or
         * absent values fall back to 3000.
         */
        public long getPollingInterval() {
            if (pollingInterval <= 0) {
              return 3000L;
            }else {
                return pollingInterval * 1000L;
            }
        }
    }
}
