package com.didi.universal.pay.biz.ui;

import android.view.View;

import com.didi.universal.pay.biz.model.ErrorMessage;
import com.didi.universal.pay.biz.model.UniversalViewModel;

/**
 * A cashier page as the business layer drives it: it shows loading for a user action, the pay
 * info, an error with its buttons, or the paid state.
 */
public interface IUniversalPayView {

    /** What the user did that the page is loading for. */
    enum Action {
        GET_PAY_INFO,
        GET_GUARANTY_INFO,
        CLICK_PAY_BTN,
        CLICK_ERROR_DIALOG,
        CHANGE_GOODS_LIST
    }

    View getView();

    void showLoading(Action action, String message);

    void showContent();

    void showError(ErrorMessage errorMessage);

    void showSuccess();

    void update(UniversalViewModel model);

    /** false while a request runs: the page takes no touches. */
    void setViewEnabled(boolean enabled);
}
