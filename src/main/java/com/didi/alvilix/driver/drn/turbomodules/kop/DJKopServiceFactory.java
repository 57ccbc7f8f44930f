/*
 * Hands the Hummer KOP layer a new DJKopServiceImpl each time createService is called.
 */
package com.didi.alvilix.driver.drn.turbomodules.kop;

import com.didi.drn.hummerx.kop.IKopService;
import com.didi.drn.hummerx.kop.IKopServiceFactory;

/**
 * 支持 JS 跨端调用 KOP 的服务适配器
 */
public class DJKopServiceFactory implements IKopServiceFactory {

    @Override
    public IKopService createService() {
        return new DJKopServiceImpl();
    }

}
