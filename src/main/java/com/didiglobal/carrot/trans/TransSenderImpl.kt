/*
 * Adapts the push client to the TransSender bridge interface. Connection results go to a listener
 * that reports failures through ConnectCallback. Two message listeners convert incoming push
 * messages and acks into PushCallback.onReceive calls. Outgoing requests are built into a
 * PushRequest and sent through the same client. isConnected and getConnectAddress read
 * PushListener.isConnected(), while isClientConnected asks PushClient directly. Exceptions thrown
 * while registering are swallowed, so a failed registration just leaves no callbacks.
 */
package com.didiglobal.carrot.trans

import com.didi.sdk.protobuf.MsgType
import com.didi.sdk.push.ByteArrayPushResponse
import com.didi.sdk.push.PushClient
import com.didi.sdk.push.PushConnResult
import com.didi.sdk.push.PushConnectionListener
import com.didi.sdk.push.PushKey
import com.didi.sdk.push.PushMsgResponse
import com.didi.sdk.push.PushReceiveListener
import com.didi.sdk.push.PushRequest
import com.didiglobal.rabbit.trans.pb.PushMessageType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TransSenderImpl : com.didiglobal.rabbit.bridge.TransSender {

    override fun registerConnectCallback(callback: com.didiglobal.rabbit.bridge.TransSender.ConnectCallback) {
        try {
            PushClient.getClient().registerConnectionListener(object : PushConnectionListener {
                // Set on a failure and cleared by a success, starting cleared; e.g. results 0, 5,
                // 7, 0, 3 call onConnectFailed twice, once for 5 and once for 3.
                var isReconnectAdd = false
                override fun onConnection(connResult: PushConnResult) {
                    val connResultCode = connResult.retCode
                    // A return code of 0 means the connection succeeded
                    if (connResultCode == 0) {
                        isReconnectAdd = false
                    }
                    // Report only the first failure after a successful connection
                    if (!isReconnectAdd && connResultCode != 0) {
                        isReconnectAdd = true
                        // The callback runs on a GlobalScope coroutine after a 50 ms delay, not on
                        // the thread that delivered the result, so onConnection returns at once.
                        GlobalScope.launch {
                            delay(50)
                            callback.onConnectFailed()
                        }
                    }
                }
            })
        } catch (e: Throwable) {

        }
    }

    override fun registerCallback(pushCallback: com.didiglobal.rabbit.bridge.TransSender.PushCallback) {
        try {
            // This value is both the listener key and the second argument passed to
            // pushCallback.onReceive.
            val pushMsgRspType = PushMessageType.kPushMessageTypeTransBackendRsp.value
            val key = PushKey.Creator.createAppPushMsgKey(pushMsgRspType)
            val pushMsgReceiveListener = object : PushReceiveListener<PushMsgResponse> {

                override fun onReceive(t: PushMsgResponse?) {
                    // A null response or a null pushMsg is dropped without calling the callback.
                    if (t != null) {
                        t.pushMsg?.let { pushMsg ->
                            val newPushMsg = com.didiglobal.rabbit.trans.pb.PushMsg.Builder().apply {
                                activity_id(pushMsg.activity_id)
                                msg_id(pushMsg.msg_id)
                                need_rsp(pushMsg.need_rsp)
                                p_id(pushMsg.p_id)
                                payload(pushMsg.payload)
                                product(pushMsg.product)
                                task_id(pushMsg.task_id)
                                type(pushMsg.type)
                            }
                            pushCallback.onReceive(
                                MsgType.kMsgTypeAppPushMessageReq.value,
                                pushMsgRspType, t.seqId, newPushMsg.build()
                            )
                        }
                    }
                }
            }
            PushClient.getClient().registerMessageListener(key, pushMsgReceiveListener)

            val ackType = MsgType.kMsgTypeTransRsp.value
            val ackKey = PushKey.Creator.createPushMsgKey(ackType)
            val ackReceiveListener = object : PushReceiveListener<ByteArrayPushResponse> {

                override fun onReceive(t: ByteArrayPushResponse?) {
                    // Acks carry sub type 0 and no message; a null response is still forwarded,
                    // with a null seqId.
                    pushCallback.onReceive(ackType, 0, t?.seqId, null)
                }
            }
            PushClient.getClient().registerMessageListener(ackKey, ackReceiveListener)
        } catch (e: Throwable) {

        }
    }

    override fun sendRequest(msgType: Int, data: ByteArray, priority: Int, seqIdOut: ByteArray, needResponse: Boolean): Int {
        val pushRequest = PushRequest.Builder().apply {
            msgType(msgType)
            data(data)
            priority(priority)
            seqIdOut(seqIdOut)
            needResponse(needResponse)
        }.build()
        // The client's return value is passed back unchanged.
        return PushClient.getClient().sendRequest(pushRequest)
    }

    /**
     * Returns host and port joined by a colon when PushListener reports a connection, otherwise an
     * empty string.
     */
    override fun getConnectAddress(): String {
        val pushClient = PushClient.getClient()
        val isConnected = PushListener.isConnected()
        return if (isConnected) {
            pushClient.connectIp + ":" + pushClient.connectPort
        } else {
            ""
        }
    }

    override fun isConnected(): Boolean {
        return PushListener.isConnected()
    }

    /**
     * Unlike isConnected, this queries the push client itself and maps any throwable to false.
     */
    override fun isClientConnected(): Boolean {
        return try {
            val pushClient = PushClient.getClient()
            pushClient.isConnected
        } catch (e: Throwable) {
            false
        }
    }

    override fun getSenderType(): Int {
        return 0
    }

}
