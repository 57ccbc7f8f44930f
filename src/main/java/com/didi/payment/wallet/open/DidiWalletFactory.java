/*
 * Static methods hand out a new wallet API object on every call: the client API, the server API
 * built from the given Context, and the overseas client API.
 */
package com.didi.payment.wallet.open;

import android.content.Context;

import com.didi.payment.wallet.china.impl.WalletApiImpl;
import com.didi.payment.wallet.china.impl.WalletServerApiImpl;
import com.didi.payment.wallet.global.impl.GlobalWalletApiImpl;

/**
 * 钱包对外开放api暴露工厂,通过该工程获取所需要的接口
 */
public class DidiWalletFactory {
    /**
     * Always throws with the runtime class name, e.g. "DidiWalletFactory should not be
     * instantiated", so only the static methods are usable.
     */
    public DidiWalletFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * 获取钱包客户端API
     */
    public static IWalletApi createWalletApi() {
        return new WalletApiImpl();
    }

    public static IWalletServerApi createWalletServerApi(Context context) {
        return new WalletServerApiImpl(context);
    }

    /**
     * 获取海外钱包客户端API
     */
    public static IGlobalWalletApi createGlobalWalletApi() {
        return new GlobalWalletApiImpl();
    }

}
