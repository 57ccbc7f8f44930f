/*
 * Defines the presenter and view pair for the list of signed payment channels. The presenter loads
 * the list, toggles auto-pay, removes a sign and handles pay results. The view shows loading
 * dialogs, warnings, an empty state or the list, and supplies the Activity and Context the
 * presenter needs.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;

public interface SignListContract {

    interface Presenter {

        void loadSignList();

        void updateAutoPay(AutoPayInfo autoPayInfo, boolean isCheck);

        void removeSign(SignInfo signInfo, int position);

        void handlePayResult(int startRequest, int resultCode, String data);

        void showErrorMessage(int errorCode, String msg);

        void confirmSignRemoval(SignInfo signInfo);
    }

    interface View {

        void showLoadingDialog(String message);

        void dismissLoadingDialog();

        void showWarning(String info);

        void showEmptyView();

        void showSignList(SignStatus status);

        void showMessageDialog(String title, boolean confirm);

        void showToast(String txt);

        FragmentActivity getActivity();

        Context getContext();
    }
}
