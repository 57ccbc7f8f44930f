package com.didi.bike.bluetooth.easyble.scanner.request;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;

/**
 * What a scan looks for: which advertisements match, what a match is handed to the callback as,
 * and the key under which a found device is cached (null: never cached). A single-result request
 * is dropped after its first match.
 */
public abstract class AbsScanRequest<T> {

    public final String key;

    public final boolean singleResult;

    public BleScanCallback<T> callback;

    public AbsScanRequest(String key, boolean singleResult) {
        this.key = key;
        this.singleResult = singleResult;
    }

    public abstract boolean matches(BleDevice device);

    public abstract T toResult(BleDevice device);

    public void setScanCallback(BleScanCallback<T> callback) {
        this.callback = callback;
    }

    public String getKey() {
        return key;
    }

    /** Whether a device found earlier under this request's key answers it without a scan. */
    public boolean isKeyed() {
        return key != null;
    }

    public boolean isSingleResult() {
        return singleResult;
    }

    /** The forms of isKeyed, toResult and isSingleResult that the pre-Lollipop scanner calls. */
    public boolean useCache() {
        return isKeyed();
    }

    public T convert(BleDevice device) {
        return toResult(device);
    }

    public boolean isOneShot() {
        return isSingleResult();
    }
}
