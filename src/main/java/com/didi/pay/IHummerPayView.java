/*
 * Payment view contract: takes a result listener and input params, and loads its script.
 */
package com.didi.pay;

import java.util.Map;

public interface IHummerPayView {
    void setPayListener(PayListener listener);

    void injectParams(Map<String, Object> params);

    void loadBundle();
}
