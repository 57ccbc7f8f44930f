package com.nirvana.tools.requestqueue;

import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the request-queue library that the phone-number auth SDK uses (not served; its
 * maker's code is not recalled here). Each pushed request runs its task on a thread of its own
 * (ThreadStrategy.THREAD), bounded by its timeout; a request pushed while one with the same key
 * runs joins it (ExecuteStrategy.USE_PREV), and every joined request's callback hears the one
 * outcome, in order (CallbackStrategy.LIST), on that thread.
 */
public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();

    private final Map<String, List<Request<?>>> running = new HashMap<>();

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public void pushRequest(final Request<?> request) {
        final String key = request.getKey();
        synchronized (running) {
            List<Request<?>> joined = running.get(key);
            if (joined != null && request.executeStrategy == ExecuteStrategy.USE_PREV) {
                joined.add(request);
                return;
            }
            joined = new ArrayList<>();
            joined.add(request);
            running.put(key, joined);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                FutureTask<?> future = new FutureTask<>(request.task);
                new Thread(future, "requestqueue-task-" + key).start();
                try {
                    result = request.resultType.cast(future.get(request.timeout, TimeUnit.MILLISECONDS));
                } catch (ExecutionException e) {
                    error = e.getCause();
                } catch (Exception e) {
                    future.cancel(true);
                    error = e;
                }
                List<Request<?>> joined;
                synchronized (running) {
                    joined = running.remove(key);
                }
                for (Request<?> each : joined) {
                    deliver(each, result, error);
                }
            }
        }, "requestqueue-" + key).start();
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Request<T> request, Object result, Throwable error) {
        if (request.callback == null) {
            return;
        }
        if (error != null) {
            request.callback.onFailed(error);
        } else {
            request.callback.onResult((T) result);
        }
    }
}
