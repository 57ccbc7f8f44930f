package com.didi.pay.orderinfo;

import androidx.annotation.Keep;

/**
 * The pay state of an order as the cashier's server answers it (the order's basic pay info and
 * the withhold-sign answer are read into it): its pay status, whether the pay is downgraded and
 * the kind of block on it.
 */
@Keep
public class BasicPayInfo {
    public int payStatus;
    public int downgrade;
    public int blockType;
}
