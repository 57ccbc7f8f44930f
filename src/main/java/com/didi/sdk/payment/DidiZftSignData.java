package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * What the ZFT sign page is opened with: the page and its posted parameters, and the addresses
 * it returns to when signed (back) or given up (cancel).
 */
@Deprecated
public class DidiZftSignData implements Serializable {

    public String signUrl;

    public String signParam;

    public String backUrl;

    public String cancelUrl;
}
