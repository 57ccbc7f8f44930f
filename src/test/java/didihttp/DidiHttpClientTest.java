package didihttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A call as tracklib's DownloadManager makes it: timeouts, an interceptor, enqueue, the body read as a stream. */
public class DidiHttpClientTest {

    private static DidiHttpClient client(final BlockingQueue<String> seen) {
        return new DidiHttpClient.Builder().i(5, TimeUnit.SECONDS).y(5, TimeUnit.SECONDS).H(5, TimeUnit.SECONDS)
                .c(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        seen.add("intercepted " + chain.request());
                        return chain.a(chain.request()).p().c();
                    }
                }).e();
    }

    private static Callback into(final BlockingQueue<String> outcome) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                outcome.add("failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.a().byteStream().readAllBytes();
                outcome.add(response.m() + " " + response.a().contentLength() + " "
                        + new String(bytes, StandardCharsets.UTF_8));
                response.a().close();
            }
        };
    }

    @Test
    public void enqueuedCallPassesTheInterceptorAndDeliversTheBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/model.zip", exchange -> {
            byte[] body = "zip-bytes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            BlockingQueue<String> seen = new LinkedBlockingQueue<>();
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/model.zip";
            client(seen).a(new Request.Builder().q(url).b()).n(into(seen));
            assertTrue(seen.poll(5, TimeUnit.SECONDS).contains(url));
            assertEquals("true 9 zip-bytes", seen.poll(5, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerEndsInOnFailure() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        BlockingQueue<String> seen = new LinkedBlockingQueue<>();
        client(seen).a(new Request.Builder().q("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/x").b()).n(into(seen));
        seen.poll(5, TimeUnit.SECONDS);
        assertEquals("failed", seen.poll(10, TimeUnit.SECONDS));
    }
}
