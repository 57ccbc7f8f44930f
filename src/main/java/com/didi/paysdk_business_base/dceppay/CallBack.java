/*
 * Outcome listener with result, success and cancel paths, declared Serializable.
 */
package com.didi.paysdk_business_base.dceppay;

import java.io.Serializable;
import java.util.Map;

public interface CallBack extends Serializable {
    void onResult(String s, Map map);

    void onSuccess();

    void onCancel();

}
