package com.didi.loc.btclient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.bluetooth.protocol.verify.VerifyInfo;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse;
import com.didi.loc.btclient.btinfo.RemoteBLEInfoManager;
import com.didi.loc.btclient.utils.LogHelper;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The BLE link to the driver's recorder. The recorder named by the recorder-info server is found
 * by a scan for its device id, joined over GATT (the service and characteristics of {@link Consts}),
 * and verified: the sign the server gave goes out as a verify message (type 1) and the recorder
 * answers with its result (type 4). Messages go out cut into segments, one characteristic write at
 * a time, and come in as notifications, reassembled and decoded with the sign. Everything runs on
 * the looper it is given; the GATT callbacks are handed over to it.
 */
public class BLEInteraction {

    public enum State {
        IDLE, SCANNING, CONNECTING, VERIFYING, CONNECTED
    }

    /** Failed connection attempts tried again before the link gives up. */
    public static final int MAX_RETRY_COUNT = 3;
    /** How long joining may take, up to a verified link. */
    public static final long CONNECT_TIMEOUT_MS = 30 * 1000;
    /** The target the verify messages name: this app (chosen here; no schema is had). */
    public static final int VERIFY_TARGET = 1;
    /** The recorder's verify result that accepts the sign. */
    public static final int VERIFY_OK = 0;
    /** The data type given to the listener for what came in by notification. */
    public static final int DATA_TYPE_NOTIFY = 0;
    /** Map-matched locations, sent by {@link #sendMMData}. */
    public static final int DATA_TYPE_MM = 3;

    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler;
    private final BLEScanner scanner;
    private BLEListener listener;
    private volatile State state = State.IDLE;
    private int retryCount;
    private String sign;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private final ArrayDeque<Packet> packets = new ArrayDeque<>();
    private boolean writing;

