/*
 * Debug-panel entry that, on tap, calls HMHomeWork.gotoQuality with fixed arguments. It needs no
 * activity or context from the panel.
 */
package com.didi.daijia.driver.module.dokit;

import android.content.Context;

import com.didi.daijia.driver.R;
import com.didi.daijia.driver.hummer.export.HMHomeWork;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class ZJKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.zj;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_env_change;
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public void onAppInit(Context context) {

    }

    @Override
    public void onClick(Context context) {
        // The false flag and the three strings are literals, so every tap makes the identical
        // call.
        HMHomeWork.gotoQuality(false, "actid", "质检测试", "auditId");
    }
}
