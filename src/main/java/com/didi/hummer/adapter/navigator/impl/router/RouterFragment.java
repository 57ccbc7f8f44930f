package com.didi.hummer.adapter.navigator.impl.router;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * The screenless fragment that ActivityLauncher starts screens from: it keeps each callback under
 * its request code until the screen's result comes back.
 */
public class RouterFragment extends Fragment {

    private final SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();
    private int nextRequestCode = 1;

    void start(Intent intent, ActivityLauncher.Callback callback) {
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode % 0xFFFF + 1;
        if (callback != null) {
            callbacks.put(requestCode, callback);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            callbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        }
    }
}
