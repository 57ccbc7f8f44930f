/*
 * Process-wide singleton that links a location transfer service with a BLE connection. init starts
 * a dedicated handler thread, creates BLEInteraction on its looper and registers btServiceCallback
 * with BTLocTransferManager. Stop, state and location callbacks from that service are posted to
 * the thread, where they stop the interaction, reconnect, or encode and send location data. In the
 * other direction, interactionListener receives parsed BLE data and forwards location records back
 * to BTLocTransferManager. handler and interaction stay null until init passes all its checks,
 * which is why the service callbacks test handler first.
 */
package com.didi.loc.btclient;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.gps.LocationMMInfo;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse;
import com.didi.loc.btclient.btinfo.RemoteBLEInfoManager;
import com.didi.loc.btclient.utils.LogHelper;
import com.didi.loc.btclient.utils.OmegaUtils;
import com.didi.loc.btclient.utils.Utils;
import com.didichuxing.bigdata.dp.locsdk.spi.UserInfoProvider;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;
import com.weltetor.loc.transfer.adapter.IBTService;

import java.util.List;
import java.util.Map;

public class BTManager {

    public static final String TAG = "com.didi.loc.btclient.BTManager";

    public Context context;
    public BLEInteraction interaction;
    public HandlerThread btThread;
    public Handler handler;

    public BLEListener listener;

    /**
     * Static and written only inside a task on the BT thread, so at most one pick-up event is
     * tracked per process.
     */
    public static boolean sPickedUp = false;

    private BTManager() {
    }

