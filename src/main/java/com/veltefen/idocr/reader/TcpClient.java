package com.veltefen.idocr.reader;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The connection to the reading service's report port: opened before each read, told the read's
 * outcome, closed after it.
 */
public class TcpClient {
    public static TcpClient instance = new TcpClient();

    public Socket socket;

    public static TcpClient getInstance() {
        return instance;
    }

    /**
     * 0 once connected; -93002 when the service can't be reached in time.
     */
    public int connect() {
        close();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ReaderConfig.ip, ReaderConfig.tcpPort), ReaderConfig.timeout);
            s.setSoTimeout(ReaderConfig.timeout);
            socket = s;
            return 0;
        } catch (Exception e) {
            LogUtil.error(e);
            return -93002;
        }
    }

    /**
     * Tells the service how the read under the current request id ended; false when it can't be
     * told.
     */
    public boolean sendResult(int flag, String extra) {
        Socket s = socket;
        if (s == null || !s.isConnected()) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write((ReaderConfig.reqId + "," + flag + "," + extra + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            LogUtil.error(e);
            return false;
        }
    }

    public void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }
}
