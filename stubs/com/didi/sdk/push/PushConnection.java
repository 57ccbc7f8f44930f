package com.didi.sdk.push;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.BufferedOutputStream;
import java.io.BufferedInputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the push SDK's native long-connection library, which can't be had here (nor can
 * its server). It is a plain TCP connection to the option's host and port that carries frames:
 * an int length of what follows, the int message type, the 8-byte sequence id and the body. The
 * first frame it sends (type {@link #MSG_TYPE_LOGIN}) logs in with the option's app id, role,
 * token, phone, city and region header, as "key=value" lines; it makes no TLS, keeps no
 * heartbeat and compresses nothing. The host is resolved by the SPI's {@link Dns} provider, if
 * there is one. With {@link PushItem#connectIpv6First} the host's IPv6
 * addresses are tried first.
 */
class PushConnection {
    static final int MSG_TYPE_LOGIN = 0;
    static final int SEQ_ID_LENGTH = 8;
    private static final int MAX_FRAME = 4 * 1024 * 1024;

    interface Receiver {
        void onFrame(int msgType, byte[] seqId, byte[] body);
    }

    private Socket socket = new Socket();
    private DataInputStream in;
    private DataOutputStream out;

    /** Connects to one of the host's addresses and logs in; throws when none answers. */
    void open(PushOption option, int timeoutMs) throws IOException {
        IOException last = null;
        for (InetAddress address : addresses(option.getIp())) {
            try {
                socket = new Socket();
                socket.connect(new InetSocketAddress(address, option.getPort()), timeoutMs);
                last = null;
                break;
            } catch (IOException e) {
                socket.close();
                last = e;
            }
        }
        if (last != null) {
            throw last;
        }
        socket.setTcpNoDelay(true);
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        String login = "appId=" + option.getAppId() + "\nrole=" + option.getRole()
                + "\ntoken=" + option.getToken() + "\nphone=" + option.getPhone()
                + "\ncityId=" + option.getCityId()
                + "\n" + option.getXRegionKeyName() + "=" + option.getXRegionKeyValue() + "\n";
        write(MSG_TYPE_LOGIN, new byte[SEQ_ID_LENGTH], login.getBytes(StandardCharsets.UTF_8));
    }

    private static List<InetAddress> addresses(String host) throws IOException {
        Dns dns = ServiceLoader.load(Dns.class).get();
        List<InetAddress> list = new ArrayList<>(dns != null ? dns.lookup(host)
                : Arrays.asList(InetAddress.getAllByName(host)));
        if (PushItem.connectIpv6First) {
            list.sort((a, b) -> Boolean.compare(b instanceof Inet6Address, a instanceof Inet6Address));
        }
        return list;
    }

    String getIp() {
        InetAddress address = socket.getInetAddress();
        return address == null ? "" : address.getHostAddress();
    }

    int getPort() {
        return socket.getPort();
    }

    synchronized void write(int msgType, byte[] seqId, byte[] body) throws IOException {
        byte[] data = body == null ? new byte[0] : body;
        out.writeInt(4 + SEQ_ID_LENGTH + data.length);
        out.writeInt(msgType);
        out.write(seqId, 0, SEQ_ID_LENGTH);
        out.write(data);
        out.flush();
    }

    /** Reads frames until the connection closes, which it reports by throwing. */
    void read(Receiver receiver) throws IOException {
        while (true) {
            int length = in.readInt();
            if (length < 4 + SEQ_ID_LENGTH || length > MAX_FRAME) {
                throw new IOException("bad frame length " + length);
            }
            int msgType = in.readInt();
            byte[] seqId = new byte[SEQ_ID_LENGTH];
            in.readFully(seqId);
            byte[] body = new byte[length - 4 - SEQ_ID_LENGTH];
            in.readFully(body);
            receiver.onFrame(msgType, seqId, body);
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