    /**
     * The holder creates the instance when SingleHolder is first used, so getInstance always
     * returns the same object.
     */
    public static BTManager getInstance() {
        return SingleHolder.get();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The application context is stored before any early return, so getContext works even when BLE
     * is not set up. A missing LE feature is tracked as an event, while an app that fails
     * Utils.isGsuiApp or Utils.isAvailable returns silently.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (!Utils.isGsuiApp(context)) {
            return;
        }
        if (!Utils.isAvailable() || !Utils.hasBluetoothLe(context)) {
            if (!Utils.hasBluetoothLe(context)) {
                OmegaUtils.trackEvent("map_bt_client_device_not_support_bt", null);
            }
            return;
        }
        btThread = new HandlerThread("BT-Client-Thread");
        btThread.start();
        // The handler and the interaction share the one looper, so posted tasks and interaction
        // work run one after another.
        handler = new Handler(btThread.getLooper());
        interaction = new BLEInteraction(context.getApplicationContext(), btThread.getLooper());
        interaction.setListener(interactionListener);
        // The service is registered only after handler exists, so its callbacks find a handler to
        // post to.
        BTLocTransferManager.getInstance().addBtService(btServiceCallback);

        // After 500 ms, the log helper is set up and remote info is requested on the BT thread,
        // with a listener that does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogHelper.getInstance().init();
                interaction.requestRemoteInfo(new RemoteBLEInfoManager.EmptyRequestInfoListener(), false);
            }
        }, 500);
    }

    public IBTService btServiceCallback = new IBTService() {
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopInteraction();
                    }
                });
            }
        }

        @Override
        public void onStateChanged(int state) {
            // Only state 2 triggers a reconnect; every other state value is ignored.
            if (state == 2) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reconnect();
                            // the pick-up event is reported once per process
                            if (!sPickedUp) {
                                OmegaUtils.trackEvent("map_bt_client_pick_up_bt", null);
                                sPickedUp = true;
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onLocData(final int locationType, final Map<String, String> map) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendData(locationType, map);
                    }
                });
            }
        }
    };

    public BLEListener interactionListener = new BLEListener() {
        @Override
        public void onError(ErrInfo errInfo) {
            // Only CODE_BT_CLOSED (-2) causes an action here; other error codes reach nothing
            // else.
            if (errInfo.getCode() == ErrInfo.CODE_BT_CLOSED) {
                interaction.handleBluetoothClosed();
            }
            if (listener != null) {
            }
        }

        @Override
        public void onRawDataReceived(int type, byte[] rawData) {
            if (listener != null) {
            }
        }

        @Override
        public void onDataParsed(int type, BaseBLEData data) {
            // Only parsed data of type 0 is forwarded; other types are dropped.
            if (type == 0) {
                forwardLocation(data);
                if (listener != null) {
                }
            }
        }

        @Override
        public void onDataSent() {
            if (listener != null) {
            }
        }

        @Override
        public void onDisconnected() {
            // A reconnect is scheduled only when a uid is present; each disconnect posts a single
            // connect attempt 10 seconds later on the BT thread.
            if (TextUtils.isEmpty(UserInfoProvider.getProvider().getUid())) {
                LogHelper.getInstance().log("try connect once but uid null");
            } else {
                LogHelper.getInstance().log("BLE disconnect, try connect once");
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interaction.connect();
                        }
                    }, 10 * 1000);
                }
            }
            if (listener != null) {
            }
        }

        @Override
        public void onVerified(boolean isVerified) {
            if (isVerified) {
                // Only a successful verification is passed on to the interaction.
                interaction.handleVerified();
            }
            if (listener != null) {
            }
        }
    };

    /**
     * Maps BLE data back to transfer types: a payload of type 2 (LocationInfo) goes out as type 1,
     * and type 3 (LocationMMInfo) goes out as type 2. Null data and any other type are dropped,
     * and each cast relies on getType matching the object's class.
     */
    public final void forwardLocation(BaseBLEData data) {
        if (data != null) {
            switch (data.getType()) {
                case 2: {
                    LocationInfo info = (LocationInfo) data;
                    Map<String, String> map = Utils.toMap(info);
                    BTLocTransferManager.getInstance().setBtData(1, map);
                    break;
                }
                case 3: {
                    LocationMMInfo info = (LocationMMInfo) data;
                    Map<String, String> map = Utils.toMMMap(info);
                    BTLocTransferManager.getInstance().setBtData(2, map);
                    break;
                }
            }
        }
    }

    /**
     * Runs on the BT thread. It sends only while connected, with cached remote info and a
     * non-empty sign that is passed to the encoder; otherwise it logs and drops the map. Types 1
     * and 2 mirror the mapping in forwardLocation.
     */
    public final void sendData(int locationType, Map<String, String> map) {
        if (interaction.getState() != BLEInteraction.State.CONNECTED) {
            return;
        }
        List<byte[]> data = null;
        RecoderInfoResponse.RemoteBLEInfo info = RemoteBLEInfoManager.getInstance().getCachedInfo();
        if (info == null) {
            LogHelper.getInstance().log("no cache info when send data");
            return;
        }
        String sign = info.sign;
        if (TextUtils.isEmpty(sign)) {
            LogHelper.getInstance().log("sign empty when send!");
            return;
        }
        switch (locationType) {
            case 1: {
                LocationInfo locationInfo = Utils.toLocationInfo(map);
                data = BLEDataProtocolUtils.encode(locationInfo, sign);
                break;
            }
            case 2: {
                LocationMMInfo locationMMInfo = Utils.toLocationMMInfo(map);
                data = BLEDataProtocolUtils.encode(locationMMInfo, sign);
                break;
            }
            default:
                break;
        }
        // Type 2 packets go through sendMMData and type 1 through sendData with 2; any other type
        // leaves data null, so nothing is sent.
        if (null != data) {
            if (locationType == 2) {
                interaction.sendMMData(data);
            } else {
                interaction.sendData(data, 2);
            }
        }
    }

    public final void reconnect() {
        interaction.connect();
    }

    public final void stopInteraction() {
        interaction.stop();
    }

    public static class SingleHolder {
        public static final BTManager instance = new BTManager();

        public static BTManager get() {
            return instance;
        }
    }

}
