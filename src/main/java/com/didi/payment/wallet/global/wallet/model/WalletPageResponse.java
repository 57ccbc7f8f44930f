package com.didi.payment.wallet.global.wallet.model;

import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;

/**
 * The wallet server's reply to the global wallet page's query: errno 0 carries the page.
 */
public class WalletPageResponse extends BaseResponse {
    public WalletPageInfo data;
}
