/*
 * Keeps one Bluetooth LE GATT connection to an OBD device and rebuilds its notification fragments
 * into checked messages. Each fragment passed to onDataReceived is searched for the 0xA5 0xA5 sync
 * marker and collected into receiveBuffer. When the little-endian length in bytes 2 and 3 equals
 * the buffered count and the trailing checksum agrees, an ObdMessage is sent out as a local
 * broadcast. Commands come in as local broadcasts handled by a CommandReceiver built with this
 * service, and writeData sends outgoing bytes, splitting long payloads into 20-byte writes.
 * receiveBuffer and bufferedLength are the state shared by the parsing methods.
 */
package com.elvera.obdlib.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didichuxing.tracklib.util.L;
import com.elvera.obdlib.util.ByteUtil;
import com.elvera.obdlib.util.DefaultOptionItems;
import com.elvera.obdlib.util.model.ObdMessage;

/**
 * onBind returns null, so the service cannot be bound and must be started. Callers drive it
 * through the local broadcast actions registered in onCreate.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {

  /**
   * Stays null when no BluetoothManager is available; connect, disconnect and setNotification then
   * do nothing.
   */
  BluetoothAdapter bluetoothAdapter;
  /**
   * The last address given to connect for a new connection. It is kept after close, so a later
   * connect to the same address with no gatt object builds a fresh one.
   */
  String deviceAddress;
  private BluetoothGatt bluetoothGatt;

  BluetoothGattCharacteristic lastCharacteristic;
  // 接受数据信息
  private byte[] receiveBuffer = new byte[2048];
  /**
   * Number of valid bytes at the start of receiveBuffer. Zero means no frame is being assembled.
   */
  int bufferedLength = 0;
  // GATT 回调，设备会分段发数据
  private final BluetoothGattCallback gattCallback = new GattCallback(this);
  // 广播事件
  private BroadcastReceiver commandReceiver = new CommandReceiver(this);

  /**
   * Two running sums modulo 256 over the first dataSize bytes, returned as crcSum * 256 + crcVal.
   * For {0x01, 0x02} and size 2: crcVal goes 1 then 3, crcSum goes 1 then 4, giving 4*256+3 =
   * 1027. If the array is shorter than dataSize, 0 is returned.
   */
  public static int computeChecksum(byte[] data, int dataSize) {
    int crcVal = 0;
    int crcSum = 0;
    if (data.length >= dataSize) {
      int byteCount = 0;
      for (int i = 0; i < dataSize; i++) {
        crcVal += (data[i] & 0xFF);
        crcVal %= 256;
        crcSum += crcVal;
        crcSum %= 256;
        byteCount++;
        if (byteCount == dataSize) {
          break;
        }
      }
      return crcSum * 256 + crcVal;
    }
    return crcSum;
  }

  final void broadcastStatus(String action, int blue_status, String address) {
    final Intent intent = new Intent(action);
    intent.putExtra("blue_status", blue_status);
    intent.putExtra("blue_address", address);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  private boolean hasBufferedData() {
    return bufferedLength > 0;
  }

  /**
   * A frame is delivered only when the buffered count exactly equals the declared length, which
   * includes header and checksum. Once the count passes that length it cannot match again until a
   * new sync marker resets the buffer. The buffer is cleared after a match whether or not the
   * checksum passes.
   */
  private void tryToBroadcastData() {
    int packetSize = getPacketLength(receiveBuffer);
    if (packetSize == bufferedLength) {
      byte[] finalPacket = new byte[packetSize];
      System.arraycopy(receiveBuffer, 0, finalPacket, 0,
          finalPacket.length);
      if (verifyCrc(finalPacket, finalPacket.length)) {
        L.d("BluetoothLeService", "[tryToBroadcastData] crc  true");
        ObdMessage msg = ByteUtil.toMessage(finalPacket);
        final Intent intent = new Intent("ACTION_DATA_AVAILABLE");
        intent.putExtra("msg", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
      } else {
        L.d("BluetoothLeService", "[tryToBroadcastData] crc fail");
      }
      bufferedLength = 0;
    }
  }

  /**
   * bufferedLength is increased by the copy length rather than set from bufferWriteStart, so
   * callers must pass the current bufferedLength, or 0 right after a reset. On overflow the
   * partial frame is discarded rather than truncated.
   */
  private void appendToBuffer(byte[] syncBuffer, int syncIndexStart,
      int bufferWriteStart, int bufferCopyLength) {
    if (bufferWriteStart < 0 || bufferCopyLength < 0
        || bufferCopyLength > receiveBuffer.length - bufferWriteStart) {
      L.d("BluetoothLeService", "[appendToBuffer] buffer full, packet dropped");
      bufferedLength = 0;
      return;
    }
    System.arraycopy(syncBuffer, syncIndexStart, receiveBuffer, bufferWriteStart,
        bufferCopyLength);
    // 缓冲区的大小
    bufferedLength += bufferCopyLength;
  }

  /**
   * When a marker is found at index k, the k bytes before it complete the previous frame, which
   * gets one delivery attempt. The bytes from k on then start a new frame at offset 0. The marker
   * must lie wholly within one fragment to be found. Fragments without a marker are appended only
   * while a frame is in progress.
   */
  void onDataReceived(
      BluetoothGattCharacteristic cha) {
    byte[] syncBuffer = cha.getValue();
    L.d("BluetoothLeService",
        "[onDataReceived] service data resp " + ByteUtil.toHexString(syncBuffer));
    int syncFrameIndex = findSyncOffset(syncBuffer, syncBuffer.length);

    if (syncFrameIndex >= 0) {
      appendToBuffer(syncBuffer, 0, bufferedLength, syncFrameIndex);

      tryToBroadcastData();

      // The new frame, starting with its marker, is written at offset 0 and replaces whatever was
      // buffered. The fill level is reset first, since any partial frame left here is discarded.
      bufferedLength = 0;
      appendToBuffer(syncBuffer, syncFrameIndex, 0,
          syncBuffer.length - syncFrameIndex);
    } else {
      if (hasBufferedData()) {
        appendToBuffer(syncBuffer, 0, bufferedLength, syncBuffer.length);
      } else {
        L.d("BluetoothLeService", "[onDataReceived] invalid packet received");
      }
    }

    L.d("BluetoothLeService", "[onDataReceived] buffered length: " + bufferedLength);
    // Checks again so a frame that arrived complete in this single fragment, or was completed by
    // it, is delivered without waiting for the next one.
    tryToBroadcastData();
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  @Override public void onCreate() {
    super.onCreate();
    BluetoothManager bluetoothManager =
        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
    if (bluetoothManager != null) {
      bluetoothAdapter = bluetoothManager.getAdapter();
    }
    // Registered even when no adapter was found, so commands still reach the receiver.
    registerCommandReceiver();
  }

  private void registerCommandReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("device_send_cmd");
    intentFilter.addAction("conn_blue_service");
    intentFilter.addAction("blue_service_close");
    intentFilter.addAction("dis_conn_device");
    intentFilter.addAction("reconnection_blue_service");
    LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver,
        intentFilter);
  }

  /**
   * Returns true when a connection attempt has started, not when the link is up. The result
   * arrives later through gattCallback.
   */
  public boolean connect(final String address) {
    if (bluetoothAdapter == null || TextUtils.isEmpty(address)) {
      L.d("BluetoothLeService", "BluetoothAdapter not initialized or unspecified address.");
      return false;
    }

    // Connecting to a different address first drops the current link. The old gatt object is
    // closed here and is replaced below.
    if (deviceAddress != null && !address.equals(deviceAddress)) {
      disconnect();
      close();
    }
    // Same address with a live gatt object: reconnects through it instead of creating a new one.
    if (deviceAddress != null && address.equals(deviceAddress)
        && bluetoothGatt != null) {
      L.d("Trying to use an existing mBluetoothGatt for connection.");
      if (bluetoothGatt.connect()) {
        return true;
      } else {
        return false;
      }
    }

    final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
    if (device == null) {
      L.d("Receiver not found.  Unable to connect.");
      LocalBroadcastManager.getInstance(this)
          .sendBroadcast(new Intent("no_device"));
      return false;
    }
    // We want to directly connect to the device, so we are setting the autoConnect
    // parameter to false.
    bluetoothGatt = device.connectGatt(this, false, gattCallback);
    L.d("Trying to create a new connection.");
    deviceAddress = address;

    return true;
  }

  /**
   * Only drops the link; the gatt object is kept so connect can reuse it. close releases it and
   * forces a new connectGatt.
   */
  public void disconnect() {
    if (bluetoothAdapter == null || bluetoothGatt == null) {
      L.d("BluetoothLeService", "BluetoothAdapter not initialized");
      return;
    }
    bluetoothGatt.disconnect();
  }

  public void close() {
    if (bluetoothGatt != null) {
      bluetoothGatt.close();
      bluetoothGatt = null;
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
  }

  /**
   * Writes to the characteristic through the current bluetoothGatt. A null characteristic or an
   * empty message is logged and ignored.
   */
  public void writeData(BluetoothGattCharacteristic characteristic,
      byte[] msg) {
    if (characteristic == null) {
      L.d("BluetoothLeService", "BluetoothGattCharacteristic ==== null");
      return;
    }
    if (msg == null || msg.length <= 0) {
      L.d("BluetoothLeService", "msg  ==== null");
      return;
    }

    // 有值需要分段
    int totalLength = msg.length;
    int MAX_LENGTH = 20;
    // Payloads over 20 bytes are sent in 20-byte chunks without waiting for a write response. The
    // position advances only when writeCharacteristic accepts the chunk, so a rejected chunk is
    // retried after the pause, up to 4 attempts per chunk.
    if (totalLength > MAX_LENGTH) {
      // 待发送内容大于 20mtu，采用withoutResponse方式
      characteristic.setWriteType(
          BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
      // For 45 bytes, currLength runs 45, 25, 5 as posIndex goes 0, 20, 40. The last pass resizes
      // newSend to 5 bytes so no stale bytes from the previous chunk are sent.
      byte[] newSend = new byte[MAX_LENGTH];
      int posIndex = 0;
      int currLength;
      int failCount = 0;
      while ((currLength = totalLength - posIndex) > 0) {
        if (currLength <= MAX_LENGTH) {
          newSend = new byte[currLength];
        }
        System.arraycopy(msg, posIndex, newSend, 0, newSend.length);
        characteristic.setValue(newSend);
        if (bluetoothGatt.writeCharacteristic(characteristic)) {
          posIndex += MAX_LENGTH;
          failCount = 0;
        } else if (++failCount >= 4) {
          L.d("BluetoothLeService", "[writeCharacteristic] write failed, rest byte length: " + currLength);
          return;
        }
        // The pause comes after every attempt, successful or not, and is passed MAX_LENGTH as its
        // duration.
        DefaultOptionItems.sleep((long) MAX_LENGTH);
        L.d("BluetoothLeService", "[writeCharacteristic] rest byte length: " + currLength);
      }
    } else {
      // The write type set for long payloads is not reset here, so a short write on a
      // characteristic used earlier for a long one keeps WRITE_TYPE_NO_RESPONSE. Retries here
      // follow each other with no pause.
      characteristic.setValue(msg);
      // 组装数据一次性发给设备
      for (int i = 0; i < 4; i++) {
        // 写入失败时重试，最多 4 次
        if (bluetoothGatt.writeCharacteristic(characteristic)) {
          return;
        }
      }
    }
  }

  /**
   * Only the local notification flag is set; this method writes no descriptor.
   */
  public void setNotification(
      BluetoothGattCharacteristic characteristic, boolean enabled) {
    if (bluetoothAdapter == null || bluetoothGatt == null) {
      L.d("BluetoothLeService", "BluetoothAdapter not initialized");
      return;
    }
    bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
  }

  /**
   * Returns the index of the first of two consecutive 0xA5 bytes, or -1 when there is none or
   * bufferLength exceeds the array. For {0x00, 0xA5, 0xA5} the result is 1.
   */
  private int findSyncOffset(byte[] receiveBuffer, int bufferLength) {
    int offset = -1;
    if (receiveBuffer.length >= bufferLength) {
      for (int i = 0; i < bufferLength - 1; i++) {
        if ((receiveBuffer[i] & 0xff) == 0xa5 &&
            (receiveBuffer[i + 1] & 0xff) == 0xa5) {
          offset = i;
          break;
        }
      }
    }
    return offset;
  }

  /**
   * Little-endian 16-bit length from bytes 2 and 3, so bytes 0x10 0x00 give 16. receiveBuffer has
   * 2048 bytes, so the -1 branch is not reached from tryToBroadcastData.
   */
  private int getPacketLength(byte[] receiveBuffer) {
    if (receiveBuffer.length < 4) {
      return -1;
    }
    return ((receiveBuffer[2] & 0xff) + ((receiveBuffer[3] & 0xff) << 8));
  }

  /**
   * Frames under 8 bytes are rejected. The last byte must hold crcSum and the one before it
   * crcVal, computed over all preceding bytes.
   */
  private boolean verifyCrc(byte[] buffer, int bufferLength) {
    if (bufferLength < 8) {
      return false;
    }
    int checksum = computeChecksum(buffer, bufferLength - 2);
    int messageSum = (buffer[bufferLength - 2] & 0xFF)
        + ((buffer[bufferLength - 1] & 0xFF) << 8);
    return checksum == messageSum;
  }

  // 扫描名称含 "MNC" 的设备，地址后缀匹配时连接
  class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    /**
     * Compared case-insensitively against the device address with colons removed. For example,
     * 12:34:56:78:9A:BC becomes 123456789ABC and matches a suffix of 9abc.
     */
    private String addressSuffix;

    DeviceScanCallback(String addressSuffix) {
      this.addressSuffix = addressSuffix;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      L.i("obd onLeScan device: " + device);
      // Scanning stops at the first device whose name contains "MNC" and whose address matches.
      // Other devices are skipped and scanning continues.
      if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("MNC")) {
        String address = device.getAddress();
        String normalizedAddress = address.replace(":", "").trim().toUpperCase();
        if (!TextUtils.isEmpty(addressSuffix)
            && normalizedAddress.endsWith(addressSuffix.toUpperCase())) {
          if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(this);
          }
          connect(address);
        }
      }
    }
  }
}
