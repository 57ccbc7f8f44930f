package didihttp.internal.platform;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * What the HTTP stack does the platform's way: here, connecting a socket.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    /** The platform the app runs on. */
    public static Platform h() {
        return PLATFORM;
    }

    /** Connects the socket to the address within the timeout, in milliseconds (0: none). */
    public void f(Socket socket, InetSocketAddress address, int connectTimeout) throws IOException {
        if (socket == null) {
            throw new IOException("no socket to connect to " + address);
        }
        socket.connect(address, connectTimeout);
    }
}
