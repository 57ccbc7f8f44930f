/*
 * Runs model inference for one module through a bound AoeProcessService. refreshModels asks
 * ModelLoader for the main and extra model options and marks the client ready only when none is an
 * installed model that is not yet contained; it then binds the service if asked. On connection the
 * service receives init, the model config and the track callback, and only then is connected set.
 * process has the Interceptor registered under the module tag encode the input, splits the bytes
 * into Messages, sends them to the service and decodes the first non-empty reply. release frees
 * the module on the service, unbinds and stops the executor.
 */
package com.didi.aoe.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.modelmgr.ModelLoader;
import com.didi.aoe.sercive.AoeProcessService;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;
import com.didi.aoe.stat.TrackUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class AoeClient<TInput, TOutput> {
    public final Logger logger = LoggerFactory.getLogger("AoeClient");

    public final String moduleName;
    public final String[] extraModuleNames;
    public Context context;
    public String moduleTag;
    public IAoeProcessService processService;
    public List<ModelOption> modelOptions = new ArrayList<>();
    /**
     * Recomputed on every refreshModels call; process refuses to run while false.
     */
    public boolean ready;
    public final ExecutorService executor;
    /**
     * Set when a bind is requested and cleared by release, so unbindService runs at most once per
     * bind.
     */
    public AtomicBoolean bound = new AtomicBoolean(false);
    public boolean bindOnReady = true;
    /**
     * True only after the service accepted init, config and callback for the current connection;
     * process returns null until then.
     */
    public boolean connected;

    public ReadyListener readyListener;

    /**
     * Handed to ModelLoader for every module. A true report re-reads all options through
     * refreshModels, while a false report is passed straight to the user's listener.
     */
    public ReadyListener downloadListener = new DownloadListener();
    public class DownloadListener implements ReadyListener {
        private DownloadListener() {
        }

        @Override
        public void onReady(boolean ready) {
            logger.debug("DownloadListener notify: " + ready);
            if (ready) {
                refreshModels();
            } else {
                if (readyListener != null) {
                    readyListener.onReady(false);
                }
            }
        }
    }

    public AoeClient(@NonNull Context context, @NonNull String moduleName,
            @NonNull String... extraModuleNames) {
        // Keeps the application context, so the client does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        this.moduleName = moduleName;
        this.extraModuleNames = extraModuleNames;
        logger.debug("new client: " + moduleName + ", " + Arrays.toString(extraModuleNames));
        // A single thread runs async starts one after another in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    public void bindService() {
        Intent service = new Intent(context,
                AoeProcessService.class);
        context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        // Set right after the request; the service is not usable until onServiceConnected runs.
        bound.set(true);
    }

    public void startDefault() {
        start(true, null);
    }

    /**
     * The listener and bind flag must be set before refreshModels, which reads both.
     */
    public void start(boolean bind, ReadyListener readyListener) {
        this.readyListener = readyListener;
        this.bindOnReady = bind;
        refreshModels();
    }

    public void startAsync() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                start(true, null);
            }
        });
    }

    /**
     * Fields are set on the caller's thread; only the model lookup runs on the executor.
     */
    public void startAsyncWithListener(boolean bind, ReadyListener readyListener) {
        this.readyListener = readyListener;
        this.bindOnReady = bind;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                refreshModels();
            }
        });
    }

    /**
     * Synchronized so refreshes from the executor, the download listener and process do not
     * interleave their writes to modelOptions, moduleTag and ready.
     */
    public synchronized void refreshModels() {
        List<ModelOption> options = new ArrayList<>();

        ModelOption modelOption = ModelLoader.getInstance().getModelOption(context, moduleName,
                downloadListener);
        // An installed model that is not contained yet is not ready
        boolean mainModuleReady = !("installed".equals(modelOption.getSource())
                && !modelOption.isContained());

        moduleTag = modelOption.getTag();
        options.add(modelOption);

        boolean subModuleReady = true;
        // One unready extra module makes the whole client unready, but its option is still
        // collected so the list stays complete.
        if (extraModuleNames != null) {
            for (String extra : extraModuleNames) {
                ModelOption subModelOption = ModelLoader.getInstance().getModelOption(context, extra, downloadListener);
                if ("installed".equals(subModelOption.getSource())
                        && !subModelOption.isContained()) {
                    subModuleReady = false;
                }
                options.add(subModelOption);
            }
        }

        // Swapped in whole, so init on the next connection sends the full list of main and extra
        // options.
        modelOptions = options;

        if (mainModuleReady && subModuleReady) {
            ready = true;
        } else {
            ready = false;
        }

        logger.debug(">>>>>>>>>isRunning: " + isServiceAlive());

        if (ready && bindOnReady) {
            // An alive binder means the existing connection is reused and no second bind is made.
            if (!isServiceAlive()) {
                bindService();
            }
        }

        // Only success is reported here; failure reaches the listener through DownloadListener.
        if (ready && readyListener != null) {
            logger.debug("readyListener notify: true");
            readyListener.onReady(true);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isServiceAlive() {
        return processService != null && processService.asBinder() != null
                && processService.asBinder().isBinderAlive();
    }

    /**
     * Returns null when models are not ready (and starts a refresh), when the service is not yet
     * connected (and starts a bind if it is dead), when no interceptor exists, or on any error.
     * Because binding completes asynchronously, the first call after a bind returns null.
     */
    @WorkerThread
    public ProcessResult<TOutput> process(TInput input) {
        if (!ready) {
            refreshModels();
            return null;
        }
        if (!isServiceAlive()) {
            bindService();
        }
        if (!connected) {
            return null;
        }

        // The interceptor is found by the tag of the main module's option, the same key the
        // service was initialised with.
        Interceptor interceptor = InterpreterManager.getInstance()
                .getInterceptor(context, moduleTag);
        if (interceptor != null) {
            try {
                Object encodedInput = interceptor.encodeInput(input);
                if (encodedInput != null) {
                    byte[] bytes = Paser.toBytes(encodedInput);
                    List<Message> messages = Paser.toMessages(bytes);
                    // Messages go to the service in order. The first reply that decodes to a
                    // non-null object is returned, and later messages are not sent. For example,
                    // if there are three messages and the second reply decodes, the third message
                    // is never processed.
                    for (Message message: messages) {
                        ProcessResultData resultData = processMessage(message);
                        if (resultData != null) {
                            byte[] data = resultData.getData();
                            if (data != null && data.length > 0) {
                                Object object = Paser.fromBytes(data);
                                if (object != null) {
                                    // Unchecked cast: decodeOutput's result is trusted to match
                                    // TOutput.
                                    TOutput result = (TOutput) interceptor.decodeOutput(object);
                                    ProcessResult<TOutput> processResult = new ProcessResult<>();
                                    processResult.setResult(result);
                                    processResult.setPerformanceData(resultData.getPerformanceData());
                                    return processResult;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.warn("AoeClient process error: ", e);
            }
        }

        return null;
    }

    @Nullable
    public final ProcessResultData processMessage(Message message) throws RemoteException {
        if (isServiceAlive()) {
            return processService.process(moduleTag, message);
        }
        return null;
    }

    public void release() {

        logger.debug("release " + moduleTag);

        // Order matters: the module is released on the service while the binding still exists, and
        // only then is the binding dropped.
        if (isServiceAlive()) {
            try {
                processService.release(moduleTag);
                TrackUtils.trackEvent("aoe_event_release", "key_module_tag", moduleTag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // getAndSet ensures a repeated release does not unbind twice.
        if (bound.getAndSet(false)) {
            unbindService();
        }
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    public final void unbindService() {
        context.unbindService(serviceConnection);
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Cleared first so process returns null while the new service is being initialised.
            connected = false;
            bound.set(true);
            processService = IAoeProcessService.Stub.asInterface(service);
            if (isServiceAlive()) {
                try {
                    // Uses the tag and options from the last refreshModels. If any step throws,
                    // connected stays false.
                    processService.init(moduleTag, modelOptions);
                    Interceptor modelConfig = InterpreterManager.getInstance()
                            .getInterceptor(context, moduleTag);
                    if (modelConfig != null) {
                        processService.setModelConfig(moduleTag, modelConfig.getModelConfig());
                    }
                    processService.setCallback(moduleTag, trackCallback);
                    TrackUtils.trackEvent("aoe_event_init", "key_module_tag", moduleTag);
                    connected = true;
                } catch (Exception e) {
                    logger.error("onServiceConnected", e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the proxy makes isServiceAlive false, so the next process call rebinds.
            connected = false;
            processService = null;
        }
    };

    @Deprecated
    public IAoeCallback trackCallback = new IAoeCallback.Stub() {

        @Override
        public void onTrackCallback(String event_id, Map track_args) throws RemoteException {
            logger.debug("onTrackCallback id: " + event_id + ", " + track_args);
            TrackUtils.trackEventMap(event_id, track_args);
        }
    };

    /**
     * success is true when refreshModels finds all modules ready, and false when a download
     * reports failure.
     */
    public interface ReadyListener {
        public void onReady(boolean success);
    }
}
