package com.didi.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didi.sdk.event.Event;
import com.didi.sdk.event.EventReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named store: values kept in memory and saved under the store's name (SharedPreferences), and
 * receivers that get the store's events through their {@link EventReceiver} methods, on the main
 * thread.
 */
public class BaseStore {

    private static final String TAG = "BaseStore";

    private final String mName;
    private final Map<String, Object> mMemory = new HashMap<>();
    private final List<Object> mReceivers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public BaseStore(String name) {
        mName = name == null ? getClass().getName() : name;
    }

    /** The value under the key: from memory, else as saved (and then kept in memory). */
    protected Object getInner(Context context, String key) {
        synchronized (mMemory) {
            if (mMemory.containsKey(key)) {
                return mMemory.get(key);
            }
        }
        SharedPreferences prefs = prefs(context);
        Object value = prefs == null ? null : prefs.getAll().get(key);
        if (value != null) {
            synchronized (mMemory) {
                mMemory.put(key, value);
            }
        }
        return value;
    }

    /** Keeps the value in memory and saves it; a byte array is saved as text. */
    protected void putAndSave(Context context, String key, Object value) {
        synchronized (mMemory) {
            mMemory.put(key, value);
        }
        SharedPreferences prefs = prefs(context);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
        }
        editor.apply();
    }

    /** Drops the value from memory; what is saved stays. */
    public void remove(String key) {
        synchronized (mMemory) {
            mMemory.remove(key);
        }
    }

    /** Deletes the saved value. */
    public void wipe(String key) {
        SharedPreferences prefs = prefs(null);
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    private SharedPreferences prefs(Context context) {
        if (context != null && mContext == null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return mContext == null ? null : mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public void registerReceiver(Object receiver) {
        synchronized (mReceivers) {
            if (receiver != null && !mReceivers.contains(receiver)) {
                mReceivers.add(receiver);
            }
        }
    }

    public boolean isRegistered(Object receiver) {
        synchronized (mReceivers) {
            return mReceivers.contains(receiver);
        }
    }

    public void removeReceiver(Object receiver) {
        synchronized (mReceivers) {
            mReceivers.remove(receiver);
        }
    }

    public void dispatchEvent(final Event event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        } else {
            deliver(event);
        }
    }

    private void deliver(Event event) {
        List<Object> receivers;
        synchronized (mReceivers) {
            receivers = new ArrayList<>(mReceivers);
        }
        for (Object receiver : receivers) {
            for (Method method : receiver.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(EventReceiver.class) && params.length == 1
                        && params[0].isInstance(event)) {
                    try {
                        method.invoke(receiver, event);
                    } catch (Exception e) {
                        Log.e(TAG, mName + ": receiver " + receiver.getClass().getName() + " failed", e);
                    }
                }
            }
        }
    }
}
