package com.didi.alvilix.driver.ui.fragment;

// 定义回调接口
public interface IHomeFragmentCallback {
    // 切换到指定名称的页面
    void switchFragment(String name);
}
