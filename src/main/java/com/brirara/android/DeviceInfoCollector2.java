/*
 * Gathers device attributes on a new background thread and hands the outcome to a callback on the
 * main thread. collectAttributes builds a DeviceInfoCollector from the stored context and exclude
 * list and gathers the attributes. It wraps either the list or any thrown Exception in a
 * SuccessNotifier or FailureNotifier. It then posts that Runnable to a Handler on the main Looper,
 * so the callback's onSuccess or onError runs on the UI thread.
 */
package com.brirara.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.List;

class DeviceInfoCollector2 {

    public Context context;

    public List<String> deviceInfoExcludeList2;

    public DeviceInfoCollector2(@NonNull final Context context,
                                @NonNull final List<String> deviceInfoExcludeList){
        this.context = context;
        this.deviceInfoExcludeList2 = deviceInfoExcludeList;
    }

    /**
     * Returns at once and starts a fresh thread on each call, so two calls gather in parallel and
     * each reports to its own callback.
     */
    public void collectAttributes(final CollectorCallback callback){
        final Runnable collectTask = new Runnable() {
            @Override
            public void run() {
                Runnable notifier;
                try {
                    // The collector is built inside the try, so a failure while constructing it is
                    // reported through onError just like a failure while gathering.
                    DeviceInfoCollector caDeviceInfoCollector = new DeviceInfoCollector(context, deviceInfoExcludeList2);
                    final List<Attribute> attributes = caDeviceInfoCollector.gatherAllAttributes(context);
                    notifier = new SuccessNotifier(attributes, callback);
                } catch (final Exception exception) {
                    notifier = new FailureNotifier(exception, callback);
                }

                // Posting to the main Looper moves the callback off the worker thread; without it,
                // UI code in the callback would run on the background thread.
                createHandler(Looper.getMainLooper()).post(notifier);
            }
        };

        new Thread(collectTask).start();
    }

    /**
     * Kept as its own method, so a subclass can supply a different Handler for the given Looper.
     */
    public Handler createHandler(final Looper looper) {
        return new Handler(looper);
    }

    public interface CollectorCallback {

        void onSuccess(final List<Attribute> attributes);

        void onError(final Exception exception);
    }

    public static class FailureNotifier implements Runnable {

        public final Exception exception;

        public final CollectorCallback callback;

        public FailureNotifier(final Exception exception, final CollectorCallback callback) {
            this.exception = exception;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onError(exception);
        }
    }

    public static class SuccessNotifier implements Runnable {

        public final List<Attribute> attributes;

        public final CollectorCallback callback;

        public SuccessNotifier(final List<Attribute> attributes, final CollectorCallback callback) {
            this.attributes = attributes;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onSuccess(attributes);
        }
    }
}
