package com.didichuxing.security.bluetooth;

/**
 * Bluetooth information collection result callback interface.
 *
 * <p>Used for asynchronous transfer after the Bluetooth information collection is completed.</p>
 *
 * <p>Callbacks only carry collection results and do not contain error events.
 * If there is an error during the collection process, the error will be stored in error fields
 * of BtResult or BtData.</p>
 *
 */
public interface BtCallback {

    /**
     * Collection completed callback.
     *
     * <p>Called when the Bluetooth information collection process ends, regardless of success or failure.
     * The result object contains the processing status of all types of Bluetooth information.</p>
     *
     * @param result Bluetooth collection result, including five types of result data:
     *               bondedbt, connectedbt, scanbt, localbt, and btextra.
     */
    void onFinish(BtResult result);

}
