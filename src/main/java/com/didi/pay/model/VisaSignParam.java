/*
 * Serializable holder of integer ids plus oid; isShowManagerCardPage starts false, other fields
 * zero or null.
 */
package com.didi.pay.model;

import java.io.Serializable;

public class VisaSignParam implements Serializable {

    public int terminalId;
    public int channelId;
    public int domain;
    public int bid;
    public String oid;
    public int bindType;

    public boolean isShowManagerCardPage = false;
}
