package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * A product offered with the payment (e.g. a ride card): its name and description, its price now
 * and before, the title over the price, its page, and whether the user chose it (1) or not.
 */
public class GoodList implements Serializable {
    public String goods_name;
    public String goods_desc;
    public String goods_url;
    public String title;
    public String price;
    public String original_price;
    public String priceTitle;
    public int selected;
    /** How the offer is shown: 1 or 2 show it on the in-car card, others hide it. */
    public int type;
}
