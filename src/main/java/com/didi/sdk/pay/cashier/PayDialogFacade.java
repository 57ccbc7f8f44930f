/*
 * Builds a parameter map that selects which pay dialog to show and adds the resulting
 * PayDialogFragment to the caller's FragmentManager. Each public show method fills DIALOG_TYPE and
 * PRODUCT_LINE; verification also fills PROJECT_NAME and CASH. The map and callback then go to
 * routePage, which gets the fragment from getDialogFragment and commits it. The int-based verify
 * overloads wrap their arguments in a PayVerifyParam and forward to the overload that takes one.
 */
package com.didi.sdk.pay.cashier;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PayDialogFacade {

    /**
     * A new PayDialogFragmentFactory is created on every call and receives the map keys written by
     * the show methods.
     */
    public static PayDialogFragment getDialogFragment(Map<String, Object> fetchParams, PayDialogFragment.CompleteCallback callback) {
        PayDialogFragmentFactory factory = PayDialogFragmentFactory.newInstance();
        return factory.get(fetchParams, callback);
    }

    private static void routePage(FragmentManager fm, PayDialogFragment.CompleteCallback callback, Map<String, Object> fetchParams) {
        PayDialogFragment payDialogFragment = getDialogFragment(fetchParams, callback);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(payDialogFragment, null);
        // The fragment is added with no container view and a null tag. commitAllowingStateLoss
        // lets the show methods run even after the host has saved its state, where a plain commit
        // would throw; the added fragment may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 展示绑卡弹窗
     */
    public static void showSignDialog(FragmentManager fm, int productLine, PayDialogFragment.CompleteCallback callback) {
        if (fm == null) {
            return;
        }
        Map<String, Object> fetchParams = new HashMap<>();
        fetchParams.put("DIALOG_TYPE", 2);
        fetchParams.put("PRODUCT_LINE", productLine);
        routePage(fm, callback, fetchParams);
    }

    /**
     * 展示 验证账户信息（craw）弹窗
     */
    public static void showVerifyDialog(FragmentManager fm, int productLine, PayDialogFragment.CompleteCallback callback) {
        PayVerifyParam payVerifyParam = new PayVerifyParam();
        payVerifyParam.productLine = productLine;
        payVerifyParam.projectName = ProjectName.DIDI;
        showVerifyDialog(fm, payVerifyParam, callback);
    }

    /**
     * 展示 验证账户信息（craw）弹窗
     */
    public static void showVerifyDialog(FragmentManager fm, int productLine, ProjectName projectName, PayDialogFragment.CompleteCallback callback) {
        PayVerifyParam payVerifyParam = new PayVerifyParam();
        payVerifyParam.productLine = productLine;
        // A null projectName falls back to DIDI, so this overload never forwards a null project.
        payVerifyParam.projectName = projectName == null ? ProjectName.DIDI : projectName;

        showVerifyDialog(fm, payVerifyParam, callback);
    }

    /**
     * 展示 验证账户信息（craw）弹窗
     */
    public static void showVerifyDialog(@NonNull FragmentManager fm, @NonNull PayVerifyParam payVerifyParam, PayDialogFragment.CompleteCallback callback) {
        // The @NonNull annotations are not enforced at runtime, so nulls are still checked here
        // and make the call a silent no-op.
        if (fm == null || payVerifyParam == null) {
            return ;
        }

        Map<String, Object> fetchParams = new HashMap<>();
        fetchParams.put("DIALOG_TYPE", 0);
        fetchParams.put("PRODUCT_LINE", payVerifyParam.productLine);
        // The default is applied again because projectName is a public field that callers can set
        // to null.
        fetchParams.put("PROJECT_NAME", payVerifyParam.projectName == null ? ProjectName.DIDI : payVerifyParam.projectName);
        fetchParams.put("CASH", payVerifyParam.includeCash);

        routePage(fm, callback, fetchParams);
    }


    public static class PayVerifyParam implements Serializable {

        @NonNull
        public int productLine;

        public ProjectName projectName = ProjectName.DIDI;

        public boolean includeCash = false;

    }
}
