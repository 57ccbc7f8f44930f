/*
 * Offers scripts key-value storage as the "MFEStorage" component. Existence checks, reads,
 * removals and writes each forward to an IMFEStoreService obtained through MFESPIUtil.loadService.
 * getData returns the service's stored value as a String, while setData hands over a map.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFEStoreService;

import java.util.HashMap;

@Component(value = "MFEStorage")
public class MFEStorage {

    /**
     * Shared by all four methods. Each passes it to loadService and keeps the result, so no method
     * depends on another having run first.
     */
    private static IMFEStoreService mStoreService;

    /**
     * 判断是否存在当前key
     */
    @JsMethod(value = "exist")
    public static boolean exist(String key){
        mStoreService = MFESPIUtil.loadService(IMFEStoreService.class, mStoreService);
        return mStoreService.exist(key);
    }

    /**
     * 获取对应key的数据
     */
    @JsMethod(value = "getData")
    public static String getData(String key){
        mStoreService = MFESPIUtil.loadService(IMFEStoreService.class, mStoreService);
        return mStoreService.get(key);
    }

    /**
     * 删除指定key的数据
     */
    @JsMethod(value = "remove")
    public static void remove(String key){
        mStoreService = MFESPIUtil.loadService(IMFEStoreService.class, mStoreService);
        mStoreService.remove(key);
    }

    /**
     * 存储数据
     */
    @JsMethod(value = "setData")
    public static void setData(String key, HashMap<String,Object> value){
        mStoreService = MFESPIUtil.loadService(IMFEStoreService.class, mStoreService);
        mStoreService.put(key, value);
    }
}
