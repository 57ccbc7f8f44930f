package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * An order's pay info: the order and product ids and its bill (with the channels outside the
 * cashier, such as WeChat's mini program).
 */
public class PayInfo implements Serializable {
    public String oid;
    public String product_id;
    public PayBillDetail billDetail;
}
