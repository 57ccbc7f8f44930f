/*
 * Connects as a client to a named local socket and hands every chunk of bytes it reads to a
 * listener, on a thread of its own. connect opens the socket, takes its input stream, sets
 * receivingData and starts the reader thread, in that order. disconnect clears the flag, then
 * releases the socket, the thread and the stream. updateServerName reconnects with the new name
 * only when a socket already exists; otherwise it just stores the name for the next connect.
 */
package com.didi.sdk.audiorecorder.speechdetect.tts;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didi.sdk.audiorecorder.utils.IOUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 负责接收和本地服务建立连接，并接收tts数据。
 *
 */
public class TTSDataTransferClient {

    private static final String TAG = "TTSDataTransferClient -> ";

    /**
     * Called on the reader thread, not on the thread that called connect; each call gets a newly
     * copied array whose length equals len.
     */
    public interface SocketDataListener {
        /**
         * 从本地sokcet接收到tts数据后，回调数据。
         * @param data 数据，实际大小由 <code>len</code>决定。
         * @param len data的实际大小，单位是字节。
         */
        void onReceiveTTSData(byte[] data, int len);
    }

    /**
     * 服务器/客户端模式
     * 当前为客户端模式，连接到指定名称的服务器socket。
     */
    private String mServerName;
    private LocalSocket mSocket;

    /**
     * Length of the reader's buffer, so no single callback carries more than this many bytes.
     */
    int mReadBuffSize;
    InputStream mInputStream;
    SocketDataListener mListener;
    /**
     * Volatile because connect and disconnect write it on the caller's thread while the reader
     * loop reads it.
     */
    volatile boolean receivingData;
    private Thread mClientDataThread;

    public TTSDataTransferClient(String serverName, int buffSize, SocketDataListener listener){
        mServerName = serverName;
        mReadBuffSize = buffSize;
        mListener = listener;
        LogUtil.log(TAG, "setup. server = ", mServerName, ", mReadBuffSize = " + mReadBuffSize);
    }

    public void updateServerName(String serverName){
        // Goes ahead unless the name is empty, or it equals the current name while the socket is
        // connected. Example: same name but a disconnected socket still proceeds and reconnects.
        if(!TextUtils.isEmpty(serverName) && !(TextUtils.equals(mServerName, serverName) && mSocket != null && mSocket.isConnected())){
            mServerName = serverName;
            // A null socket means connect has not run yet or disconnect has cleared it, so the new
            // name is only stored.
            if(mSocket != null){
                disconnect();
                connect();
            }
        }
    }

    public void connect(){
        // A second call while connected opens no new socket and starts no second reader thread.
        if (!TextUtils.isEmpty(mServerName) && (mSocket == null || !mSocket.isConnected())) {
            try {
                    // A socket left behind by an earlier failed attempt is closed before it is
                    // replaced.
                    if (mSocket != null) {
                        try {
                            mSocket.close();
                        } catch (IOException e) {}
                    }
                    mSocket = new LocalSocket();
                    mSocket.connect(new LocalSocketAddress(mServerName));
                    mInputStream = mSocket.getInputStream();
                    // Must be set before startReadData, or the new thread's loop would exit at
                    // once.
                    receivingData = true;
                    LogUtil.log(TAG, "connect to server: " + mServerName);

                    startReadData();
            } catch (Exception e) {
                // Failure is only logged; the unconnected socket stays in mSocket and the next
                // connect closes it.
                LogUtil.log(TAG + "failed to connect server: "+ mServerName, e);
            }
        }
    }

    public void disconnect() {
        // Cleared first so the reader loop stops once its current read returns.
        receivingData = false;
        if(mSocket != null){
            try {
                mSocket.close();
            } catch (IOException e) {}
            mSocket = null;
        }

        if(mClientDataThread != null){
            mClientDataThread.interrupt();
            mClientDataThread = null;
        }

        if(mInputStream != null){
            IOUtil.close(mInputStream);
            mInputStream = null;
        }

        LogUtil.log(TAG, "disconnect from server: " + mServerName);
    }

    private void startReadData(){
        if(mInputStream != null){
            mClientDataThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Allocated once per reader thread and reused for every read; the copy handed
                    // to the listener keeps later reads from overwriting data already delivered.
                    byte[] data = new byte[mReadBuffSize];
                    int readSize;

                    LogUtil.log(TAG, "start receive server data.");

                    // This loop ends when receivingData is cleared, the stream reaches its end,
                    // or an IOException is thrown.
                    while(receivingData){
                        try {
                            readSize = mInputStream.read(data);
                            // A negative count means the server closed its end, so reading stops.
                            if(readSize < 0){
                                break;
                            }
                            // Zero-byte reads are skipped, so the listener never sees an empty
                            // chunk.
                            if(readSize > 0 && mListener != null){
                                // 按实际读取长度复制一份新数组交给回调
                                byte[] realData = new byte[readSize];
                                System.arraycopy(data, 0, realData, 0, readSize);
                                mListener.onReceiveTTSData(realData, readSize);
                            }
                        } catch (IOException e) {
                            LogUtil.log(TAG + "Failed to receive server data. ", e);
                            break;
                        }
                    }

                    LogUtil.log(TAG, "stop receive server data.");
                }
            });

            mClientDataThread.setName("TTSDataClientThread");
            mClientDataThread.start();
        }
    }
}
