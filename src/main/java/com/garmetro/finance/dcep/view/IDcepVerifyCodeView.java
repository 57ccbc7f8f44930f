package com.garmetro.finance.dcep.view;

import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;

/**
 * Callbacks a verification-code screen implements: resend countdown, verification error or
 * response with a request type, network errors and loading.
 */
public interface IDcepVerifyCodeView {

    void showResendCountdown(int countdown);

    void onVerifyError(DcepUnifyResponse response, int type);

    void onVerifyResponse(DcepUnifyResponse response, int type);

    void showNetworkError();

    void showLoading();
}