    public BLEInteraction(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                onMessage(msg);
                return true;
            }
        });
        this.scanner = new BLEScanner(looper);
    }

    public void setListener(BLEListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    /** Asks for (or refreshes) the driver's recorder; the listener hears on the link's looper. */
    public void requestRemoteInfo(final RemoteBLEInfoManager.RequestInfoListener requestListener, boolean force) {
        RemoteBLEInfoManager.getInstance().requestInfo(force, new RemoteBLEInfoManager.RequestInfoListener() {
            @Override
            public void onSuccess(final RecoderInfoResponse.RemoteBLEInfo info) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestListener.onSuccess(info);
                    }
                });
            }

            @Override
            public void onFail(final int code, final Map<String, String> extra) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestListener.onFail(code, extra);
                    }
                });
            }
        });
    }

    /** Joins the recorder unless the link is already up or on its way. */
    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                retryCount = 0;
                startConnect();
            }
        });
    }

    public void sendData(final List<byte[]> segments, final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == null || segments == null || segments.isEmpty()) {
                    return;
                }
                packets.add(new Packet(segments, type));
                writeNext();
            }
        });
    }

    public void sendMMData(List<byte[]> segments) {
        sendData(segments, DATA_TYPE_MM);
    }

    /** The recorder took the sign: data may go out now. */
    public void handleVerified() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == State.VERIFYING) {
                    handler.removeMessages(BLEMessage.MSG_TIMEOUT);
                    retryCount = 0;
                    state = State.CONNECTED;
                    LogHelper.getInstance().log("BLE verified");
                }
            }
        });
    }

    /** Bluetooth went off: the link is dropped without trying again. */
    public void handleBluetoothClosed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
    }

    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
    }

    private void startConnect() {
        if (state != State.IDLE) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            error(ErrInfo.CODE_ADAPTER_NULL, ErrInfo.MSG_ADAPTER_NULL);
            return;
        }
        if (!adapter.isEnabled()) {
            error(ErrInfo.CODE_BT_CLOSED, ErrInfo.MSG_BT_CLOSED);
            return;
        }
        RecoderInfoResponse.RemoteBLEInfo info = RemoteBLEInfoManager.getInstance().getCachedInfo();
        if (info == null || TextUtils.isEmpty(info.sign)) {
            // no recorder known yet: ask the server, and join the one it names
            requestRemoteInfo(new RemoteBLEInfoManager.RequestInfoListener() {
                @Override
                public void onSuccess(RecoderInfoResponse.RemoteBLEInfo info) {
                    if (info != null && !TextUtils.isEmpty(info.sign)) {
                        if (RemoteBLEInfoManager.getInstance().getCachedInfo() != null) {
                            startConnect();
                        } else { // named for another driver: not kept, so asking again would loop
                            error(ErrInfo.CODE_REQUEST_INFO_FAILED, ErrInfo.MSG_REQUEST_INFO_FAILED);
                        }
                    } else {
                        error(ErrInfo.CODE_REQUEST_INFO_FAILED, ErrInfo.MSG_REQUEST_INFO_FAILED);
                    }
                }

                @Override
                public void onFail(int code, Map<String, String> extra) {
                    error(ErrInfo.CODE_REQUEST_INFO_FAILED, ErrInfo.MSG_REQUEST_INFO_FAILED);
                }
            }, true);
            return;
        }
        sign = info.sign;
        state = State.SCANNING;
        handler.sendEmptyMessage(BLEMessage.MSG_CONNECT_START);
        scanner.startScan(info.deviceId, new BLEScanner.ScanCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
                handler.obtainMessage(BLEMessage.MSG_SCAN_RESULT, device).sendToTarget();
            }

            @Override
            public void onScanError(int errCode) {
                if (state == State.SCANNING) {
                    state = State.IDLE;
                    error(ErrInfo.CODE_SCAN_FAILED, ErrInfo.MSG_SCAN_FAILED + " " + errCode);
                }
            }
        });
    }

    private void onMessage(Message msg) {
        switch (msg.what) {
            case BLEMessage.MSG_CONNECT_START:
                LogHelper.getInstance().log("BLE scan for the recorder");
                break;
            case BLEMessage.MSG_SCAN_RESULT:
                if (state == State.SCANNING) {
                    state = State.CONNECTING;
                    handler.sendEmptyMessageDelayed(BLEMessage.MSG_TIMEOUT, CONNECT_TIMEOUT_MS);
                    gatt = ((BluetoothDevice) msg.obj).connectGatt(context, false, gattCallback);
                    if (gatt == null) {
                        stopLink(ErrInfo.CODE_GATT_NULL, ErrInfo.MSG_GATT_NULL);
                    }
                }
                break;
            case BLEMessage.MSG_CONNECT_SUCCESS:
                if (msg.obj == gatt && state == State.CONNECTING) {
                    gatt.discoverServices();
                }
                break;
            case BLEMessage.MSG_DISCONNECT:
                if (msg.obj != gatt || gatt == null) {
                    break;
                }
                if (state == State.CONNECTED) {
                    release();
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                } else {
                    retry();
                }
                break;
            case BLEMessage.MSG_TIMEOUT:
                if (state == State.CONNECTING || state == State.VERIFYING) {
                    retry();
                }
                break;
            case BLEMessage.MSG_DATA_SENT:
                onWritten(msg.arg1);
                break;
            case BLEMessage.MSG_DATA_RECEIVED:
                if (msg.obj != null) {
                    onReceived((byte[]) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /** Services found (status): notifications are switched on before the verify goes out. */
    private void onServicesFound(int status) {
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS
                ? gatt.getService(UUID.fromString(Consts.UUID_SERVICE)) : null;
        BluetoothGattCharacteristic notify = service == null ? null
                : service.getCharacteristic(UUID.fromString(Consts.UUID_NOTIFY_CHARACTERISTIC));
        writeCharacteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(Consts.UUID_WRITE_CHARACTERISTIC));
        if (notify == null || writeCharacteristic == null) {
            stopLink(ErrInfo.CODE_NO_SERVICES, ErrInfo.MSG_NO_SERVICES);
            return;
        }
        BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
        if (!gatt.setCharacteristicNotification(notify, true) || config == null
                || !config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                || !gatt.writeDescriptor(config)) {
            stopLink(ErrInfo.CODE_SET_NOTIFY_FAILED, ErrInfo.MSG_SET_NOTIFY_FAILED);
        }
    }

    private void onNotificationSet(int status) {
        if (state != State.CONNECTING) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            stopLink(ErrInfo.CODE_SET_NOTIFY_FAILED, ErrInfo.MSG_SET_NOTIFY_FAILED);
            return;
        }
        state = State.VERIFYING;
        VerifyInfo verify = new VerifyInfo();
        verify.setType(1);
        verify.setTarget(VERIFY_TARGET);
        verify.setContent(sign);
        packets.add(new Packet(BLEDataProtocolUtils.encode(verify, sign), 1));
        writeNext();
    }

    private void onReceived(byte[] value) {
        if (listener != null) {
            listener.onRawDataReceived(DATA_TYPE_NOTIFY, value);
        }
        BaseBLEData data = BLEDataProtocolUtils.decode(value, sign);
        if (data == null) {
            return;
        }
        if (data instanceof VerifyInfo && data.getType() == 4) {
            if (state != State.VERIFYING) {
                return;
            }
            boolean verified = ((VerifyInfo) data).getVerifyResult() == VERIFY_OK;
            if (listener != null) {
                listener.onVerified(verified);
            }
            if (!verified) {
                stopLink(ErrInfo.CODE_VERIFY_FAILED, ErrInfo.MSG_VERIFY_FAILED);
            }
            return;
        }
        if (listener != null) {
            listener.onDataParsed(DATA_TYPE_NOTIFY, data);
        }
    }

    /** Writes the next segment once the one before is through. */
    private void writeNext() {
        while (!writing && gatt != null && writeCharacteristic != null && !packets.isEmpty()) {
            Packet packet = packets.peek();
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            writeCharacteristic.setValue(packet.segments.get(packet.next));
            if (gatt.writeCharacteristic(writeCharacteristic)) {
                writing = true;
            } else {
                LogHelper.getInstance().log("BLE write failed, packet of type " + packet.type + " dropped");
                packets.poll();
            }
        }
    }

    private void onWritten(int status) {
        writing = false;
        Packet packet = packets.peek();
        if (packet != null) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogHelper.getInstance().log("BLE write status " + status + ", packet of type " + packet.type + " dropped");
                packets.poll();
            } else if (++packet.next == packet.segments.size()) {
                packets.poll();
                if (listener != null) {
                    listener.onDataSent();
                }
            }
        }
        writeNext();
    }

    /** A failed attempt is tried again a few times before the error goes out. */
    private void retry() {
        release();
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            startConnect();
        } else {
            error(ErrInfo.CODE_RETRY_EXCEEDED, ErrInfo.MSG_RETRY_EXCEEDED);
        }
    }

    private void stopLink(int code, String message) {
        release();
        error(code, message);
    }

    private void release() {
        scanner.stopScan(true);
        handler.removeMessages(BLEMessage.MSG_TIMEOUT);
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writeCharacteristic = null;
        packets.clear();
        writing = false;
        state = State.IDLE;
    }

    private void error(int code, String message) {
        LogHelper.getInstance().log("BLE error " + code + ": " + message);
        if (listener != null) {
            listener.onError(new ErrInfo(code, message));
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            boolean up = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
            handler.obtainMessage(up ? BLEMessage.MSG_CONNECT_SUCCESS : BLEMessage.MSG_DISCONNECT, g).sendToTarget();
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt && state == State.CONNECTING) {
                        onServicesFound(status);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNotificationSet(status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.obtainMessage(BLEMessage.MSG_DATA_SENT, status, 0).sendToTarget();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            handler.obtainMessage(BLEMessage.MSG_DATA_RECEIVED, value == null ? null : value.clone()).sendToTarget();
        }
    };

    /** One message's segments and how many of them are written. */
    private static class Packet {
        final List<byte[]> segments;
        final int type;
        int next;

        Packet(List<byte[]> segments, int type) {
            this.segments = segments;
            this.type = type;
        }
    }
}
