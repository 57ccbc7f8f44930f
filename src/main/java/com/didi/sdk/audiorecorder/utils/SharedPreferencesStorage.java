/*
 * Implements Storage on top of one SharedPreferences file, chosen by the name given at
 * construction. put methods write one value and persist it at once. set methods gather changes in
 * one shared pending editor, which a later commit(Callback) persists and then drops. Parcelable
 * values are kept as ISO-8859-1 strings of marshalled Parcel bytes, and other objects as Base64
 * text of Java serialization. Every persist goes through the static commit, where a feature toggle
 * chooses between Editor.commit on one background thread, with the result posted to the main
 * thread, and Editor.apply.
 */
package com.didi.sdk.audiorecorder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.io.Streams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

class SharedPreferencesStorage extends LocalStorage {

    /**
     * Toggle name checked on every persist; when the toggle allows, writes move to
     * SINGLE_THREAD_POOL.
     */
    private static String PREFERENCES_OPTIMIZATION = "driver_preferences_optimization";

    /**
     * One thread and an unbounded queue, so queued commits run one at a time in the order they
     * were submitted.
     */
    private static final ThreadPoolExecutor SINGLE_THREAD_POOL =
            new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(),
                    new ThreadFactory() {
                        // Names worker threads SharedPreferencesRepository#1, #2 and so on,
                        // counting up from 1.
                        private final AtomicLong mCounter = new AtomicLong(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "SharedPreferencesRepository#" + mCounter.getAndIncrement());
                        }
                    },
                    new ThreadPoolExecutor.DiscardPolicy());

    private final String mName;
    private final Context mContext;
    private final SharedPreferences mPref;
    /**
     * Guards mEditor, so set calls and commit(Callback) on different threads share the same
     * pending editor.
     */
    private final Object mMutex = new Object();
    /**
     * Pending batch built by set methods; it is null until the first set after construction or
     * after the last commit(Callback).
     */
    private SharedPreferences.Editor mEditor;

    protected SharedPreferencesStorage(Context context, String name) {
        mName = name;
        // Keeps the application context rather than the context the caller passed in.
        mContext = context.getApplicationContext();
        mPref = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // Clears through a fresh editor, so changes pending from set methods are neither touched
        // nor flushed.
        commit(mPref.edit().clear());
    }

    @Override
    public boolean has(String key) {
        return mPref.contains(key);
    }

    @Override
    public void remove(String key) {
        commit(mPref.edit().remove(key));
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return mPref.getBoolean(key, def);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        commit(mPref.edit().putBoolean(key, value));
    }

    @Override
    public Storage setBoolean(String key, boolean value) {
        // Only adds to the shared pending editor, and nothing is saved until commit(Callback).
        // Returning this allows chaining, as in setBoolean(a, true).setInt(b, 2).commit(cb).
        getEditor().putBoolean(key, value);
        return (this);
    }

    @Override
    public int getInt(String key, int def) {
        return mPref.getInt(key, def);
    }

    @Override
    public void putInt(String key, int value) {
        commit(mPref.edit().putInt(key, value));
    }

    @Override
    public Storage setInt(String key, int value) {
        getEditor().putInt(key, value);
        return (this);
    }

    @Override
    public float getFloat(String key, float def) {
        return mPref.getFloat(key, def);
    }

    @Override
    public void putFloat(String key, float value) {
        commit(mPref.edit().putFloat(key, value));
    }

    @Override
    public Storage setFloat(String key, float value) {
        getEditor().putFloat(key, value);
        return (this);
    }

    @Override
    public long getLong(String key, long def) {
        return mPref.getLong(key, def);
    }

    @Override
    public void putLong(String key, long value) {
        commit(mPref.edit().putLong(key, value));
    }

    @Override
    public Storage setLong(String key, long value) {
        getEditor().putLong(key, value);
        return (this);
    }

    @Override
    public String getString(String key, String def) {
        return mPref.getString(key, def);
    }

    @Override
    public void putString(String key, String value) {
        commit(mPref.edit().putString(key, value));
    }

    @Override
    public Storage setString(String key, String value) {
        getEditor().putString(key, value);
        return (this);
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, T def) {
        // putParcelable and setParcelable store strings where each char carries one byte, so
        // ISO-8859-1 turns them back into the exact marshalled bytes.
        String serialization = mPref.getString(key, null);
        if (TextUtils.isEmpty(serialization)) {
            return (null);
        } else {
            Parcel parcel = Parcel.obtain();
            byte[] buffer = serialization.getBytes(StandardCharsets.ISO_8859_1);
            try {
                // Unmarshalling leaves the read position at the end, so it is reset to 0 before
                // readValue.
                parcel.unmarshall(buffer, 0, buffer.length);
                parcel.setDataPosition(0);
                // The application class loader lets readValue find the concrete Parcelable class;
                // the cast to T is unchecked.
                return ((T) parcel.readValue(mContext.getClassLoader()));
            } finally {
                // Returns the Parcel to the pool whether reading succeeded or threw.
                parcel.recycle();
            }
        }
    }

    @Override
    public <T extends Parcelable> void putParcelable(String key, T value) {
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            remove(key);
        } else {
            Parcel parcel = Parcel.obtain();
            byte[] buffer;
            try {
                parcel.writeValue(value);
                buffer = parcel.marshall();
                // ISO-8859-1 maps each byte value 0 to 255 to one char, so no byte is lost; byte
                // 0xE9, for example, becomes char U+00E9 and reads back as 0xE9.
                commit(mPref.edit().putString(key, new String(buffer, StandardCharsets.ISO_8859_1)));
            } finally {
                parcel.recycle();
            }
        }
    }

    @Override
    public <T extends Parcelable> Storage setParcelable(String key, T value) {
        if (value == null) {
            // Null queues a removal in the pending editor, so the key is removed only at
            // commit(Callback).
            getEditor().remove(key);
        } else {
            Parcel parcel = Parcel.obtain();
            byte[] buffer;
            try {
                parcel.writeValue(value);
                buffer = parcel.marshall();
                getEditor().putString(key, new String(buffer, StandardCharsets.ISO_8859_1));
            } finally {
                parcel.recycle();
            }
        }
        return (this);
    }

    @Override
    public Object getObject(String key, Object def) {
        // def is returned when the key is missing or empty, or when decoding or deserializing
        // fails.
        Object object = def;
        ObjectInputStream ois = null;
        try {
            String base64 = getString(key, null);
            if (TextUtils.isEmpty(base64)) {
                return object;
            }
            // Reverses the Base64 text written by putObject or setObject.
            byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
            if (buffer != null) {
                ois = new ObjectInputStream(new ByteArrayInputStream(buffer));
                // Any failure while deserializing falls to the catch below and yields def.
                object = ois.readObject();
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return object;
        } finally {
            // Runs on every path; ois is still null when no stream was opened.
            Streams.closeQuietly(ois);
        }
    }

    @Override
    public void putObject(String key, Object value) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        if (value == null) {
            // Passing null to Editor.putString removes the key, so a null object erases the entry.
            putString(key, null);
        } else {
            try {
                bos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bos);
                // value must be Serializable; otherwise writeObject throws, the error is printed
                // and nothing is saved.
                oos.writeObject(value);
                oos.flush();
                // Base64 keeps the binary serialization in a String that SharedPreferences can
                // hold; the line breaks DEFAULT inserts are accepted again by decode.
                String serialization = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                putString(key, serialization);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Streams.closeQuietly(bos);
                Streams.closeQuietly(oos);
            }
        }
    }

    @Override
    public Storage setObject(String key, Object value) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        if (value == null) {
            // Queues the change in the pending editor, as setString does; nothing is saved until
            // commit(Callback).
            return setString(key, null);
        } else {
            try {
                bos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bos);
                oos.writeObject(value);
                oos.flush();
                String serialization = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                return setString(key, serialization);
            } catch (Exception e) {
                // On a serialization failure the pending editor is left unchanged and this is
                // still returned, so the chain continues.
                LogUtil.log(Log.getStackTraceString(e));
            } finally {
                Streams.closeQuietly(bos);
                Streams.closeQuietly(oos);
            }
            return this;
        }
    }

    @Override
    public void commit(Callback callback) {
        synchronized (mMutex) {
            // Reads the pending editor under the lock, so a concurrent set cannot start a new
            // batch partway through.
            SharedPreferences.Editor editor = mEditor;
            if (editor == null) {
                if (callback != null) {
                    // With nothing pending, the callback gets false at once, on the calling
                    // thread.
                    callback.done(false);
                }
            } else {
                try {
                    commit(editor, callback);
                } finally {
                    // Clearing this in finally makes the next set start a fresh batch, even if
                    // persisting threw.
                    mEditor = null;
                }
            }
        }
    }

    private SharedPreferences.Editor getEditor() {
        synchronized (mMutex) {
            if (mEditor == null) {
                // Created lazily, so every set call made before one commit(Callback) shares this
                // editor.
                mEditor = mPref.edit();
            }
            return (mEditor);
        }
    }

    private static void commit(SharedPreferences.Editor editor) {
        // Persists with no callback to notify.
        commit(editor, null);
    }

    private static void commit(final SharedPreferences.Editor editor, final Callback callback) {
        // The toggle is read on each persist, so the path can differ between calls; a missing
        // toggle means apply.
        IToggle toggle = Apollo.getToggle(PREFERENCES_OPTIMIZATION);
        if (toggle != null && toggle.allow()) {
            // Editor.commit blocks on disk I/O, so it runs on the worker, and queued batches are
            // written in submission order.
            SINGLE_THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean result = editor.commit();
                    if (callback != null) {
                        // Posting to the main looper makes callback.done run on the UI thread on
                        // this path.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.done(result);
                            }
                        });
                    }
                }
            });
        } else {
            try {
                // apply writes to disk asynchronously and returns no result.
                editor.apply();
            } finally {
                // On this path the callback runs synchronously on the calling thread, even if
                // apply throws.
                if (callback != null) {
                    callback.done(true); // 无法知道是否成功
                }
            }
        }
    }
}
