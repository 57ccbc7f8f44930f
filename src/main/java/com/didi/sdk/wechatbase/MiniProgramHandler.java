/*
 * Handles WeChat requests by opening the home screen for two request types and ignoring every
 * other type; responses are ignored.
 */
package com.didi.sdk.wechatbase;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class MiniProgramHandler implements DiDiWxEventHandler{

    @Override
    public void onReq(BaseReq req, Activity activity) {
        new StringBuilder().append("onReq start ").append(req.getType());
        // request types 3 and 4 open the main page
        switch (req.getType()) {
            case 3:
            case 4:
                goToMainActivity(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp, Activity activity) {
    }

    /**
     * Launches through an implicit intent, so any activity that declares this action with the
     * default category can receive it. If no activity does, startActivity throws
     * ActivityNotFoundException and finish is never reached.
     */
    private void goToMainActivity(Activity activity) {

        Intent intent = new Intent();
        intent.setAction("com.didi.home");
        intent.addCategory("android.intent.category.DEFAULT");
        activity.startActivity(intent);
        activity.finish();
    }
}
