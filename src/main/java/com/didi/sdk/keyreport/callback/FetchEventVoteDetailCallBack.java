/*
 * Receives the result of a vote-detail fetch: either the id with its detail, or an error code and
 * message.
 */
package com.didi.sdk.keyreport.callback;

import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;

public interface FetchEventVoteDetailCallBack {

    void onSuccess(String id, EventVoteDetail voteDetail);

    void onFailure(String errorCode, String errorMsg);

}
