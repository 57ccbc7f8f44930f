/*
 * Uploads the batch stores listed in EventCollectThread's send registry and deletes each one after
 * it is sent. A singleton thread starts when getInstance first loads its holder. It waits 7 s,
 * then loops: while the user is fully authorized and the app is in sync, or the debug check
 * passes, it uploads every listed batch, then sleeps for the configured interval unless wakeup
 * cuts the sleep short. In DEBUG_MODEL the thread only idles, and the collector calls sendEvent
 * directly. Each batch is decrypted into an EventsRecord, given a seq, and sent with
 * UploadStrategy.
 */
package com.didichuxing.omega.sdk.analysis;

import android.text.TextUtils;

import com.didi.security.crypt.CryptManager;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.backend.UploadStrategy;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.record.EventsRecord;
import com.didichuxing.omega.sdk.common.record.RecordFactory;
import com.didichuxing.omega.sdk.common.record.RecordStorage;
import com.didichuxing.omega.sdk.common.transport.FileTooLargeException;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RecordFileSendThread extends Thread {
    /**
     * Delay before the first upload pass, in milliseconds.
     */
    private final static long VERY_SHORT_SLEEP_INTERVAL = 7 * 1000L;

    private static final String MMKV_CRC = ".crc";

    /**
     * Shared with callers of wakeup: isSendEvent makes the loop skip its next sleep, and
     * isUploading stops wakeup from interrupting a running pass.
     */
    private static volatile boolean isSendEvent = false;
    private static volatile boolean isUploading = false;

    private static final CryptManager cryptManager = new CryptManager(null, null);

    public static class SingletonHolder {
        private static RecordFileSendThread instance = new RecordFileSendThread();

        private SingletonHolder() {}
    }

    public static RecordFileSendThread getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Hex-encodes each byte as two characters and zero-pads single digits, so byte 0x0a gives
     * "0a", not "a", and a result has 32 characters. Returns null if MD5 or UTF-8 is unavailable.
     */
    private static String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    private static boolean isFirstStart = true;

    /**
     * Removes the id from the send registry, then deletes the data file and its .crc file, plus
     * files named by the MD5 of that full path. Errors are ignored.
     */
    private static void removeMmkvFile(String key) {
        try {
            EventCollectThread.removeMkKey(key);
            String fileName = EventCollectThread.mRecordDataPath + File.separator + key;
            RecordStorage.deleteMmkvRecordFile(fileName);
            RecordStorage.deleteMmkvRecordFile(fileName + MMKV_CRC);
            String md5 = getMD5Str(fileName);
            if(!TextUtils.isEmpty(md5)){
                RecordStorage.deleteMmkvRecordFile(EventCollectThread.mRecordDataPath
                        + File.separator + md5);
                RecordStorage.deleteMmkvRecordFile(EventCollectThread.mRecordDataPath
                        + File.separator + md5 + MMKV_CRC );
            }

        } catch (Throwable t) {
        }
    }

    /**
     * Re-checks the upload condition before each id and stops at the first failure, leaving the
     * remaining batches for a later pass.
     */
    public static void sendEvent() {
        try {
            String[] allkeys = EventCollectThread.getAllMkKey();
            if (allkeys != null && allkeys.length > 0) {
                for (String key : allkeys) {
                    if (!((OMGUserStateSetting.getUserState() == OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized
                            && PersistentInfoCollector.getAppInSync()) || OmegaConfig.isDebugModel())) {
                        break;
                    }
                    sendEvent(key);
                }
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void run() {
        while (true) {
            // 第一次启动增加一个延迟
            if (isFirstStart) {
                // An interrupt from wakeup ends this delay early, and finally clears the flag so
                // the delay happens only once.
                try {
                    Thread.sleep(VERY_SHORT_SLEEP_INTERVAL);
                    isFirstStart = false;
                } catch (InterruptedException e) {
                } finally {
                    isFirstStart = false;
                }
            }
            if (OmegaConfig.DEBUG_MODEL) {
                try {
                    Thread.sleep(OmegaConfig.SEND_EVENT_BACKEND_THREAD_RUN_INTERVAL);
                } catch (InterruptedException e) {
                    continue;
                }
                continue;
            }
            isUploading = true;
            if (OmegaConfig.isDebugModel() ||
                    (OMGUserStateSetting.getUserState() == OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized
                            && PersistentInfoCollector.getAppInSync())) {
                sendEvent();
            }
            isUploading = false;

            // A wakeup during the pass leaves isSendEvent set, so the sleep is skipped and another
            // pass runs at once.
            if (!isSendEvent && !OmegaConfig.DEBUG_MODEL) {
                try {
                    Thread.sleep(OmegaConfig.SEND_EVENT_BACKEND_THREAD_RUN_INTERVAL);
                } catch (InterruptedException e) {
                }
            }
            isSendEvent = false;
        }
    }

    /**
     * Interrupts only when no pass is running. During a pass it only sets the flag, so the upload
     * is not interrupted and the next pass starts without sleeping.
     */
    public void wakeup() {
        isSendEvent = true;
        if (isUploading) {
            return;
        }
        interrupt();
    }

    private RecordFileSendThread() {
        setName("OmegaSDK.RecordFileSendThread");
        start();
    }

    private static void sendEvent(String key) {
        MMKV mmkv = null;
        EventsRecord events = null;
        //check file content
        try {
            mmkv = MMKV.mmkvWithID(key, EventCollectThread.mRecordDataPath);
            String[] mksKey = mmkv.allKeys();
            if (mksKey != null && mksKey.length > 0) {
                String value = "";
                events = RecordFactory.createEventsRecord();
                for (String k : mksKey) {
                    // The seq entry holds the batch's sequence number, not an event.
                    if ("seq".equals(k)) {
                        continue;
                    }
                    value = mmkv.decodeString(k);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // A value that fails to decrypt or parse is skipped without stopping the rest
                    // of the batch.
                    try {
                        byte[] plain = CryptManager.decryptBytesWithKey(value.getBytes(), CommonUtil.getKey().getBytes());
                        String newValue = plain == null ? null : new String(plain);
                        if (!TextUtils.isEmpty(newValue)) {
                            Event event = Event.fromJson(newValue);
                            if (event != null) {
                                events.addEvent(event);
                            }
                        }
                    } catch (Throwable t) {
                    }
                }

                if (!OmegaConfig.DEBUG_MODEL) {
                    if (mmkv.containsKey("seq")) {
                        events.put("seq", mmkv.decodeLong("seq"));
                    } else {
                        // 没有 seq 时取 s_seq 并写回文件
                        long l = PersistentInfoCollector.getRecordSeqSync("s_seq");
                        // Writing the seq back means a batch that fails to upload is retried with
                        // the same seq.
                        mmkv.encode("seq", l);
                        events.put("seq", l);
                    }
                }

            } else {
                // 空文件直接删除
                mmkv.close();
                mmkv = null;
                removeMmkvFile(key);
                return;
            }
        } catch (Throwable t) {
            // After any read error the batch is neither sent nor deleted, and it stays listed for
            // a later pass.
            events = null;
        } finally {
            if (mmkv != null) {
                mmkv.close();
            }
        }

        if (events == null) {
            return;
        }
        if ((OMGUserStateSetting.getUserState() ==
                OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized
                && PersistentInfoCollector.getAppInSync()) || OmegaConfig.isDebugModel()) {
                try {
                    // A FileTooLargeException falls through to the delete, so an oversized batch
                    // is dropped; any other error returns and keeps the batch for a retry.
                    UploadStrategy.sendRecord(events, RecordStorage.packRecord(events), key);
                } catch (FileTooLargeException e) {

                } catch (Throwable t) {
                    return;
                }
                //delete send file
                removeMmkvFile(key);
        }
    }
}
