package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One module of the wallet list: its title row (name, description, the page its arrow opens, the
 * key and event it is tracked under) and its rows.
 */
public class WalletListItem implements Serializable {

    public String moduleName;
    public String moduleDesc;
    public String moduleUrl;
    public String moduleKey;

    public String moduleEventId;
    public HashMap<String, Object> moduleEventParams;

    public List<WalletListSubItem> moduleItems;
}
