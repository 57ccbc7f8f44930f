/*
 * androidx counterpart of RouterFragment, used when the launcher is built from a FragmentActivity
 * or an androidx Fragment. It keeps request codes, callbacks, one-shot delivery and the retained
 * instance the same way. The only difference is the Fragment base class and the support manager
 * that hosts it.
 */
package com.didi.alvilix.driver.base.activitylauncher;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.Random;

public class RouterFragmentV4 extends Fragment {

    public SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();

    public Random random = new Random();

    public static RouterFragmentV4 newInstance() {
        return new RouterFragmentV4();
    }

    public void startForResult(Intent intent, ActivityLauncher.Callback callback) {
        // The code stays within 0..65534, so it fits the 16 bits that FragmentActivity accepts for
        // fragment request codes.
        final int requestCode = makeRequestCode();
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    public final int makeRequestCode() {
        int newKey;
        int counter = 0;
        do {
            // Retries on a key collision at most ten times; if every draw collides, put will
            // replace the existing callback for that key.
            newKey = random.nextInt(0xffff);
            counter++;
        } while (callbacks.indexOfKey(newKey) >= 0 && counter < 10);
        return newKey;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final ActivityLauncher.Callback callback = callbacks.get(requestCode);
        // Get then remove, so a duplicate or stale result for the same code finds nothing and
        // invokes no callback.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
