/*
 * Feeds PCM from an external recorder that already holds the microphone to the speech recognition
 * server. onCreate checks the toggle and the external recording state, then useOutRecordSource
 * posts a loop on a background handler thread that pulls 16 kHz frames and sends them while
 * mFlagStarted is set. The VA callbacks only flip mFlagStarted and pause or resume the source.
 * onRecorderRelease and unInitVA null the shared source, which ends the loop.
 */
package com.didi.map.sdk.assistant.recordsource;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.spi.MapAssistantLifecyle;
import com.didi.map.sdk.assistant.voiceassist.IVoiceAssistant;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.weltetor.didispeech.client.DriverSpeechServer;

import java.util.ArrayList;
import java.util.Map;

/**
 * 和云端对接的逻辑
 *
 * 外部有录音源时，读取录音数据并push给语音识别服务
 */
public class RecordSourceController implements IVoiceAssistant {

    private static final String TAG = "record_source";

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * This field is set to null by stopDataSrc from any thread, and a null value is what ends the
     * pumping loop.
     */
    private volatile VoiceDataSource mVoiceDataSrc;
    private HandlerThread handlerThread;
    private volatile Handler mHandler;
    /**
     * The field is nulled only while this monitor is held. The re-check inside each synchronized
     * block therefore guarantees a non-null source when it is called.
     */
    private final byte[] LOCK_FOR_DATASRC = new byte[0];
    private ArrayList<MapAssistantLifecyle> mapAssistantLifecyleList;
    private Context mContext;

    /**
     * Set while a pumping loop owns the source. It stops useOutRecordSource from posting a second
     * loop and decides whether the delayed release check restarts the voice view.
     */
    private volatile boolean mFlagUseOuterPCM;
    /**
     * Gates sending only: frames are still fetched while this is false, but they are discarded.
     */
    private volatile boolean mFlagStarted;

    //老年版重试次数为5次
    private static final int DEFAULT_RETRY_COUNT = 100;
    private static final int OLDMAN_RETRY_COUNT = 5;
    /**
     * Static, so it is shared by every controller instance. startVA rewrites it on each call, and
     * the pumping loop reads it as its null-frame budget.
     */
    private static volatile int MAX_RETRY_COUNT = DEFAULT_RETRY_COUNT;

