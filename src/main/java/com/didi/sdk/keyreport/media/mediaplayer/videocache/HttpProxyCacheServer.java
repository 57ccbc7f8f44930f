package com.didi.sdk.keyreport.media.mediaplayer.videocache;

import android.content.Context;

import com.didi.sdk.keyreport.media.mediaplayer.videocache.file.DiskUsage;
import com.didi.sdk.keyreport.media.mediaplayer.videocache.file.FileNameGenerator;
import com.didi.sdk.keyreport.media.mediaplayer.videocache.file.LruDiskUsage;
import com.didi.sdk.keyreport.media.mediaplayer.videocache.file.Md5FileNameGenerator;
import com.didi.sdk.keyreport.media.mediaplayer.videocache.headers.EmptyHeadersInjector;
import com.didi.sdk.keyreport.media.mediaplayer.videocache.headers.HeaderInjector;
import com.didi.sdk.keyreport.media.mediaplayer.videocache.logger.Logger;
import com.didi.sdk.keyreport.media.mediaplayer.videocache.logger.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video cache's local proxy: a player asks this machine's server for a media url
 * ({@link #getProxyUrl}); a url already cached whole is served from its file (with byte ranges),
 * any other is fetched from its source and handed on while it is written to the cache, and kept
 * once it came whole. The cache folder is kept within its size and file count, least recently
 * used files first.
 */
public class HttpProxyCacheServer {

    private static final Logger LOG = LoggerFactory.getLogger("HttpProxyCacheServer");
    private static final String PROXY_HOST = "127.0.0.1";
    private static final Pattern RANGE_HEADER = Pattern.compile("[Rr]ange:[ ]?bytes=(\\d*)-");

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final DiskUsage diskUsage;
    private final HeaderInjector headerInjector;
    private final ServerSocket serverSocket;
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
        headerInjector = builder.headerInjector;
        final long maxSize = builder.maxSize;
        final int maxCount = builder.maxCount;
        diskUsage = new LruDiskUsage() {
            @Override
            public boolean accept(File file, long totalSize, int totalCount) {
                return totalSize <= maxSize && totalCount <= maxCount;
            }
        };
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread waitConnectionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForRequest();
            }
        }, "video-cache-proxy");
        waitConnectionThread.setDaemon(true);
        waitConnectionThread.start();
        LOG.info("Proxy cache server started on port " + serverSocket.getLocalPort());
    }

    /** The address at which this server hands the media url on. */
    public String getProxyUrl(String url) {
        try {
            return "http://" + PROXY_HOST + ":" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("Error encoding url", e);
        }
    }

    private void waitForRequest() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                final Socket socket = serverSocket.accept();
                socketProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            }
        } catch (IOException e) {
            LOG.error("Error during waiting connection", e);
        }
    }

    private void processSocket(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            long offset = 0;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher matcher = RANGE_HEADER.matcher(line);
                if (matcher.find() && !matcher.group(1).isEmpty()) {
                    offset = Long.parseLong(matcher.group(1));
                }
            }
            String[] parts = requestLine == null ? null : requestLine.split(" ");
            if (parts == null || parts.length < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            File file = new File(cacheRoot, fileNameGenerator.generate(url));
            if (file.exists()) {
                serveFile(file, offset, out);
            } else {
                serveSource(url, file, offset, out);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            LOG.error("Error processing request", e);
        }
    }

    private void serveFile(File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        StringBuilder headers = new StringBuilder(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n").append("Content-Length: ").append(length - offset).append("\r\n");
        if (offset > 0) {
            headers.append("Content-Range: bytes ").append(offset).append('-').append(length - 1).append('/').append(length).append("\r\n");
        }
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        headers.append("Content-Type: ").append(mime != null ? mime : "application/octet-stream").append("\r\n\r\n");
        out.write(headers.toString().getBytes("UTF-8"));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(offset);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        touch(file);
    }

    private void serveSource(String url, File file, long offset, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : headerInjector.addHeaders(url).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                out.write(("HTTP/1.1 " + code + " ERROR\r\nContent-Length: 0\r\n\r\n").getBytes("UTF-8"));
                return;
            }
            long length = connection.getContentLengthLong();
            StringBuilder headers = new StringBuilder(code == 206 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
            headers.append("Accept-Ranges: bytes\r\n");
            if (length >= 0) {
                headers.append("Content-Length: ").append(length).append("\r\n");
            }
            String range = connection.getHeaderField("Content-Range");
            if (code == 206 && range != null) {
                headers.append("Content-Range: ").append(range).append("\r\n");
            }
            String mime = connection.getContentType();
            headers.append("Content-Type: ").append(mime != null ? mime : "application/octet-stream").append("\r\n\r\n");
            out.write(headers.toString().getBytes("UTF-8"));
            // Only a whole answer is worth keeping; a range is handed on uncached.
            boolean cache = code == 200 && (cacheRoot.isDirectory() || cacheRoot.mkdirs());
            File temp = new File(cacheRoot, file.getName() + ".download");
            long copied = 0;
            boolean complete = false;
            try (InputStream in = connection.getInputStream();
                 OutputStream tempOut = cache ? new FileOutputStream(temp) : null) {
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (tempOut != null) {
                        tempOut.write(buffer, 0, read);
                    }
                    out.write(buffer, 0, read);
                    copied += read;
                }
                complete = true;
            } finally {
                if (cache && complete && (length < 0 || copied == length) && temp.renameTo(file)) {
                    touch(file);
                } else if (cache) {
                    temp.delete();
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void touch(File file) {
        try {
            diskUsage.touch(file);
        } catch (IOException e) {
            LOG.error("Error touching file " + file, e);
        }
    }

    public static final class Builder {

        private static final long DEFAULT_MAX_SIZE = 512 * 1024 * 1024;

        private File cacheRoot;
        private final FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        private final HeaderInjector headerInjector = new EmptyHeadersInjector();
        private long maxSize = DEFAULT_MAX_SIZE;
        private int maxCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            if (file == null) {
                throw new NullPointerException("cache directory");
            }
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("Max size must be positive number!");
            }
            this.maxSize = maxSize;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            if (count <= 0) {
                throw new IllegalArgumentException("Max count must be positive number!");
            }
            maxCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
