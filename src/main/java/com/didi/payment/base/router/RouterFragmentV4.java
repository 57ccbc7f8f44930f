/*
 * Headless retained fragment that launches intents under random request codes. It maps each code
 * to its callback in a SparseArray, so onActivityResult can route a result back to the matching
 * caller and then remove the entry.
 */
package com.didi.payment.base.router;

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

    private int makeRequestCode() {
        int requestCode;
        int tryCount = 0;
        do {
            // Picks a code from 0 to 65534 because nextInt excludes its bound, which keeps the
            // code within 16 bits. After 10 collisions it returns the last pick even if that code
            // is taken, and put then overwrites the earlier callback.
            requestCode = random.nextInt(0x0000FFFF);
            tryCount++;
        } while (callbacks.indexOfKey(requestCode) >= 0 && tryCount < 10);
        return requestCode;
    }

    public void startForResult(Intent intent, ActivityLauncher.Callback callback) {
        int requestCode = makeRequestCode();
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.Callback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);

        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callbacks map across configuration changes, so a result
        // that arrives after a rotation still finds its callback.
        setRetainInstance(true);
    }
}
