/*
 * Uploads the stored navigation trace. upload reads the trace file, decrypts it through
 * UploaderUtils and encrypts it again with AES/CBC. doUpload then posts the result, gzipped, as a
 * multipart part named "navitrace". The request is sent asynchronously, and its callbacks delete
 * the trace file once the server replies or the request fails. A lazily created singleton holds
 * the application context in a static field that every method uses. upload always takes the
 * HttpRpc path; the UploadService path is used only when doUpload is called with useHttp false.
 */
package com.didi.nav.sdk.driver.collect.uploader.upload;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.collect.uploader.UploaderUtils;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.MultipartBody;
import com.didichuxing.foundation.net.http.MultipartEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class FileUploadManager {

    public static final String TAG = "FileUploadManager";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile FileUploadManager instance;
    /**
     * Static and written by each constructor call, so a second instance would replace the context
     * the singleton uses.
     */
    public static Context appContext;

    /**
     * Stores the application context rather than the given one, so the singleton does not hold on
     * to an Activity.
     */
    public FileUploadManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call uses its context to build the instance; later calls ignore the argument
     * and return the existing one.
     */
    public static FileUploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null) {
                    instance = new FileUploadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Called from every upload callback, so the trace is removed whatever the outcome; a failed
     * delete is not logged.
     */
    public final void deleteFile() {
        boolean delete = UploaderUtils.deleteTraceFile(appContext);
        if (delete) {
            MR2Log.d(TAG, "AMap - delete file successful");
            
        }
    }

    /**
     * Returns null, after logging, when value is null or a crypto exception is thrown. For
     * example, a key whose length is not 16, 24 or 32 bytes raises InvalidKeyException, which is
     * caught here and turned into null.
     */
    public final byte[] encryptAes(byte[] value, byte[] pass) {
        if (value != null) {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(pass, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec ivParameterSpec = createIv();
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
                return cipher.doFinal(value);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException
                    | BadPaddingException | IllegalBlockSizeException
                    | InvalidKeyException | InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
        }
        MR2Log.d(TAG, "encrypt failed");
        return null;
    }

    /**
     * The key text is built from fixed parts by UploaderUtils.joinSortedReversed, and getBytes()
     * converts it with the platform default charset. A null input or a failed encryption both give
     * null, which makes doUpload skip the request.
     */
    public final byte[] encryptPayload(byte[] value) {
        if (value != null) {
            String aesKey = UploaderUtils.joinSortedReversed(new String[]{"KEY_PART_1", "KEY_PART_2", "KEY_PART_3", "KEY_PART_4"}, 1);
            byte[] encryptAes = encryptAes(value, aesKey.getBytes());
            if (encryptAes != null) {
                MR2Log.d(TAG, "AMap - encrypt success");
                return encryptAes;
            }
        }
        MR2Log.d(TAG, "AMap - encrypt failed");
        return null;
    }

    /**
     * Sixteen bytes matches the AES block size that CBC needs for its IV. The array keeps Java's
     * default initialization.
     */
    public final IvParameterSpec createIv() {
        byte[] iv = new byte[16];
        return new IvParameterSpec(iv);
    }

    /**
     * The steps run strictly in order: read, decrypt the stored form, re-encrypt for transport,
     * send. synchronized keeps two callers from reading the same file at once. It does not cover
     * the network request, because doUpload only enqueues it.
     */
    public synchronized void upload() {
        MR2Log.d(TAG, "AMap - try to upload");
        File file = UploaderUtils.getTraceFile(appContext);
        if (file != null) {
            MR2Log.d(TAG, "AMap - try to upload ...");
            byte[] fileBytes = UploaderUtils.readFileBytes(file);
            fileBytes = UploaderUtils.decrypt(fileBytes);
            fileBytes = encryptPayload(fileBytes);
            // true chooses the HttpRpc path. If encryption gave null, doUpload returns at once and
            // the trace file stays on disk, because only the request callbacks delete it.
            doUpload(fileBytes, true);
        } else {
            MR2Log.d(TAG, "AMap - try to upload, but file is not exist");
        }
    }

    /**
     * The null check applies only to the HTTP branch; the service branch passes encryptPayload
     * through unchanged.
     */
    public final void doUpload(final byte[] encryptPayload, boolean useHttp) {

       if (useHttp) {

           if (encryptPayload == null) {
               return;
           }
            final HttpRpcClient rpcClient = (HttpRpcClient) new RpcServiceFactory(appContext).getRpcClient("http");
            // Supplies the bytes only through writeTo, which is why getContent returns null and
            // the length is unknown (-1) until the data is compressed.
            MultipartEntity gzipEntiry = new MultipartEntity() {
                @Override
                public String getFilename() {
                    return "navitrace";
                }

                @Override
                public Charset getCharset() {
                    return Charset.forName("UTF-8");
                }

                @Override
                public String getTransferEncoding() {
                    return "binary";
                }

                @Override
                public MimeType getContentType() {
                    return MimeType.APPLICATION_OCTET_STREAM;
                }

                @Override
                public InputStream getContent() {
                    return null;
                }

                @Override
                public long getContentLength() {
                    return -1;
                }

                // Gzips the whole payload into an in-memory okio Buffer. The gzip stream must be
                // closed to write its trailer before the buffer is copied out, and that matches
                // the Content-Encoding: gzip header set on the request.
                @Override
                public void writeTo(OutputStream out) throws IOException {
                    Buffer buffer = new Buffer();
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(buffer));
                    gzipSink.write(encryptPayload).close();
                    out.write(buffer.readByteArray());
                    out.flush();
                }

                @Override
                public void close() {
                }
            };

            MultipartBody body = new MultipartBody.Builder().addPart("navitrace", gzipEntiry).build();
            // The op, productid and acckey query parameters are fixed in the URL; only the
            // multipart body changes between uploads.
            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .post("https://poi.map.example/tracereceiver?op=postnavitrace&productid=30000" +
                            "&acckey=ACCESS_KEY_PLACEHOLDER", body)
                    .addHeader("Content-Encoding", "gzip").build();
            // Adds the SSL socket factory from CertificateEncryptionUtils and UrlRpcInterceptorV2
            // to a derived client, so the shared "http" client from the factory is left unchanged.
            HttpRpcClient.Builder clientBuilder = rpcClient.newBuilder();
            clientBuilder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(clientBuilder);
            clientBuilder.addInterceptor(new UrlRpcInterceptorV2());
            clientBuilder.build().newRpc(request)
                    .enqueue(new HttpRpc.Callback() {
                        @Override
                        public void onFailure(HttpRpcRequest request, IOException e) {
                            MR2Log.d(TAG, "AMap - upload failed, IOException:" + e.getMessage());
                            deleteFile();
                            DriverOmegaReport.reportHttpResFail("tracereceiver", 1);
                        }

                        @Override
                        public void onSuccess(HttpRpcResponse result) {
                            try {
                                if (result != null) {
                                    UploadResult uploadResult = new GsonDeserializer<UploadResult>() {
                                    }.deserialize(result.getEntity().getContent());
                                    if (uploadResult.errno == 0) {
                                        MR2Log.d(TAG, "AMap - upload success");
                                    } else {
                                        MR2Log.d(TAG, "AMap - upload failed, errno:" + uploadResult.errno + ", errorinfo:" + uploadResult.error_info);
                                    }
                                } else {
                                    MR2Log.d(TAG, "AMap - upload failed, result is null");
                                    DriverOmegaReport.reportHttpResFail("tracereceiver", 2);
                                }
                            } catch (Exception e) {
                                MR2Log.d(TAG, "AMap - upload failed, Exception:" + e.getMessage());
                                e.printStackTrace();
                                DriverOmegaReport.reportHttpResFail("tracereceiver", 2);
                            } finally {
                                deleteFile();
                            }
                        }
                    });
        } else {
            // This branch builds an UploadService proxy at the same endpoint and lets its
            // annotations handle multipart serialization and Gson parsing, and the callbacks run
            // on the main thread.
            new RpcServiceFactory(appContext).newRpcService(UploadService.class,
                    "https://poi.map.example/tracereceiver?op=postnavitrace&productid=30000" +
                            "&acckey=ACCESS_KEY_PLACEHOLDER")
                    .uploadTrace(encryptPayload, new RpcService.Callback<UploadResult>() {

                        @Override
                        public void onSuccess(UploadResult result) {
                            // Unlike the HTTP branch, a null result returns before deleteFile, so
                            // the trace file is kept in this case only.
                            if (result == null) {
                                MR2Log.d(TAG, "AMap - upload failed, result is null");
                                return;
                            }

                            if (result.errno == 0) {
                                MR2Log.d(TAG, "AMap - upload success");
                            } else {
                                MR2Log.d(TAG, "AMap - upload failed, errno:" + result.errno + ", errorinfo:" + result.error_info);
                            }
                            deleteFile();
                        }

                        @Override
                        public void onFailure(IOException e) {
                            MR2Log.d(TAG, "AMap - upload failed, " + e.getMessage());
                            deleteFile();
                        }
                    });
        }
    }
}
