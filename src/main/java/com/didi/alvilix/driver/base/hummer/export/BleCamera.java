/*
 * Declares the BleCamera script component together with its DeviceState value type. The
 * constructor keeps the Context only when it is a FragmentActivity. DeviceState pairs a device
 * type string with a status code and renders itself as a small JSON object.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component("BleCamera")
@KeepClassMember
public class BleCamera {
    /**
     * Stays null when the constructing Context is anything other than a FragmentActivity, such as
     * an application context.
     */
    private FragmentActivity mFragmentActivity;

    public BleCamera(Context context) {
        if (context instanceof FragmentActivity) {
            mFragmentActivity = (FragmentActivity) context;
        }
    }


    /**
     * 初始化
     */
    @JsMethod("init")
    public void init(Object args, JSCallback jsCallback) {
    }

    /**
     * @return 当前是否处于连接状态并可用
     */
    @JsMethod("isConnected")
    public boolean isConnected() {
        return true;
    }

    /**
     * 断开连接
     */
    @JsMethod("disconnect")
    public void disconnect() {
    }

    /**
     * 连接设备
     */
    @JsMethod("connect")
    public void connect(int type) {
    }

    /**
     * 设备连接状态
     */
    public static class DeviceState {
        /**
         * Type value for a camera device; status takes ST_DISCONNECT (0) or ST_CONNECTED (1).
         */
        public static final String TYPE_CAMERA = "camera";
        //断开连接
        public static final int ST_DISCONNECT = 0;
        //已连接
        public static final int ST_CONNECTED = 1;

        //设备类型
        public String type;
        //state see DeviceState
        public int status;

        public DeviceState(String type, int state) {
            this.type = type;
            this.status = state;
        }

        @Override
        public String toString() {
            // Example: type "camera" with status 1 gives {"type":"camera","status":1}. A null type
            // is written as the text null inside the quotes.
            return "{\"type\":\"" + this.type + "\",\"status\":" + this.status + "}";
        }
    }
}
