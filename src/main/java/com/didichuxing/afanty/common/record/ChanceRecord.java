/*
 * A Record that can carry raw logcat bytes, and whose JSON form leaves out the screenshots and
 * logcat entries, which are put back after serializing.
 */
package com.didichuxing.afanty.common.record;

import com.didichuxing.afanty.common.utils.Constants;

public class ChanceRecord extends Record {
    public byte[] getLogcat() {
        // Throws ClassCastException if something other than a byte array was stored under the
        // logcat key.
        return (byte[]) get(Constants.KEY_LOGCAT);
    }

    public void setLogcat(byte[] value) {
        put(Constants.KEY_LOGCAT, value);
    }

    /**
     * 序列化时不包含截图和 logcat 数据
     */
    @Override
    public String toJson() {
        Object screenshots = data.remove(Constants.KEY_SCREENSHOTS);
        Object logcat = data.remove(Constants.KEY_LOGCAT);
        String ret = super.toJson();
        if (screenshots != null) {
            data.put(Constants.KEY_SCREENSHOTS, screenshots);
        }
        if (logcat != null) {
            data.put(Constants.KEY_LOGCAT, logcat);
        }
        return ret;
    }
}
