/*
 * Receives DcepHttpManager results: errorCode 0, a non-zero errorCode, or a transport error
 * message.
 */
package com.garmetro.finance.dcep.net;

import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;

public interface IDcepResponseListener<T> {
    void onSuccess(DcepUnifyResponse<T> response);

    void onFailure(DcepUnifyResponse<T> response);

    void onError(String error);
}
