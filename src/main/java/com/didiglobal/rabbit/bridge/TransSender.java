package com.didiglobal.rabbit.bridge;

import com.didiglobal.rabbit.trans.pb.PushMsg;
import com.didiglobal.rabbit.util.Logger;

public interface TransSender {

    /**
     * Default is never connected, reports sender type 0 and an empty address, and sends nothing,
     * returning 0.
     */
    TransSender DEFAULT = new TransSender() {
        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isClientConnected() {
            return false;
        }

        @Override
        public int sendRequest(int msgType, byte[] data, int priority, byte[] seqIdOut, boolean needResponse) {
            return 0;
        }

        @Override
        public void registerConnectCallback(ConnectCallback callback) {
            // The callback is dropped, not stored, so it never fires; the error log marks that
            // registration reached this default, which should not happen.
            Logger.logError("TransSender","registerConnectCallback走到了NONE中，逻辑不对！！！");
        }

        @Override
        public void registerCallback(PushCallback callback) {
            Logger.logError("TransSender","registerCallback走到了NONE中，逻辑不对！！！");
        }

        @Override
        public int getSenderType() {
            return 0;
        }

        @Override
        public String getConnectAddress() {
            return "";
        }
    };

    boolean isConnected();

    /** Whether the push client's connection is up right now (isConnected: it was up once). */
    boolean isClientConnected();

    int getSenderType();

    /**
     * "ip:port" of the long connection, "" while it is not connected.
     */
    String getConnectAddress();

    int sendRequest(int msgType, byte[] data, int priority, byte[] seqIdOut, boolean needResponse);

    void registerConnectCallback(ConnectCallback callback);

    void registerCallback(PushCallback callback);

    interface PushCallback {
        /**
         * Receives a frame of the given message type: a pushed message (with its push type and the
         * parsed PushMsg) or the answer to a request (push type 0, no PushMsg), with its seq id.
         */
        void onReceive(int msgType, int pushType, byte[] seqId, PushMsg pushMsg);
    }

    interface ConnectCallback {
        void onConnectFailed();
    }
}
