/*
 * Defines the presenter and view pair for the single-channel signing page: the presenter loads the
 * family sign status or a channel's sign info, or starts signing, and calls the view back to
 * switch between loading, content and error states.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;

public interface SignActivityContract {

    interface View {

        void showLoading(String message);

        void showError(ErrorMessage error);

        void showSignStatus(FamilySignStatus status);

        void showContentView();

        void showLoadingView();

        void showSuccessMessage(String msg);

        /**
         * Supplies the id the presenter sends when it queries the family sign status.
         */
        String getFamilyId();

        FragmentActivity getActivity();

        Context getContext();

        void setViewEnabled(boolean isEnabled);
    }

    interface Presenter {

        void loadSignStatus();

        void loadSignInfo(FamilySignInfo signInfo);

        void signFamily(FamilySignInfo signInfo);
    }
}
