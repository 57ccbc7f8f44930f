/*
 * Uploads the driver's status on a timer through one shared instance. UploadLoopEngine runs
 * uploadTask on its own thread each interval; the task posts to the main thread, where doUpload
 * reads a fresh DriverStatus from paramGetter. Depending on the DriverApollo switches, the
 * serialized status leaves either as a push message over longConnectionProvider or as an HTTP POST
 * on the single-thread executor. Callers set the getter and provider, then start; stop discards
 * the engine and executor, and the next start rebuilds them.
 */
package com.didi.nav.sdk.driver.uploadloc;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.sdk.proto.driver.DriverStatus;
import com.didi.map.sdk.proto.driver.PersistentConnMsg;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverNetUtils;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.squareup.wire.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.ByteString;

public class UploadDriverLocManager implements IUploadDriverLocManager {
    public static final String TAG = "UploadDriverLocManager";
    /**
     * Written by start and stop and read on the loop thread in uploadTask, which does nothing
     * while it is false.
     */
    public volatile boolean running = false;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 请求线程池
     */
    public ExecutorService executor;
    public UploadLoopEngine loopEngine;
    public IUploadLocParamGetter paramGetter;
    public ILongConnectionProvider longConnectionProvider;

    /**
     * Private so the only instance comes from HOLDER; init can pass uploadTask here because field
     * initializers run before the constructor body.
     */
    private UploadDriverLocManager() {
        init();
    }

    public final void init() {
        //定时执行获取数据,单独起一个线程限制请求
        if (loopEngine == null) {
            loopEngine = new UploadLoopEngine(uploadTask);
            loopEngine.reset();
        }
        //线程池执行请求
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * The nested holder creates the instance when getInstance first touches HOLDER, and class
     * loading runs that creation once.
     */
    public static final class HOLDER {
        public static UploadDriverLocManager instance = new UploadDriverLocManager();
    }

    public static UploadDriverLocManager getInstance() {
        return HOLDER.instance;
    }

    @Override
    public void setParamGetter(IUploadLocParamGetter getter) {
        this.paramGetter = getter;
    }

    @Override
    public void setLongConnectionProvider(ILongConnectionProvider provider) {
        this.longConnectionProvider = provider;
    }

    /**
     * 达到间隔时间后,更换线程执行请求
     * 更换一个线程,不再使用UploadLoopEngine'绑定的线程
     */
    public Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            if (!isRunning()) {
                return;
            }

            // Each tick only posts to the main looper, so doUpload and the getter call it makes
            // run on the main thread, not the loop thread.
            final Handler handler = UploadDriverLocManager.this.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (paramGetter == null) {
                            MR2Log.d(TAG, TAG + " - mParamGetter is null");
                            return;
                        }
                        try {
                            doUpload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    public final void doUpload() {
        //获取最新的字段参数
        if (paramGetter == null) {
            MR2Log.d(TAG, "UploadDriverLocManager - doUpload - mParamGetter is null");
            return;
        }

        // A fresh DriverStatus is read on each call; null skips this upload with no fallback.
        final DriverStatus uploadParam = paramGetter.getDriverStatus();
        if (uploadParam == null) {
            MR2Log.d(TAG, "UploadDriverLocManager - doUpload - uploadParam is null");
            return;
        }

        // Push is used only when the switch is on and the provider reports connected; any other
        // case falls through to the HTTP path.
        if (DriverApollo.isUploadDriverStatusUsePush()) {
            if (longConnectionProvider != null && longConnectionProvider.isConnected()) {
                PersistentConnMsg.Builder builder = new PersistentConnMsg.Builder();
                builder.type = PersistentConnMsg.Type.ReportDrvStatus;
                // The status's serialized bytes become the msg of a ReportDrvStatus envelope, and
                // the whole envelope's bytes become the push payload.
                builder.msg = ByteString.of(uploadParam.toByteArray(), 0, uploadParam.toByteArray().length);
                Message persistConnMsg = builder.build();
                PushMessageData pushMessageData = new PushMessageData();
                pushMessageData.type = 31;
                pushMessageData.payload = persistConnMsg.toByteArray();

                longConnectionProvider.send(pushMessageData);
                MR2Log.d(TAG, "UploadDriverLocManager - doUpload - use Long Connection ");
                return;
            }
        }

        // The single-thread executor sends POSTs one at a time in submission order; once stop
        // nulls it, this step is skipped.
        if (executor != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The URL is picked per request, so flipping the test switch takes effect
                        // on the next upload.
                        String reqUrl = UploadLocConst.PROD_URL;
                        if (DriverApollo.isUseTestUrl()) {
                            reqUrl = UploadLocConst.TEST_URL;
                        }
                        DriverNetUtils.postBytes(reqUrl, uploadParam.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures are printed and reported as an HTTP failure for reportstatus
                        // with code 2.
                        DriverOmegaReport.reportHttpResFail("reportstatus", 2);
                    }
                }
            });
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        // With this switch off, start returns before creating anything and running stays false.
        if (!DriverApollo.isAnchorPointUploadEnabled()) {
            MR2Log.d(TAG, "UploadDriverLocManager - start - apollo toggle closed!");
            return;
        }
        if (loopEngine == null) {
            loopEngine = new UploadLoopEngine(uploadTask);
            loopEngine.reset();
        }

        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Set before the loop starts, because the new thread runs the task once right away and
        // would skip it while running is false.
        running = true;
        loopEngine.start8();
        MR2Log.d(TAG, "UploadDriverLocManager - start - mUploadService is running...");
    }

    @Override
    public void stop() {
        if (loopEngine != null && running == true) {
            loopEngine.stop();
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        // Nulling both makes the next start build a new engine and executor instead of reusing
        // stopped ones.
        loopEngine = null;
        executor = null;
        running = false;
        MR2Log.d(TAG, "UploadDriverLocManager - stop - shutdown mUploadService");
    }
}
