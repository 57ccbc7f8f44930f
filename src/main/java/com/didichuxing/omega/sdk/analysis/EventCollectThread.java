/*
 * Buffers events from any thread in a static queue and has one background thread write them,
 * encrypted, into batch stores under the app's files directory. init must run first: it sets the
 * paths, starts MMKV if needed, moves batch ids left in the temporary registry into the send
 * registry, and starts the thread. Each batch id goes into the temporary registry when its store
 * opens and into the send registry when it closes. After that, RecordFileSendThread is woken or,
 * in debug mode, asked to send at once.
 */
package com.didichuxing.omega.sdk.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.didi.security.crypt.CryptManager;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.common.perforence.RuntimeCheck;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventCollectThread extends Thread {

    public static final String OMEGA_MMKV_KEY_SEND_FILE = "omega_mmkv_key_send_file";
    public static final String OMEGA_MMKV_KEY_TEMP_FILE = "omega_mmkv_key_temp_file";


    /**
     * Unbounded queue shared by callers of add and the collector loop, so offer never blocks.
     */
    private static BlockingQueue<Event> eventQueue = new LinkedBlockingQueue<>();
    /**
     * Counts removals since each registry was last trimmed; see removeMkKey.
     */
    private static int mSendFileCount = 0;
    private static int mTempFileCount = 0;

    public static void add(Event event) {
        eventQueue.offer(event);
    }

    public static class SingletonHolder1 {
        private static EventCollectThread instance = new EventCollectThread();

        private SingletonHolder1() {}
    }

    public static class SingletonHolder2 {
        private static EventCollectThread instance = new EventCollectThread();

        private SingletonHolder2() {}
    }

    /**
     * Part of every batch id, so batches opened by different processes at the same millisecond get
     * distinct ids.
     */
    public static final int mPid = android.os.Process.myPid();

    public static String mRecordRootPath;
    public static String mRecordDataPath;
    private static final CryptManager cryptManager = new CryptManager(null, null);

    private EventCollectThread() {
        setName("OmegaSDK.EventCollectThread" + "-" + this.hashCode());
    }

    /**
     * Lists a closed batch in the send registry; only the key matters, and the single-space value
     * is never read back here.
     */
    private static void addRecordKey(String cacheId){
        if(TextUtils.isEmpty(cacheId)){
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_SEND_FILE) , mRecordRootPath);
        mmkv.encode(cacheId, " ");
    }


    private static void addTempRecordKey(String cacheId){
        if(TextUtils.isEmpty(cacheId)){
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_TEMP_FILE) , mRecordRootPath);
        mmkv.encode(cacheId, " ");
    }

    public static String[] getAllMkKey(){
        MMKV mmkv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_SEND_FILE) , mRecordRootPath);
        return  mmkv.allKeys();
    }

    /**
     * Returns the name unchanged in the main process and otherwise appends an underscore and
     * RuntimeCheck.getProcessNameInMD5(), so each process keeps its own registries; an empty name
     * gives an empty string.
     */
    public static String getPath(String sendFile) {
        if(TextUtils.isEmpty(sendFile)){
            return "";
        }
        if(RuntimeCheck.IsMainProcess()){
            return sendFile;
        }
       return sendFile + "_" + RuntimeCheck.getProcessNameInMD5();
    }

    public static void init(Context context) {
        mRecordRootPath =
                context.getFilesDir().getAbsolutePath() + File.separator + "omega";
        mRecordDataPath = mRecordRootPath + File.separator + "cache";
        // 必须要进行初始化
        if(TextUtils.isEmpty(MMKV.getRootDir())){
            MMKV.initialize(context.getFilesDir().getAbsolutePath());
        }
        // 需要清理一次遗留数据
        MMKV mmkv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_TEMP_FILE), mRecordRootPath);
        MMKV mmkv2 = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_SEND_FILE), mRecordRootPath);
        // Ids still in the temporary registry belong to batches that were opened but never closed;
        // moving them to the send registry lets their events still be uploaded.
        String[] allMkKey = mmkv.allKeys();
        if(allMkKey != null && allMkKey.length > 0){
            for(String key:allMkKey){
                mmkv2.encode(key, " ");
            }
        }
        mmkv.clearAll();
        mmkv2.trim();
        // init must be called only once, since Thread.start throws IllegalThreadStateException on
        // a second call.
        SingletonHolder1.instance.start();
    }

    public static void removeMkKey(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_SEND_FILE), mRecordRootPath);
        mmkv.removeValueForKey(key);
        // The post-increment compares the old value: the call that sees 30 trims and resets, so
        // the registry is compacted once every 31 removals.
        if(mSendFileCount++ >= 30){
            mmkv.trim();
            mSendFileCount = 0;
        }
    }

    private static void removeTempMkKey(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_TEMP_FILE), mRecordRootPath);
        mmkv.removeValueForKey(key);

        if(mTempFileCount++ >= 30){
            mmkv.trim();
            mTempFileCount = 0;
        }
    }

    @Override
    public void run() {
        MMKV mmkv = null;
        String cacheId = null;
        int count = 0;
        while (true) {
            try {

                Event event = null;
                List<Event> events = null;
                // Debug mode polls, draining up to 30 events without blocking and sleeping 1.5 s
                // after an empty drain; otherwise take blocks until an event arrives.
                if (OmegaConfig.DEBUG_MODEL) {
                    events = new ArrayList<>();
                    eventQueue.drainTo(events, 30);
                } else {
                    event = eventQueue.take();
                }
                if (event == null && (events == null || events.size() == 0)) {
                    if (OmegaConfig.DEBUG_MODEL) {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                        }
                    }
                    continue;
                }

                // A new batch starts after each close, which zeroes count and nulls mmkv. The id
                // is listed as temporary before the store opens, so the next init recovers a batch
                // that is never closed.
                if (count == 0 || mmkv == null) {
                    cacheId = "omega_e_cache_" + mPid + "_" + System.currentTimeMillis() + "_" + PersistentInfoCollector.getSeqSafe();
                    addTempRecordKey(cacheId);
                    mmkv = MMKV.mmkvWithID(cacheId, mRecordDataPath);
                }
                if (event != null) {
                    // Events are keyed by seq, so two events with the same seq in one batch
                    // overwrite each other.
                    mmkv.encode(String.valueOf(event.getSeq()),
                            cryptManager.encryptStringWithKey(event.toJson(), CommonUtil.getKey()));
                }
                if (OmegaConfig.DEBUG_MODEL) {
                    if (events != null && events.size() > 0) {
                        for (Event item : events) {
                            mmkv.encode(String.valueOf(item.getSeq()),
                                    cryptManager.encryptStringWithKey(item.toJson(), CommonUtil.getKey()));
                        }
                    }
                }

                count++;
                // Outside debug, a batch closes after EVENT_SEND_QUEUE_MAX_NUMBER events; in
                // debug, each drained group becomes its own batch.
                if (count >= OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER || OmegaConfig.DEBUG_MODEL) {
                    mmkv.close();
                    try {
                        // Adding before removing means a failure between the two steps leaves the
                        // id in both registries, not in neither.
                        addRecordKey(cacheId);
                        removeTempMkKey(cacheId);
                        if (!OmegaConfig.DEBUG_MODEL) {
                            RecordFileSendThread.getInstance().wakeup();
                        } else {
                            RecordFileSendThread.sendEvent();
                        }

                    } catch (Throwable t) {
                    }
                    count = 0;
                    mmkv = null;
                    continue;
                }
            } catch (Throwable t) {
            }
        }
    }

}
