package com.didi.payment.wallet.china.web;

import android.app.Activity;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

/**
 * The wallet's web page (e.g. the sign list's warning page): opened by the action the wallet
 * registers; the page offers no js functions, and the wallet reloads when it comes back.
 */
@ServiceProvider({AbsPlatformWebPageProxy.class})
public class WalletWebActivityIntent extends AbsPlatformWebPageProxy {

    public WalletWebActivityIntent() {
        setAction(new WalletWebPageActionRegisterImpl().getAction());
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        return new HashMap<>();
    }
}
