/*
 * Callback that receives a speeding RiskBehavior when one is found.
 */
package com.didichuxing.tracklib;

public interface OnSpeedingListener {
    void onSpeedingFound(RiskBehavior riskBehavior);
}
