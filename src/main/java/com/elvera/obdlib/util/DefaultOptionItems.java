package com.elvera.obdlib.util;

/** The pause between the chunks that {@code BluetoothLeService.writeData} sends. */
public final class DefaultOptionItems {
    private DefaultOptionItems() {
    }

    /** Waits the given milliseconds; an interrupt ends the wait early and stays set on the thread. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