    /**
     * Runs on the main thread after the toggle's delay and restarts the voice view only if
     * mFlagUseOuterPCM is still true at that moment.
     */
    private Runnable mRecordReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            log("real RecorderRelease mFlagUseOuterPCM=" + mFlagUseOuterPCM);
            if(mFlagUseOuterPCM){
                VoiceManager.getInstance().removeVoiceViewAndRestart(true);
            }
        }
    };

    @Override
    public void wakeUpVA(Map wakeUpData) {
        mFlagStarted = true;
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    mVoiceDataSrc.resume();
                }
            }
        }
    }

    @Override
    public void startVA(Map voiceRequestParams) {
        mFlagStarted = true;

        //老年模式时要改重试次数,从老年模式切换到其他需要重置
        if("OldManClient".equals(VoiceManager.getInstance().getClientName())){
            MAX_RETRY_COUNT = OLDMAN_RETRY_COUNT;
        }else{
            MAX_RETRY_COUNT = DEFAULT_RETRY_COUNT;
        }

        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    mVoiceDataSrc.resume();
                }
            }
        }
    }

    @Override
    public void stopVA() {
        mFlagStarted = false;
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    mVoiceDataSrc.pause();
                }
            }
        }
    }

    @Override
    public void cancelVA() {
        mFlagStarted = false;
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    mVoiceDataSrc.pause();
                }
            }
        }
    }

    @Override
    public void unInitVA() {
        log("unInitVA");
        {
            ensureMapAssistantLifecyle();
            if (mapAssistantLifecyleList != null && mapAssistantLifecyleList.size() > 0) {
                for (MapAssistantLifecyle mapAssistantLifecyle : mapAssistantLifecyleList) {
                    mapAssistantLifecyle.onDestroy();
                }
            } else {
                log("error , can not find mapAssistantLifecyle");
            }
        }

        // Quitting does not interrupt the loop already running on that thread; the loop exits once
        // stopDataSrc nulls the field, and a later useOutRecordSource gets a fresh thread.
        releaseHanlder();
        stopDataSrc();
        mFlagUseOuterPCM = false;

        mMainHandler.removeCallbacksAndMessages(null);

    }

    public boolean isUseOutRecording(){
        return mFlagUseOuterPCM;
    }

    private Handler ensureHandler() {
        if (mHandler == null) {
            handlerThread = new HandlerThread("map_record_source");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        return mHandler;
    }

    private void releaseHanlder() {
        if (handlerThread != null) {
            mHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handlerThread = null;
            mHandler = null;
        }
    }

    /**
     * Always stops the current source first. A new source is created only while external recording
     * is detected; otherwise the field stays null and the pumping loop ends.
     */
    private void startDataSrc() {
        stopDataSrc();
        boolean isOuterRecording = isOuterRecording();
        log("startDataSrc outerRecording=" + isOuterRecording);
        if (isOuterRecording) {
            mVoiceDataSrc = DefaultAudioSource.create();
        }
        if (mVoiceDataSrc != null) {
            mVoiceDataSrc.start();
        }
    }


    private void stopDataSrc() {
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    mVoiceDataSrc.stop();
                    mVoiceDataSrc = null;
                }
            }
        }
    }


    private boolean isOuterRecording() {
        return AudioRecordManagerWrapper.isRecording();
    }

    /**
     * Stops feeding at once, then rechecks after the toggle's delay (1500 ms by default). Removing
     * the pending runnable first means repeated releases keep only the latest check.
     */
    public void onRecorderRelease() {
        log("onRecorderRelease");
        if (!RecordSourceApollo.isAllowChangeRecordSource()){
            log("onRecorderRelease return not allow");
            return;
        }

        AssistantOmegaReport.didiAssistantRecordSource("onRecorderRelease", AudioRecordManagerWrapper.isOuterUseRecord);

        stopDataSrc();

        //延迟一段时间后再检查是否需要重启
        mMainHandler.removeCallbacks(mRecordReleaseRunnable);
        mMainHandler.postDelayed(mRecordReleaseRunnable, RecordSourceApollo.getAppendDelayTime());
    }

    public void onCreate(Context appContext) {
        mContext = appContext.getApplicationContext();
        log("onCreate");

        //如果开关关了，我们不改原来的逻辑
        boolean allowChangeRecordSource = RecordSourceApollo.isAllowChangeRecordSource();
        log("onCreate allowChangeRecordSource=" + allowChangeRecordSource);
        if (!allowChangeRecordSource){
            return;
        }

        {
            // Listeners get onCreate only when the toggle is on, whereas unInitVA calls onDestroy
            // on them unconditionally.
            ensureMapAssistantLifecyle();
            if (mapAssistantLifecyleList != null && mapAssistantLifecyleList.size() > 0) {
                for (MapAssistantLifecyle mapAssistantLifecyle : mapAssistantLifecyleList) {
                    mapAssistantLifecyle.onCreate();
                }
            } else {
                log("error , can not find mapAssistantLifecyle");
            }
        }
        boolean isOuterRecording = isOuterRecording();
        log("onCreate , outerRecording=" + isOuterRecording);
        if (isOuterRecording) {
            useOutRecordSource();
        }
    }

    private void log(String msg) {
        NaviAssistantLogger.getInstance().log2sd(TAG, msg);
    }

    /**
     * Service implementations are loaded once. The list stays cached even when it is empty, so a
     * missing implementation is not looked up again.
     */
    private void ensureMapAssistantLifecyle() {
        if (mapAssistantLifecyleList == null) {
            mapAssistantLifecyleList = new ArrayList<>();
            ServiceLoader<MapAssistantLifecyle> iterator = ServiceLoader.load(MapAssistantLifecyle.class);
            for (MapAssistantLifecyle mapAssistantLifecyle : iterator) {
                mapAssistantLifecyleList.add(mapAssistantLifecyle);
            }
            log("ensureMapAssistantLifecyle: mapAssistantLifecyleList size=" + mapAssistantLifecyleList.size());
        }
    }

    /**
     * Only one loop is posted at a time: the flag is set before posting and is cleared when that
     * loop exits or by unInitVA.
     */
    public void useOutRecordSource() {
        log("isOuterRecording mFlagSendingData=" + mFlagUseOuterPCM);
        if (mFlagUseOuterPCM)
            return;

        this.mFlagUseOuterPCM = true;
        ensureHandler().post(new Runnable() {
            // Counts null frames since the last start and is not reset when a frame arrives. With
            // MAX_RETRY_COUNT 5, the sixth null frame after a start triggers a restart, even if
            // real frames came in between.
            int retryCount = 0;

            @Override
            public void run() {
                startDataSrc();
                retryCount = 0;
                while (mVoiceDataSrc != null) {
                    // Takes a local copy because another thread may null the field between the
                    // loop test and the fetch.
                    VoiceDataSource source = mVoiceDataSrc;
                    if (source == null) {
                        break;
                    }
                    mFlagUseOuterPCM = true;
                    byte[] data = source.fetchPcm16kVoiceFrame();
                    if (data != null) {
                        if (mFlagStarted) {
                            DriverSpeechServer.getInstance(mContext).sendPcmData(data, data.length);
                        }
                    } else {//录音源没数据时需要考虑restart
                        if (mVoiceDataSrc != null) {
                            if (retryCount < MAX_RETRY_COUNT) {
                                retryCount++;
                            } else {
                                log(TAG + "retry count has arrived,will restart data src");
                                // The restart may find no external recording, in which case the
                                // field becomes null and the loop ends.
                                startDataSrc();
                                retryCount = 0;
                            }
                        }
                    }
                }

                // Clearing the flag lets useOutRecordSource post a new loop and tells the delayed
                // release check not to restart.
                stopDataSrc();
                mFlagUseOuterPCM = false;
            }
        });
    }
}
