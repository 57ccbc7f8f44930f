/*
 * Runs one local server socket per process and streams byte chunks to whichever client connected
 * most recently. startServer starts an accept thread that binds under a fixed prefix plus a
 * number, then loops on accept, closing any earlier client so the newest connection replaces it.
 * getServerName exposes the bound name, which stays null until binding succeeds and is cleared by
 * stopServer. writeData queues writes on a single-thread executor, and each queued task looks up
 * the current client only when it runs; after MAX_FAIL_COUNT failed writes the client is dropped.
 * Static helpers put a 4-byte big-endian command code in front of a payload and read it back.
 */
package com.didi.sdk.audiorecorder.speechdetect.tts;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.utils.IOUtil;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * TTS数据传输到recorder侧
 */
public class TTSDataTransferServer {
    private static final String TAG = "TTSDataTransferServer -> ";
    private static final String SERVER_NAME_PREFIX = "com.didi.sdk.DidiRecorder";
    /**
     * Failed writes counted since the last accept or the last drop, not only in a row, before the
     * client is closed.
     */
    private static final int MAX_FAIL_COUNT = 5;

    LocalServerSocket mServerSocket;
    private Thread mServerThread;
    String mServerName;

    /**
     * Replaced on each accept; written by the accept thread and read by executor tasks.
     */
    ClientConnection mCurrentClient;

    int mFailCount;

