/*
 * Listens for network changes and starts a one-key login phone number prefetch when a validated
 * cellular network appears or changes. sNetWorkId is static, so every instance shares the last
 * cellular network it acted on, and a repeat callback for that same network does nothing. A
 * prefetch starts only while no login is in progress and no phone number has been fetched yet. The
 * other callbacks only log.
 */
package com.didi.unifylogin.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    private final static String TAG = "NetworkCallbackImpl";
    private static String sNetWorkId = "";
    /**
     * Read here as an extra gate on the first prefetch only; a true value skips the prefetch but
     * the network id is still recorded.
     */
    public static boolean sCellularAvailable;

    public NetworkCallbackImpl() {
    }


    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        LoginLog.write(TAG, "network is ready");
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        LoginLog.write(TAG, "network is prohibit");
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // 判断是否为已验证可用的蜂窝网络
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            //执行网络改变需要的操作
            LoginLog.write(TAG, "CELLULAR is connect " + OneLoginFacade.getStore().isLoginNow() + " " + OneKeyLoginHelper.isFetchPhoneSuccess());
            // An empty id means no cellular network has been recorded yet. The id is stored even
            // when the prefetch is skipped.
            if (sNetWorkId.isEmpty()) {
                sNetWorkId = network.toString();
                if (!sCellularAvailable && !OneLoginFacade.getStore().isLoginNow() && !OneKeyLoginHelper.isFetchPhoneSuccess()) {
                    preGetPhone();
                }

                LoginLog.write(TAG, "network is empty " + sNetWorkId);
            } else if (!network.toString().equals(sNetWorkId)) {
                // The id is replaced only when a prefetch starts. If a login is in progress, the
                // next callback for this network compares unequal again and tries again.
                if (!OneLoginFacade.getStore().isLoginNow() && !OneKeyLoginHelper.isFetchPhoneSuccess()) {
                    sNetWorkId = network.toString();
                    LoginLog.write(TAG, "network refresh " + sNetWorkId);
                    preGetPhone();
                }
            }
        }
    }

    private void preGetPhone() {
        LoginLog.write(TAG, "one key login preFetchPhone " + sNetWorkId);
        // The listener ignores every result; it only tags the request with the network-change
        // scene.
        OneKeyLoginHelper.tryPreFetchPhone(new OnGetPhoneListener() {
            @Override
            public void onGetPhoneSuccess(OneKeyPhoneModel phoneModel) {

            }

            @Override
            public void onGetPhoneFail(String cause) {

            }

            @Override
            public void onGetPhoneFinish() {

            }

            @Override
            public RequestOneKeyScene onGetScene() {
                return RequestOneKeyScene.SCENE_ONE_KEY_NET_CHANGE;
            }
        });
    }


    /**
     * 网络无效
     */
    @Override
    public void onUnavailable() {
        super.onUnavailable();
        LoginLog.write(TAG, "onUnavailable");
    }
}
