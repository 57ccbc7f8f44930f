/*
 * Runs an ID card read on a background thread and reports its outcome through the ReaderCallbacks
 * hooks. readCard validates the request, marks ReaderConfig.reading and calls startRead, while
 * NfcReadController calls startRead directly after connecting an NfcB tag. startRead resolves the
 * server address if needed, then loops over TCP connect, native read and result report, closing
 * the TCP link after each pass. At the end it reports success or failure, closes the NFC and TCP
 * links and clears reading. Settings and state pass between these classes through static
 * ReaderConfig fields.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.jni.EIDReadCardJNI;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CardReadController extends ReaderCallbacks {
    public static CardReadController instance;

    /**
     * Lazily creates the one shared instance, using a second null check inside the class lock.
     */
    public static CardReadController getInstance() {
        if (instance == null) {
            synchronized (CardReadController.class) {
                if (instance == null) {
                    instance = new CardReadController();
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once, and all work runs on a new thread. In the final report a positive flag
     * counts as success, and zero or a negative value is passed on as the failure code.
     */
    public void startRead() {
        LogUtil.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReaderConfig.ip, LogUtil.LEVEL_INFO);
        (new Thread(new Runnable() {
            @Override
            public void run() {
                VeltefenResult result = null;
                //没有ip时先解析域名
                if (TextUtils.isEmpty(ReaderConfig.ip)) {
                    try {
                        // The resolved address is kept in ReaderConfig.ip, so later reads skip
                        // this lookup.
                        ReaderConfig.ip = InetAddress.getByName(ReaderConfig.host).getHostAddress();
                        ReaderConfig.errorCode = 0;
                    } catch (UnknownHostException e) {
                        // This path returns before the normal end of run, so it must clear reading
                        // itself. Resetting ip makes the next read try the lookup again.
                        ReaderConfig.errorCode = -13010;
                        LogUtil.error(e);
                        ReaderConfig.ip = null;
                        CardReadController.this.notifyFailed(ReaderConfig.errorCode);
                        ReaderConfig.reading = false;
                        return;
                    }
                }

                // local_flag carries the outcome from one pass to the next: a positive value left
                // by a previous pass ends the loop at the top of the following one.
                int local_flag = 0;
                int readNum = 0;
                // readType is assigned only at the end of a full pass, and every break skips the
                // while test, so it is never read unset.
                int readType;
                do {
                    try {
                        // released is set by EidReader.release, so a release takes effect before
                        // the next pass starts.
                        if (local_flag > 0 || ReaderConfig.released) {
                            break;
                        }

                        CardReadController.this.notifyStart();
                        // A nonzero connect result ends the loop and becomes the reported outcome.
                        local_flag = TcpClient.getInstance().connect();
                        if (local_flag != 0) {
                            NfcConnection.getInstance().close();
                            TcpClient.getInstance().close();
                            break;
                        }

                        LogUtil.log("tcpflag    " + local_flag, LogUtil.LEVEL_INFO);
                        long start = System.currentTimeMillis();
                        // Each pass gets a fresh request id; an empty id fails the read with
                        // -13004.
                        ReaderConfig.reqId = RequestIdUtil.createReqId();
                        if (TextUtils.isEmpty(ReaderConfig.reqId)) {
                            local_flag = -13004;
                            break;
                        }

                        LogUtil.log("data_reqid" + ReaderConfig.reqId, LogUtil.LEVEL_INFO);
                        result = new VeltefenResult(ReaderConfig.reqId);
                        // The native read runs only in read type 1 or when forceRead is set;
                        // otherwise the flag stays 0, which is reported as a failure at the end.
                        if (ReaderConfig.readType == 1 || ReaderConfig.forceRead) {
                            local_flag = EIDReadCardJNI.getInstance()
                                    .readCardJNI(ReaderConfig.appId, ReaderConfig.port
                                            , ReaderConfig.reqId, ReaderConfig.readLength
                                            , start, ReaderConfig.sdkKey
                                            , 1, ReaderConfig.terminalId
                                            , ReaderConfig.terminalType, ReaderConfig.cardType
                                            , ReaderConfig.cardData, ReaderConfig.getDataFromSdk ? 1 : 0, ReaderConfig.getDeviceInfo()
                                            , ReaderConfig.timeout, result, ReaderConfig.readPicture ? 1 : 0);
                            // -93001 is folded into -1, and a -1 with no server response becomes
                            // -93003, so these two cases report different codes.
                            if (local_flag == -93001) {
                                local_flag = -1;
                            }

                            if (local_flag == -1 && !ReaderConfig.hasResponse) {
                                local_flag = -93003;
                            }

                            // The final flag is sent back over the TCP link before the link is
                            // closed below.
                            LogUtil.log("  while last  " + TcpClient.getInstance().sendResult(local_flag, "0"), LogUtil.LEVEL_DEBUG);
                        }

                        ++readNum;
                        TcpClient.getInstance().close();
                        LogUtil.log("  while 2 flag  " + local_flag + "  readnum  " + readNum, LogUtil.LEVEL_DEBUG);
                        // -13014 stops further passes by pushing readNum up to the limit. Example:
                        // with readCount 3, a first pass returning -13014 sets readNum to 3, and
                        // the check below breaks.
                        if (local_flag == -13014) {
                            readNum = ReaderConfig.readCount;
                        }

                        // readCount caps the number of passes; with readCount 0 or 1 the loop
                        // stops after the first pass.
                        if (readNum >= ReaderConfig.readCount) {
                            break;
                        }

                        // Read type 2 ends the loop after one pass. Type 1 repeats until a
                        // positive flag, a release, a connect failure, an exception or the pass
                        // limit.
                        readType = ReaderConfig.readType;
                    } catch (Exception e) {
                        // An exception ends the loop as a -1 failure, so both links are closed and
                        // reading is reset below.
                        local_flag = -1;
                        LogUtil.error(e);
                        break;
                    }
                } while (readType != 2);

                // On success the result filled in by the native read is handed on.
                if (local_flag > 0) {
                    LogUtil.log("readCard success" + local_flag, LogUtil.LEVEL_INFO);
                    CardReadController.this.notifySuccess(result);
                } else {
                    LogUtil.log("readCard failed" + local_flag, LogUtil.LEVEL_INFO);
                    CardReadController.this.notifyFailed(local_flag);
                }

                // Both links are closed again whatever the outcome. Close errors are only logged,
                // so reading is still cleared after them.
                try {
                    NfcConnection.getInstance().close();
                    TcpClient.getInstance().close();
                } catch (Exception e) {
                    LogUtil.error(e);
                }

                ReaderConfig.reading = false;
            }
        })).start();
    }

    /**
     * Entry point for a network read. It stores the callback and resets per-read state before
     * validating, so each failure below reaches this callback. A read already in progress makes
     * the call return without any callback. Failed initialization reports the stored
     * ReaderConfig.errorCode, and any exception reports -13002.
     */
    public void readCard(int readCardType, VelteFenReadCardCallBack reader) {
        ReaderConfig.released = false;
        ReaderConfig.readCardCallBack = reader;
        ReaderConfig.nfcMode = false;
        ReaderConfig.retryCount = 0;

        try {
            if (reader == null) {
                notifyFailed(-53020);
            } else if (readCardType != 1 && readCardType != 2) {
                notifyFailed(-13009);
            } else {
                boolean localob=ReaderConfig.isInitialized();

                if (localob) {
                    if (ReaderConfig.reading) {
                        return;
                    }
                    ReaderConfig.readType = readCardType;
                    notifyStart();
                    ReaderConfig.readStartTime = System.currentTimeMillis();
                    // reading must be set before the thread starts so that a second call made in
                    // the meantime is ignored; the worker thread clears it when it ends.
                    ReaderConfig.reading = true;
                    getInstance().startRead();
                } else {
                    notifyFailed(ReaderConfig.errorCode);
                }
            }
        } catch (Exception e) {
            notifyFailed(-13002);
            LogUtil.error(e);
        }

    }
}
