/*
 * Helpers for requests and dialog clicks: a timestamp signature, a user-agent string, a reflective
 * lookup that turns a button's link settings into a callback on one of the host's listeners, and a
 * cache key built from business id and role. handleClickMethod relies on CommonUtil.processMethod
 * and on the listeners held by the view's parameters. Its result is a {target, method, args}
 * triple for the caller to invoke, or null.
 */
package com.didi.sdk.safetyguard.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.ditest.agent.android.util.MD5;

public class SgUtil {
    private static final String TAG = "SgUtil";

    /**
     * MD5 of the decimal timestamp followed by a fixed suffix, so the same timestamp always gives
     * the same sign.
     */
    public static String getSign(long timestamp){
        return MD5.encode(timestamp + "SIGN_SALT_PLACEHOLDER");
    }


    /**
     * Builds app_v<host version>/<PSG_SDKVERSION>/Android_v<OS release>/<model>/<IMEI>, using the
     * passenger SDK version string whatever the role.
     */
    public static String getUA() {
        StringBuilder uaBuilder = new StringBuilder();

        uaBuilder.append("app_v");
        uaBuilder.append(SafetyGuardCore.getInstance().getVersion());
        uaBuilder.append("/");
        uaBuilder.append(SgConstants.PSG_SDKVERSION);
        uaBuilder.append("/");
        uaBuilder.append("Android");
        uaBuilder.append("_v");
        uaBuilder.append(Build.VERSION.RELEASE);
        uaBuilder.append("/");
        uaBuilder.append(SystemUtil.getModel());
        uaBuilder.append("/");
        uaBuilder.append(SystemUtil.getIMEI());
        return uaBuilder.toString();
    }


    /**
     * 处理web按钮的点击，返回要回调的对象、方法和参数
     */
    public static Object[] handleClickMethod(BaseDialogInterface.View view, String actName, int linkType, String functionKey, String linkUrl, String linkTitle,
                                             int modal) {
        Object[] methods = null;
        try {
            // actName is used only as the log message if the lookup fails.
            if (TextUtils.isEmpty(actName)) {
                actName = "handleClickMethod";
            }


            Object target = null;

            String methodString = null;

            Class[] paramClass = null;
            Object[] params = null;

            if (linkType == SgConstants.LINK_TYPE_NATIVE) {

                //通用性接口
                if (SgConstants.FUNCTIONKEY_ADD_EMERGENCY_CONTACT.equals(functionKey)) {

                    target = view.getSafetyGuardViewParameters().getSafetyEventListener();
                    methodString = SgConstants.METHOD_ADD_EMERGENCY_CONTACT;

                } else if (SgConstants.FUNCTIONKEY_EMERGENCY_CONTACT_LIST.equals(functionKey)) {

                    target = view.getSafetyGuardViewParameters().getSafetyEventListener();
                    methodString = "onOpenEmergencyContactList";
                    paramClass = new Class[]{Context.class};
                    params = new Object[]{SafetyGuardCore.getInstance().getContext()};
                } else if (SgConstants.FUNCTIONKEY_REQUEST_PERMISSIONS.equals(functionKey)) {

                    target = view.getSafetyGuardViewParameters().getSceneEventListener();
                    methodString = "requestPermissions";
                    paramClass = new Class[]{String[].class, String.class};

                    // Asks the scene listener for the audio-record permission, passing null as the
                    // second argument.
                    String[] meta = new String[]{Manifest.permission.RECORD_AUDIO};
                    params = new Object[]{meta, null};

                }
            }

            // linkType has one value per call, so this branch and the native one never both set a
            // target; an H5 link with an empty URL gets no callback.
            if (linkType == SgConstants.LINK_TYPE_H5 && !TextUtils.isEmpty(linkUrl)) {
                target = view.getSafetyGuardViewParameters().getSafetyEventListener();
                methodString = "onOpenWebView";

                paramClass = new Class[]{String.class, String.class, int.class};
                params = new Object[]{linkTitle, linkUrl, modal};
            }

            // Unknown function keys, LINK_TYPE_NONE or a null listener leave target null, so null
            // is returned without a lookup.
            if (target != null) {
                methods = CommonUtil.processMethod(target, methodString, paramClass, params);
            }

        } catch (NoSuchMethodException e) {
            // Only a missing method is caught; other exceptions, such as from a null parameters
            // object, reach the caller.
            SgLog.e(TAG, actName, e);
        }


        return methods;
    }

    public static String getCacheKey(BaseDialogInterface.View view) {
        ISceneParameters parameters = view.getSafetyGuardViewParameters().getParametersCallback();

        SceneEventListener sceneEventListener = view.getSafetyGuardViewParameters().getSceneEventListener();

        String key = null;
        // The key stays null unless both the parameters and the scene listener exist.
        if (parameters != null && sceneEventListener != null) {
            // Role stays 0 unless the listener is a SceneRichEventListener.
            int role = 0;
            if (sceneEventListener instanceof SceneRichEventListener) {
                role = ((SceneRichEventListener) sceneEventListener).onGetRoleOfCarMate();
            }
            // The two numbers are joined as text with no separator, e.g. business id 259 with role
            // 1 gives "2591".
            key = Integer.toString(parameters.getBusinessId()) + Integer.toString(role);
        }

        return key;
    }
}
