/*
 * Finishes arrival handling for NavCloseCallbackImpl: it marks the contract as navigating, closes
 * a showing verify dialog and closes the quick setting window, either at once or after the
 * activity card is dismissed.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.map.setting.sdk.MapQuickSettingWindowActivity;
import com.didi.nav.sdk.driver.report.ReportManagerV2;

class CloseCardRunnable implements Runnable {
    final NavCloseCallbackImpl owner;

    public CloseCardRunnable(NavCloseCallbackImpl o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.parent.contract.setNavigating(true);
        //关闭验证弹框
        if (ReportManagerV2.getInstance().isVerifyDialogShow()) {
            ReportManagerV2.getInstance().forceCloseVerifyDialog();
        }
        // 关闭 设置面板
        MapQuickSettingWindowActivity.closeMapQuickSettingWindowActivity();

    }
}
