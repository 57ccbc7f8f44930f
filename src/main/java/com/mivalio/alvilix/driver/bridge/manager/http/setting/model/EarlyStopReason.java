/*
 * One reason from EarlyStopReasonConfig.reasonList with an id, a short label and a danger flag;
 * toString renders all three in a Name{field=value} form and quotes the label.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class EarlyStopReason implements Serializable {
    public int reasonId;  // 原因id
    public String label; // 短文描述
    public int dangerFlag; // 危险标签

    @Override
    public String toString() {
        return "EarlyStopReason{" +
                "reasonId=" + reasonId +
                ", label='" + label + '\'' +
                ", dangerFlag=" + dangerFlag +
                '}';
    }
}
