package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * The pay service's push about an order's payment, as the cashier hands it to its pages: the
 * result code and message, the order and product, and the push's data.
 */
public class PushMessage implements Serializable {
    public int code;
    public String msg;
    public String data;
    public String oid;
    public String productId;

    @Override
    public String toString() {
        return "PushMessage{code=" + code + ", msg='" + msg + "', oid='" + oid + "', productId='" + productId
                + "', data='" + data + "'}";
    }
}
