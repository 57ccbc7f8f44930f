/*
 * Package-private contract behind PushRecvDataManager. It covers an executor, entry points for
 * received data, and registering or unregistering plain and seq-id push listeners.
 * PushRecvDataManager uses PushRecvDataManagerImplV2 for it.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.tpush.protobuf.PushMsg;

import java.util.concurrent.ExecutorService;

interface PushRecvDataManagerInterface {
    ExecutorService getExecutorService();

    void handleReceiveData(int pushType, int msgType, byte[] realData, byte[] businessData);

    void handleReceiveDataWithSeqId(int pushType, int msgType, byte[] realData, PushMsg pushMsg);

    void regRcvDataListener(AbsPushRcvDataListener listener);

    void regRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener);

    void unRegRcvDataListener(AbsPushRcvDataListener listener);

    void unRegRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener);
}
