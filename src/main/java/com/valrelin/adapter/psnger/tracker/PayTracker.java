/*
 * Holds the single IPayTracker for the process. The instance lives in a nested holder class, so it
 * is created when InnerPayTracker is first loaded.
 */
package com.valrelin.adapter.psnger.tracker;

/**
 * Description: 启动埋点SDK
 */
public class PayTracker {

    public static final String PAY_BASE_TAG = "PayBase";

    public static final String PAY_TRACKER_TAG = "PayTracker";

    /**
     * Throws on construction, so only the static members are usable.
     */
    public PayTracker() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * 单例获取 IPayTracker
     * @return tracker
     */
    public static IPayTracker getTracker() {
        return PayTracker.InnerPayTracker.instance;
    }

    /**
     * 持有单例
     */
    public static class InnerPayTracker {
        public static PayOmegaTracker instance = new PayOmegaTracker();
    }

}
