package com.didi.didipay.pay.service;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Hands out the SDK's services, found through the service loader the first time they are asked
 * for; null while no provider is registered (asked for again on the next call).
 */
public class DidipayServiceManger {

    private static IDidipayTaskInfoService taskInfoService;

    public static synchronized IDidipayTaskInfoService getTaskInfoService() {
        if (taskInfoService == null) {
            taskInfoService = ServiceLoader.load(IDidipayTaskInfoService.class).get();
        }
        return taskInfoService;
    }
}
