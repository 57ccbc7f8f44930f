package com.valrelin.function.logger;

import com.didi.payment.base.utils.PayLogUtils;

/**
 * The payment log under the name the MFE code imports: the same levels and the same
 * "tag-module" lines as PayLogUtils, which it is.
 */
public class PayLogUtil extends PayLogUtils {
}
