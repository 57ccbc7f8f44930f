package com.didichuxing.security.bluetooth;

/**
 * Bluetooth collect parameter configuration.
 *
 * <p>Used to configure parameters for this collection, such as the maximum number of devices.</p>
 *
 * <p>Use the Builder pattern to construct this object, and configure parameters through {@link Builder} methods.</p>
 *
 */
public class BtParam {

    /** Default sorting mode. Bonded devices first, then Classic/dual devices before BLE, then by RSSI. */
    public static final int MODE_DEFAULT = 0;

    /** Sorting mode without the device type step: bonded devices first, then by RSSI. */
    public static final int MODE_SORTED = 1;

    /**
     * Default limit per category; the builder keeps it within 1 to 200.
     */
    public int maxDeviceCount = 20;

    public int sortMode = MODE_DEFAULT;

    private BtParam() {
        // no-op
    }

    public static class Builder {

        /**
         * build() returns this same instance, so later setter calls also change objects already
         * built.
         */
        public BtParam param = new BtParam();

        public BtParam build() {
            return this.param;
        }

        /**
         * Set the maximum number of bluetooth device to collect.
         *
         * <p>Limits the number of devices for each category (paired, connected, scanned).
         * When the number of collected devices exceeds the limit, they will be sorted,
         * and only the first N devices will be retained.</p>
         *
         * <p>Default value is 20.</p>
         *
         * @param maxCount Maximum number of devices per category, clamped to the range 1-200
         * @return Builder instance for method chaining
         */
        public Builder setMaxDeviceCount(int maxCount) {
            // Clamped into 1 to 200, e.g. 0 becomes 1 and 500 becomes 200.
            this.param.maxDeviceCount = maxCount;
            if (maxCount < 1) {
                this.param.maxDeviceCount = 1;
            }
            if (this.param.maxDeviceCount > 200) {
                this.param.maxDeviceCount = 200;
            }
            return this;
        }

        /**
         * Set the sorting mode for device scanning. Default: MODE_DEFAULT
         *
         * <p>The supported values are only:</p>
         * <ul>
         *   <li>{@link BtParam#MODE_DEFAULT} Classic Bluetooth before BLE, then by signal strength</li>
         *   <li>{@link BtParam#MODE_SORTED} Sort by signal strength (RSSI) only, the stronger the better</li>
         * </ul>
         *
         * <p>Other values are ignored.</p>
         *
         * @param mode Sorting mode, use {@link BtParam#MODE_DEFAULT} or {@link BtParam#MODE_SORTED}
         * @return Builder instance for method chaining
         */
        public Builder setSortMode(final int mode) {
            // only accept above values
            if (mode == BtParam.MODE_DEFAULT || BtParam.MODE_SORTED == mode) {
                this.param.sortMode = mode;
            }
            return this;
        }

    }

}
