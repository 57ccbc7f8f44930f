package com.didiglobal.rabbit.bridge;

import com.didiglobal.rabbit.trans.pb.PushMsg;
import com.didiglobal.rabbit.util.Logger;

public interface TransSender {

    /**
     * Default is never connected or ready, reports status 0 and an empty SDK version, and sends
     * nothing, returning 0.
     */
    TransSender DEFAULT = new TransSender() {
        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public int sendData(int len, byte[] buf , int uid, byte[] bytes, boolean longConn) {
            return 0;
        }

        @Override
        public void registerConnectCallback(ConnectCallback callback) {
            // The callback is dropped, not stored, so it never fires; the error log marks that
            // registration reached this default, which should not happen.
            Logger.logError("TransSender","registerConnectCallback走到了NONE中，逻辑不对！！！");
        }

        @Override
        public void registerPushCallback(PushCallback callback) {
            Logger.logError("TransSender","registerCallback走到了NONE中，逻辑不对！！！");
        }

        @Override
        public int getStatus() {
            return 0;
        }

        @Override
        public String getSdkVersion() {
            return "";
        }

        @Override
        public String getConnectAddress() {
            return "";
        }
    };

    boolean isConnected();
    boolean isReady();

    int getStatus();

    String getSdkVersion();

    /**
     * "ip:port" of the long connection, "" while it is not connected.
     */
    String getConnectAddress();

    int sendData(int len , byte[] buf , int uid , byte[] buffer , boolean first);

    void registerConnectCallback(ConnectCallback callback);

    void registerPushCallback(PushCallback callback);

    interface PushCallback {
        /**
         * Receives the pushed payload with its length and uid, plus the parsed PushMsg.
         */
        void onPush(int len, int uid, byte[] data, PushMsg pushMsg);
    }

    interface ConnectCallback {
        void onConnected();
    }
}
