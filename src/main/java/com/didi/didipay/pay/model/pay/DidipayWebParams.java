package com.didi.didipay.pay.model.pay;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What DidipayWebActivity is opened with (extra "didipay_extra_key_model"): the page's url, the
 * ticket (token) it runs under, the kind of page and the caller's extra info.
 */
public class DidipayWebParams implements Serializable {
    public String url;
    public String ticket;
    public PageType pageType;
    public Map<String, String> extInfo = new HashMap<>();
}
