/*
 * Module entry point whose enable check always returns true.
 */
package com.didichuxing.security.doorgod;

/**
 * 模块入口
 */
public class DoorGodModel {
    
    
    /**
     * 模块是否可用
     */
    public static boolean isEnabled() {
        return true;
    }
}
