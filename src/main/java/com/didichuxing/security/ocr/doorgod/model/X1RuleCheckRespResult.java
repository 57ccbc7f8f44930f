package com.didichuxing.security.ocr.doorgod.model;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

/** The car model rule check's answer: the page's title and text and, for a refused car, a rental link. */
public class X1RuleCheckRespResult extends BaseInnerResult {
    public String title;
    public String body;
    public String rentCarUrl;
}
