package com.didi.universal.pay.biz.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

/** Makes the cashier's business layer for a page (an activity, or a fragment's activity). */
public class UniversalBizManagerFactory {

    public static IUniversalPayBizManager get(Activity activity, UniversalPayParams params, IUniversalPayView view) {
        return new UniversalPayBizManager(activity, params, view);
    }

    public static IUniversalPayBizManager get(Fragment fragment, UniversalPayParams params, IUniversalPayView view) {
        return new UniversalPayBizManager(fragment.requireActivity(), params, view);
    }
}
