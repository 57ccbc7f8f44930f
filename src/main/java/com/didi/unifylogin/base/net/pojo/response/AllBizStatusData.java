package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The business status of the account a number belongs to, which the secondary-number dialog
 * shows; type 0 is a number with no business on it.
 */
public class AllBizStatusData implements Serializable {
    public int type;
}
