package com.didi.cardscan.permission;

import android.content.Intent;

/**
 * This interface denotes a listener for onActivityResult callback.
 */
public interface ActivityResultListener {
    /**
     * Proxy call of onActivityResult from Activity or Fragment.
     * @param requestCode requestCode received from onActivityResult callback
     * @param resultCode resultCode received from onActivityResult callback
     * @param data data received from onActivityResult callback
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