    /**
     * A single worker means queued writes reach the socket in the order writeData was called and
     * never overlap.
     */
    private final ExecutorService mThreadPool = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "TTSDataTransferServer_thread");
                }
            }
    );

    public static TTSDataTransferServer getInstance(){
        // The instance is built once, when this first loads the holder class.
        return Singleton.INSTANCE;
    }

    private static final class Singleton{
        private static final TTSDataTransferServer INSTANCE = new TTSDataTransferServer();
    }

    private TTSDataTransferServer(){
    }

    public void startServer(){
        // Only one accept thread runs; stopServer clears mServerThread, so a later call can start
        // again.
        if(mServerThread == null){
            if(mServerSocket != null){
                try {
                    mServerSocket.close();
                } catch (IOException e) {}
                mServerSocket = null;
            }

            mServerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    generateServerSocket();
                    try {
                        // The loop has no exit of its own and ends only when accept throws.
                        while (true) {
                            LocalSocket socket = mServerSocket.accept();
                            // Only one client is kept, so a new connection closes the previous
                            // one.
                            if(mCurrentClient != null){
                                mCurrentClient.close();
                            }
                            onClientAccept(socket);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        LogUtil.log(TAG, "exit");
                    }
                }

                private void generateServerSocket() {
                    // Counting starts at the process id and is incremented before use. Example:
                    // pid 1200 tries the suffix 1201, then 1202 if binding fails.
                    int magicNum = android.os.Process.myPid();
                    // Loops until a name binds, with no limit on attempts. startServer clears
                    // mServerSocket first, so each start binds a new socket.
                    while(mServerSocket == null){
                        try {
                            mServerSocket = new LocalServerSocket(SERVER_NAME_PREFIX + (++magicNum));
                            // Set only after binding succeeds, so a failed attempt never publishes
                            // a name.
                            mServerName = SERVER_NAME_PREFIX + magicNum;
                        } catch (IOException e) {
                            LogUtil.log(TAG, "Failed to generate server socket. magicNum = " + magicNum);
                        }
                    }
                    LogUtil.log(TAG, "Succeed in generating server socket: ", mServerName);
                }
            });
            mServerThread.setName("DidiRecorderServerThread");

            mServerThread.start();
        }
    }

    public String getServerName(){
        return mServerName;
    }

    final void onClientAccept(LocalSocket socket){
        try {
            LogUtil.log(TAG, "onClientAccept: ");
            // Each new client starts with a clean failure count.
            mFailCount = 0;
            mCurrentClient = new ClientConnection(socket);
        } catch (Exception e) {
            // If the output stream cannot be obtained there is no client, and writes are dropped
            // until the next accept.
            mCurrentClient = null;
            LogUtil.log(TAG + "onClientAccept error.", e);
        }
    }

    public void writeData(final byte[] data){
        if(data == null || data.length <= 0){
            return;
        }

        performWriteData(data, 0, data.length);
    }

    public void writeData(final byte[] data, int offset, int len){
        // Checks only that offset is non-negative and len is positive.
        if(data == null || offset < 0 || len <= 0){
            return;
        }

        performWriteData(data, offset, len);
    }

    private void performWriteData(final byte[] data, final int offset, final int len){
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so a client replaced while the task runs isn't switched
                // mid-write; with no client the chunk is discarded, not kept.
                ClientConnection client = mCurrentClient;
                if(client == null || !client.isConnected()){
                    return;
                }

                OutputStream outputStream = client.mOutputStream;
                if(outputStream == null){
                    return;
                }

                try {
                    outputStream.write(data, offset, len);
                } catch (IOException e) {
                    LogUtil.log(TAG + "writeData failed. len = " + data.length, e);
                    // With MAX_FAIL_COUNT at 5, the fifth failed write since the count was last
                    // reset closes the client and resets the count.
                    if(++mFailCount >= MAX_FAIL_COUNT){
                        mFailCount = 0;
                        closeClientQuitely();
                    }
                }
            }
        });
    }

    public void clearData(){
        // Delegates to the recorder manager and leaves the socket connection untouched.
        AudioRecordManager.get().clearTTSData();
    }

    public void stopServer(){
        // Cleared first so getServerName returns null from here on.
        mServerName = null;
        if(mServerSocket != null){
            try {
                LogUtil.log(TAG, "stopServer.");
                mServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        closeClientQuitely();

        if(mServerThread != null){
            try{
                mServerThread.interrupt();
            }catch (Exception e){}

            // Clearing this lets a later startServer create a new thread.
            mServerThread = null;
        }
    }

    final void closeClientQuitely(){
        if(mCurrentClient != null){
            try {
                mCurrentClient.close();
            } catch (Exception e) {
            }

            mCurrentClient = null;
        }
    }

    // region ==================插入命令===============================

    /**
     * 定义的一些类型
     */
    public static class CmdCode {
        public static final int UNKNOWN = 0x00;
        public static final int ADD = 0x01;
        public static final int CLEAR_ALL = 0x02;
    }

    /**
     * Returns a new array of 4 + payload bytes, with cmd big-endian in front; null input gives
     * null. Example: CLEAR_ALL with a 3-byte payload gives 7 bytes, starting 00 00 00 02.
     */
    private static byte[] insertCmd(byte[] decoderData, int cmd) {
        if (decoderData == null) {
            return null;
        }
        int cmdLength = getCmdLengthInBytes();
        byte[] cmdData = new byte[cmdLength + decoderData.length];

        cmdData[0] = (byte) ((cmd >> 24) & 0xFF);
        cmdData[1] = (byte) ((cmd >> 16) & 0xFF);
        cmdData[2] = (byte) ((cmd >> 8) & 0xFF);
        cmdData[3] = (byte) (cmd & 0xFF);
        System.arraycopy(decoderData, 0, cmdData, cmdLength, decoderData.length);

        return cmdData;
    }

    /**
     * Inverse of insertCmd: reads the first four bytes as a big-endian int, and returns 0
     * (UNKNOWN) for null or any array shorter than four bytes. Example: 00 00 00 01 gives ADD.
     */
    public static int parseCmd(byte[] cmdData) {
        if ((cmdData != null) && (cmdData.length >= getCmdLengthInBytes())) {
            int ch1 = cmdData[3] & 0xFF;
            int ch2 = cmdData[2] & 0xFF;
            int ch3 = cmdData[1] & 0xFF;
            int ch4 = cmdData[0] & 0xFF;
            return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
        }
        return 0;
    }

    /**
     * Header size shared by insertCmd and parseCmd; both rely on it matching the four bytes
     * written.
     */
    public static int getCmdLengthInBytes() {
        return 4;
    }

    // endregion ==============================================================================

    static class ClientConnection {
        private LocalSocket mSocket;
        OutputStream mOutputStream;
        private InputStream mInputStream;

        /**
         * Only the output stream is taken; an IOException from it propagates to onClientAccept.
         */
        public ClientConnection(LocalSocket socket) throws IOException {
            mSocket = socket;
            mOutputStream = socket.getOutputStream();
        }

        public boolean isConnected() {
            // Reports only whether close has run, not the socket's live state.
            return mSocket != null && mOutputStream != null;
        }

        /**
         * Both fields are nulled afterwards, so isConnected returns false and pending write tasks
         * skip this client.
         */
        public void close() {
            try {
                mSocket.close();
            } catch (Exception e) {

            }finally {
                mSocket = null;
            }

            IOUtil.closeQuitely(mOutputStream);
            mOutputStream = null;
        }
    }
}
