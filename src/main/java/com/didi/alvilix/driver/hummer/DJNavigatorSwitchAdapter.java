/*
 * Delegates entirely to HummerHelper.isHummer2Page, so sourcePath and displayStyle have no effect
 * and the answer follows the page list loaded from Apollo.
 */
package com.didi.alvilix.driver.hummer;

import com.didi.hummer2.compact.adapter.CompatSwitchAdapter;

/**
 * 决定页面是否使用Hummer2打开
 */
public class DJNavigatorSwitchAdapter extends CompatSwitchAdapter {
    @Override
    public boolean matchesSwitch(String url, String sourcePath, int displayStyle) {
        // 只有灰度配置中的页面使用Hummer2
        return HummerHelper.isHummer2Page(url);
    }
}
