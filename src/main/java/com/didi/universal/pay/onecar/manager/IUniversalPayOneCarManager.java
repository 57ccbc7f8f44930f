package com.didi.universal.pay.onecar.manager;

/**
 * Universal on-car pay 管理类
 */
public interface IUniversalPayOneCarManager extends IUniversalPayPsngerManager {

    /**
     * Starts payment within the on-car flow, on top of the shared manager contract.
     */
    void startPay();

}
