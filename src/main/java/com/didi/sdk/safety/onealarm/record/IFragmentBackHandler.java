package com.didi.sdk.safety.onealarm.record;

/**
 * 处理物理返回键Fragment接口
 *
 */
public interface IFragmentBackHandler {


    /**
     * 物理返回键处理
     *
     * @return Fragment处理了返回事件返回true，否则false
     */
    boolean onBackPressed();
}
