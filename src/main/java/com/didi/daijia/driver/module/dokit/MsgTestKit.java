/*
 * Package-private debug-panel entry that opens a fixed Hummer test page inside DJHummerActivity.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.daijia.driver.ui.activity.DJHummerActivity;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didichuxing.doraemonkit.kit.AbstractKit;

class MsgTestKit extends AbstractKit {

    public MsgTestKit() {
    }

    @Override
    public int getName() {
        return R.string.msg_test;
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
        // The intent is built with the panel's context but started from the top activity, so it
        // joins that activity's task without a new-task flag.
        Intent intent = new Intent();
        intent.setClass(context, DJHummerActivity.class);
        NavPage navPage = new NavPage();
        navPage.url = "hummer://dj_test_page";
        intent.putExtra("PAGE_MODEL", navPage);
        Activity topActivity = ActivityMaintenance.getInstance().getTopActivity();
        topActivity.startActivity(intent);
    }
}
