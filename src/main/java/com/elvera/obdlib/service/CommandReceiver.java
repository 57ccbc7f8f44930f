package com.elvera.obdlib.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * The commands that the app sends {@link BluetoothLeService} as local broadcasts: connect (extra
 * "blue_address": a whole address connects to it, an address's end scans for the box, whose name
 * holds "MNC", and connects to the one with that end), reconnect to the last address, disconnect,
 * close (the link and the service), and send a command (extra "cmd", its bytes) to the box.
 */
class CommandReceiver extends BroadcastReceiver {
    static final String EXTRA_ADDRESS = "blue_address";
    static final String EXTRA_COMMAND = "cmd";

    private final BluetoothLeService service;

    CommandReceiver(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "device_send_cmd":
                service.writeData(service.lastCharacteristic, intent.getByteArrayExtra(EXTRA_COMMAND));
                break;
            case "conn_blue_service":
                String address = intent.getStringExtra(EXTRA_ADDRESS);
                if (BluetoothAdapter.checkBluetoothAddress(address)) {
                    service.connect(address);
                } else if (!TextUtils.isEmpty(address) && service.bluetoothAdapter != null) {
                    service.bluetoothAdapter.startLeScan(service.new DeviceScanCallback(address));
                }
                break;
            case "reconnection_blue_service":
                service.connect(service.deviceAddress);
                break;
            case "dis_conn_device":
                service.disconnect();
                break;
            case "blue_service_close":
                service.close();
                service.stopSelf();
                break;
            default:
                break;
        }
    }
}
