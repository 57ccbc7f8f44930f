/*
 * Lazily created singleton that holds the current self-driving and self-navigation callbacks for
 * voice-assistant code and tells VoiceManager which scene is entered or left. Guide-bubble reports
 * and the per-user "used" flag and last-shown time in VoicePref are all keyed by the userId from
 * NavigationGlobalInfo. Each of these methods logs and returns early when that id is empty.
 * shouldShowNavGuideBubble combines a remote toggle, those stored values and whether a driving
 * callback is registered.
 */
package com.didi.nav.sdk.common.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.utils.VoicePref;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class VAManager {

    /**
     * Non-null while a self-driving page is registered; its presence alone makes
     * shouldShowNavGuideBubble return false.
     */
    public SelfDrivingCallback selfDrivingCallback;
    public SelfNavigationCallback selfNavigationCallback;

    /**
     * Created by getInstance on first use; this class never resets it.
     */
    public static VAManager instance;

    public static VAManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check keeps two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (VAManager.class) {
                if (instance == null) {
                    instance = new VAManager();
                }
            }
        }
        return instance;
    }

    public static final String VA_TAG = "voas_VAManager";
    public static final String VOICE_PREFIX = "voas_";

    /**
     * send voice guide bubble shown omega.
     */
    public void sendGuideBubbleShown(LatLng startPoint, String sug) {
        String userid = NavigationGlobalInfo.getInstance().getUserId();
        // Without a user id nothing is reported, even when a start point is given.
        if (TextUtils.isEmpty(userid)) {
            MR2Log.error(VA_TAG, "VAGuideBubbleInNavShow failed for mUserId is null");
            return;
        }
        // A null start point skips the report without any log.
        if (startPoint != null) {
            AssistantOmegaReport.VAGuideBubbleInNavShow(startPoint.latitude, startPoint.longitude, userid, sug);
        }

    }

    /**
     * send guide bubble clicked omega
     */
    public void sendGuideBubbleClicked(LatLng startPoint, String sug) {
        String userid = NavigationGlobalInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userid)) {
            MR2Log.error(VA_TAG, "VAGuideBubbleInNavClicked failed for mUserId is null");
            return;
        }
        if (startPoint != null) {
            AssistantOmegaReport.VAGuideBubbleInNavClicked(startPoint.latitude, startPoint.longitude, userid, sug);
        }
    }

    /**
     * @return self driving scene's callback interface
     */
    public SelfDrivingCallback getSelfDrivingCallback() {
        return this.selfDrivingCallback;
    }

    /**
     * @return self navigation scene's callback interface
     */
    public SelfNavigationCallback getSelfNavigationCallback() {
        return selfNavigationCallback;
    }

    /**
     * set self driving scene interface
     */
    public void setSelfDrivingCallback(SelfDrivingCallback callback) {
        this.selfDrivingCallback = callback;
        // The callback is stored before the scene switch; the navigation setter enters its scene
        // first.
        VoiceManager.getInstance().enterVAScene("main_page");
    }

    /**
     * set self navigation scene's interface
     */
    public void setSelfNavigationCallback(SelfNavigationCallback callback) {
        // The scene is entered before the callback is stored, and the ready-to-listen text is
        // requested only after both steps.
        VoiceManager.getInstance().enterVAScene("navi_page");
        this.selfNavigationCallback = callback;
        VoiceManager.getInstance().requestReadyToListeningText();
    }

    /**
     * quit self driving scene
     */
    public void quitSelfDriving() {
        // Clears both callbacks, so quitting driving also drops a navigation callback that is
        // still registered.
        VoiceManager.getInstance().quitSelfDrivingHome();
        clearCallbacks();
    }

    /**
     * quit self navigation
     */
    public void quitSelfNavigation() {
        // Drops only the navigation callback; a driving callback stays registered and keeps
        // suppressing the navigation guide bubble.
        selfNavigationCallback = null;
        VoiceManager.getInstance().quitSelfNavigation();
    }

    /**
     * clear all callbacks
     */
    public void clearCallbacks() {
        if (selfDrivingCallback != null) {
            selfDrivingCallback = null;
        }
        if (selfNavigationCallback != null) {
            selfNavigationCallback = null;
        }
    }

    /**
     * set is used voice assist
     */
    public void setUsedVoiceAssist(Context context, boolean isUsed) {
        String userid = NavigationGlobalInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userid)) {
            MR2Log.error(VA_TAG, "VAGuideBubbleInNavClicked failed for mUserId is null");
            return;
        }
        // Stored per user id, so another user signed in on the same device has its own flag.
        VoicePref.getInstance(context).setUsed(userid, isUsed);
    }

    /**
     * set voice guide shown time
     */
    public void setLastGuideShowTime(Context context, long time) {
        String userid = NavigationGlobalInfo.getInstance().getUserId();
        // Context is checked before the user id; if either is missing, the stored time stays
        // unchanged.
        if (context == null) {
            MR2Log.error(VA_TAG, "setSelfNavLastShowVoiceGuideTime failed for context is null");
            return;
        }
        if (TextUtils.isEmpty(userid)) {
            MR2Log.error(VA_TAG, "setSelfNavLastShowVoiceGuideTime failed for mUserId is null");
            return;
        }
        VoicePref.getInstance(context).setLastShowTime(userid, time);
    }

    /**
     * in self navigation scene should show voice nav guide bubble ? base APOLLO and last show time and used voiceassist
     */
    public boolean shouldShowNavGuideBubble(Context context) {
        if (context == null) {
            MR2Log.error(VA_TAG, "shouldShowNavGuideBubble return false for context is null");
            return false;
        }
        String userid = NavigationGlobalInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userid)) {
            MR2Log.error(VA_TAG, "shouldShowNavGuideBubble return false for userId is null");
            return false;
        }
        // The bubble is possible only when this lookup returns a non-null toggle whose a() is
        // true; otherwise false is returned with an error log.
        IToggle t = Apollo.o("map_hmi_didi_assistant_guide");
        if (t != null && t.a()) {
            //用户已点击过语音助手气泡
            if (VoicePref.getInstance(context).isUsed(userid)) {
                MR2Log.d(VA_TAG, "shouldShowNavGuideBubble return false for isUsedVoiceassist");
                return false;
            }
            //用户今日已提示过气泡
            long lastTime = VoicePref.getInstance(context).getLastShowTime(userid);
            // A stored time of 0 or less counts as never shown, so isToday is consulted only for a
            // positive time; with lastTime 0 the check falls through to the driving-callback test.
            if (lastTime > 0 && UtilsFunction.isToday(lastTime)) {
                MR2Log.d(VA_TAG, "shouldShowNavGuideBubble return false for today have show");
                return false;
            }
            //自驾场景不允许展示导航语音提示气泡
            if (selfDrivingCallback != null) {
                MR2Log.d(VA_TAG, "shouldShowNavGuideBubble return false for current is self driving ");
                return false;
            }
            // Reached only with a context, a user id, the toggle on, the used flag unset, no
            // showing today and no driving callback.
            return true;
        } else {
            MR2Log.error(VA_TAG, "shouldShowNavGuideBubble return false for Apollo");
            return false;
        }
    }
}
