package com.didi.sdk.keyreport.media.mediaplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.sdk.keyreport.media.mediaplayer.videocache.HttpProxyCacheServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/** The video cache's proxy hands a video on from its source once, then from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreVideoCacheTest {

    private static final String VIDEO = "0123456789abcdefghij";

    @Test
    public void videoComesFromTheSourceOnceThenFromTheCache() throws Exception {
        final AtomicInteger sourceRequests = new AtomicInteger();
        final ServerSocket source = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        Thread sourceThread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = source.accept()) {
                        InputStream in = s.getInputStream();
                        int last = 0;
                        int c;
                        // read up to the blank line that ends the request
                        while ((c = in.read()) != -1 && !(c == '\n' && last == '\n')) {
                            if (c != '\r') {
                                last = c;
                            }
                        }
                        sourceRequests.incrementAndGet();
                        OutputStream out = s.getOutputStream();
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + VIDEO.length()
                                + "\r\nContent-Type: video/mp4\r\nConnection: close\r\n\r\n" + VIDEO).getBytes("UTF-8"));
                        out.flush();
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        sourceThread.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            HttpProxyCacheServer proxy = ProxyCacheManager.Companion.getProxy(app);
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + source.getLocalPort() + "/clip.mp4";

            assertEquals(VIDEO, fetch(proxy.getProxyUrl(url), null));
            java.io.File cached = new java.io.File(CacheDirUtils.getVideoCacheDir(app),
                    new com.didi.sdk.keyreport.media.mediaplayer.videocache.file.Md5FileNameGenerator().generate(url));
            for (int i = 0; i < 100 && !cached.exists(); i++) {
                Thread.sleep(20);
            }
            assertEquals(VIDEO, fetch(proxy.getProxyUrl(url), null));
            assertEquals("abcdefghij", fetch(proxy.getProxyUrl(url), "bytes=10-"));
            assertEquals(1, sourceRequests.get());
        } finally {
            source.close();
        }
    }

    private static String fetch(String proxyUrl, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
        connection.setReadTimeout(5000);
        connection.setRequestProperty("Connection", "close");
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
