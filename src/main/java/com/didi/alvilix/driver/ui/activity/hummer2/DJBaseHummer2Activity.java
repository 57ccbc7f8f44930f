/*
 * Hooks an audio-permission check and a back-button switch into the Hummer2 base activity. After
 * each render and each resume it calls inspectPageRecord. That method asks RecordInspector to
 * check and request audio permission, unless the page name is null or is on CheckRecordWhiteList.
 */
package com.didi.alvilix.driver.ui.activity.hummer2;

import com.didi.alvilix.driver.base.ui.hummer2.BaseHummer2Activity;
import com.didi.alvilix.driver.base.utils.RecordInspector;
import com.didi.alvilix.driver.common.CheckRecordWhiteList;
import com.didi.hummer2.HummerContext;

public class DJBaseHummer2Activity extends BaseHummer2Activity {

    /**
     * While this is false, onBackPressed returns early, so the back key does nothing on this page.
     */
    public boolean backPressEnabled = true;

    private void inspectPageRecord() {
        // 有录音白名单不检查
        if (getPageName() == null || CheckRecordWhiteList.isInWhiteList(getPageName())) {
            return;
        }
        RecordInspector.getInstance().checkAndRequestAudioPermission();
    }

    @Override
    public void onHummerRendered() {
        inspectPageRecord();
    }

    @Override
    public void onBackPressed() {
        if (!backPressEnabled) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        inspectPageRecord();
    }

    @Override
    public void renderHummer() {
        super.renderHummer();
    }

    @Override
    public void configureHummerContext(HummerContext context) {
        super.configureHummerContext(context);
    }
}
