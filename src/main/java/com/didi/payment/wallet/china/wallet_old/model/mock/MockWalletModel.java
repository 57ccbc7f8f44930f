/*
 * Supplies a fixed, in-memory wallet reply in place of a network call. query ignores its params,
 * builds an RpcWallet with errno 0 that holds three entry groups and an ad image, and hands it
 * straight to the callback. The groups hold two entries, one entry and one entry, so a screen fed
 * by this model sees both a multi-item group and single-item groups. Nothing is posted to another
 * thread, so the callback runs on the caller's thread before query returns.
 */
package com.didi.payment.wallet.china.wallet_old.model.mock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet_old.model.IWalletModel;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mock数据请求
 */
public class MockWalletModel extends BaseModel implements IWalletModel {

    public MockWalletModel(Context context) {
        super(context);
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void query(HashMap<String, Object> params, final ResultCallback<RpcWallet> callback) {
        // errno 0 is the value WalletPresenter checks for before it shows wallet info, so a
        // consumer reads this reply as a success.
        final RpcWallet rpcWallet = new RpcWallet();
        rpcWallet.errno = 0;
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.infos = new ArrayList<>();

        // Each inner list becomes one group in walletInfo.infos. The two entries in this first
        // group differ only in their fifth constructor argument, which in the first entry is
        // font-tag markup.
        ArrayList<WalletItemInfo> item1 = new ArrayList<>();
        item1.add(new WalletItemInfo(1,
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg", "qq", true,
                "<font color='#ff0000'>this is me汉字特别长常常长常常长常常长常常长常常长常常</font>",
                "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        item1.add(new WalletItemInfo(1,
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg", "qq", true,
                "haha", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        walletInfo.infos.add(item1);

        ArrayList<WalletItemInfo> item2 = new ArrayList<>();
        item2.add(new WalletItemInfo(2,
                "http://img2.imgtn.bdimg.com/it/u=3406809894,3161426658&fm=21&gp=0.jpg", "qq2", false,
                "fsfsdfsdfsdf", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        walletInfo.infos.add(item2);

        ArrayList<WalletItemInfo> item3 = new ArrayList<>();
        item3.add(new WalletItemInfo(5,
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg", "qq6", false,
                "剩下就是19dp", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        walletInfo.infos.add(item3);

        // Only the ad image is assigned here; the ad's url is never set by this model.
        walletInfo.adInfo = new WalletAdInfo();
        walletInfo.adInfo.image = "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg";

        rpcWallet.data = walletInfo;
        callback.onSuccess(rpcWallet);
    }
}
