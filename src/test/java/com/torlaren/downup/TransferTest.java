package com.torlaren.downup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.torlaren.downup.downloads.DownloadRequest;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransStatus;
import com.torlaren.downup.uploads.UploadRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The transfer library: a download into a given file, a multipart upload. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private HttpServer server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<Boolean> completions = new ArrayList<>();

    private String serve(final byte[] body, final int code) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                received.write(buf, 0, n);
            }
            exchange.getResponseHeaders().add("Content-Range", "bytes 0-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private TransRequest.ProgressListener listener() {
        return new TransRequest.ProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
            }

            @Override
            public void onComplete(boolean success) {
                completions.add(success);
            }

            @Override
            public void onSizeExceeded(long allowedNetTypes, TransRequest.AllowLargeFileListener listener) {
            }
        };
    }

    private static void run(TransRequest request) throws InterruptedException {
        request.start();
        request.getTransThread().join(10000);
    }

    @Test
    public void aDownloadLandsInTheGivenFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] model = "model bytes".getBytes(StandardCharsets.UTF_8);
        File target = new File(app.getFilesDir(), "models/m1.zip");
        DownloadRequest request = new DownloadRequest(app, serve(model, 200));
        request.setFilePath(target.getPath());
        request.setProgressListener(listener());
        run(request);

        assertEquals(TransStatus.HTTP_200, request.status);
        assertArrayEquals(model, Files.readAllBytes(target.toPath()));
        assertEquals(model.length, request.currentBytes);
        assertEquals(1, completions.size());
        assertTrue(completions.get(0));
    }

    @Test
    public void anErrorAnswerEndsTheDownloadWithItsStatusAndNoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File target = new File(app.getFilesDir(), "m2.zip");
        DownloadRequest request = new DownloadRequest(app, serve("gone".getBytes(StandardCharsets.UTF_8), 404));
        request.setFilePath(target.getPath());
        request.setProgressListener(listener());
        run(request);

        assertEquals(404, request.status);
        assertFalse(target.exists());
        assertFalse(completions.get(0));
    }

    @Test
    public void aCancelledDownloadThatIsNotRunningDoesNotStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadRequest request = new DownloadRequest(app, serve("model".getBytes(StandardCharsets.UTF_8), 200));
        request.setFilePath(new File(app.getFilesDir(), "m3.zip").getPath());
        request.setProgressListener(listener());
        request.cancel();

        assertNull(request.getTransThread());
        assertEquals(0, request.status);
    }

    @Test
    public void anUploadSendsTheParamsAndFilesAsOneMultipartBody() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getCacheDir(), "trace.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("line1\nline2".getBytes(StandardCharsets.UTF_8));
        }
        final List<String> answers = new ArrayList<>();
        UploadRequest request = new UploadRequest(app, serve("{\"errno\":0}".getBytes(StandardCharsets.UTF_8), 200));
        request.addParam("uid", "7001");
        request.addFile("file", "text/plain", "trace.log", log.getPath());
        request.setResultListener(answers::add);
        request.setProgressListener(listener());
        long length = request.getTotalLength();
        run(request);

        assertTrue(completions.get(0));
        assertEquals("{\"errno\":0}", answers.get(0));
        String body = received.toString("UTF-8");
        assertEquals(length, received.size());
        assertTrue(body.contains("name=\"uid\"\r\n\r\n7001"));
        assertTrue(body.contains("name=\"file\"; filename=\"trace.log\"\r\nContent-Type: text/plain\r\n\r\nline1\nline2"));
        assertTrue(body.endsWith("--" + request.boundary + "--\r\n"));
    }
}
