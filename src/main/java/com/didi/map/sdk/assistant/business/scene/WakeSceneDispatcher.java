/*
 * Factory that chooses a presenter for a wake scene, enters it at once and returns it. The caller
 * keeps the returned presenter for later action results and for quitting it.
 */
package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.WakeScene;

/**
 * 唤醒场景分发：根据唤醒场景类型创建并进入对应的场景（切换路线、修改目的地）。
 */
public class WakeSceneDispatcher {
    private static final String TAG = "WakeSceneDispatcher";

    /**
     * 进入唤醒场景，返回对应的场景处理；场景为空、页面名为空或场景不支持时返回null。
     */
    public static AbsWakeScenePresenter enter(
            Context context,
            String pageName,
            WakeScene wakeScene,
            WakeSceneParams params,
            DidiVoiceViewPresenter didiVoiceViewPresenter) {

        if (wakeScene == null) {
            // Rejections are written to the SD log only, and the caller sees just the null return.
            NaviAssistantLogger.getInstance().log2sd(TAG, "enter failed for wakeScene is null");
            return null;
        }
        if (TextUtils.isEmpty(pageName)) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "enter failed for pageName is null");
            return null;
        }

        //切换路线场景
        if (wakeScene.isChangeRouteWakeScene()) {
            ChangeRouteScenePresenter changeRouteScenePresenter = new ChangeRouteScenePresenter();
            changeRouteScenePresenter.enter(context, pageName, wakeScene, params, didiVoiceViewPresenter);
            return changeRouteScenePresenter;
        } else if (wakeScene.isModifyDestWakeScene()) {
            ChangeDestWakeScene changeDestWakeScene = new ChangeDestWakeScene();
            changeDestWakeScene.enter(context, pageName, wakeScene, params, didiVoiceViewPresenter);
            return changeDestWakeScene;
        }
        return null;
    }

    /**
     * 进入唤醒场景时传入的参数
     */
    public static class WakeSceneParams {

    }

    /**
     * 切换路线场景的参数
     */
    public static class ChangeRouteWakeSceneParams extends WakeSceneParams {
        /**
         * This is optional: when it is null the change-route scene skips to the guide sound. When
         * it is set, its text is extended in place with the scene contents.
         */
        public VATtsText vaTtsText;
    }

}
