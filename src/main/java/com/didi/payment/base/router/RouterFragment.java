package com.didi.payment.base.router;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

/**
 * Headless, retained platform fragment for hosts that are not a FragmentActivity: it maps random
 * request codes to callbacks, as RouterFragmentV4 does for support hosts.
 */
public class RouterFragment extends Fragment {
    public SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();
    public Random random = new Random();

    public static RouterFragment newInstance() {
        return new RouterFragment();
    }

    private int makeRequestCode() {
        int requestCode;
        int tryCount = 0;
        do {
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
        setRetainInstance(true);
    }
}
