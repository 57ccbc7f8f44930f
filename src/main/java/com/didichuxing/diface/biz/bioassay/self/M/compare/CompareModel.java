/*
 * Uploads face images for comparison in one multipart POST. Each image is optionally marked with
 * the session id and a timestamp, then encrypted with a new key made for that call. The encrypted
 * form of that key travels in the "sc" extra. The parameter object is turned into JSON and split
 * into query and body maps, and the encrypted images are added to the body under their keys. The
 * result or failure is passed to the caller's AbsHttpCallback through HttpParamUtils.
 */
package com.didichuxing.diface.biz.bioassay.self.M.compare;

import android.content.Context;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CompareModel {

    private static final String compareKey = "dd_face_compare";

    private static final String compareKey2 = "dd_face_compare2";

    private static boolean sdkFlag = false;

    /**
     * Holds the application context, so the model does not keep an Activity alive.
     */
    private Context appContext;

    public CompareModel(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static void setSdkFlag(boolean sdkFlag2) {
        sdkFlag = sdkFlag2;
    }

    /**
     * Static, so the switch applies to every instance and every later compare call.
     */
    private static boolean markEnabled = true;

    /** Whether the compared images carry the session's mark (the guide's "mark" switch). */
    public static void setMarkEnabled(boolean enabled) {
        markEnabled = enabled;
    }

    /**
     * Embeds the session id and a timestamp into the image while the mark is on; on any failure
     * the original bytes are sent instead, and null input stays null.
     */
    private byte[] attachSessionInfo(Context context, byte[] jpegData, String sessionId) {
        byte[] newByte = jpegData;
        if (jpegData != null && markEnabled) {
            try {
                JSONObject jb = new JSONObject();
                jb.put("si", sessionId);
                jb.put("ts", System.currentTimeMillis());
                newByte = BitmapUtils.writeInfoToJpgBytes(context, jpegData, jb.toString());
            } catch (Throwable ex) {
                // fall back to the unmodified image data
            }
        }
        return newByte;
    }

    public void compare(CompareParam compareFaceParam, List<String> keys, List<byte[]> files,
                        final AbsHttpCallback<CompareResult> callback) {

        // The "sus" and "sc" extras must be set before the toJson call below, or they would be
        // left out of the request parameters.
        compareFaceParam.buildExtra("sus", String.valueOf(System.currentTimeMillis()));
        IFppCompareRequester requester = new RpcServiceFactory(appContext).newRpcService(IFppCompareRequester.class, HttpUtils.getApiUrl(
                "dd_face_compare2"));


        // One key encrypts every image in this call, and a new key is made for each call.
        byte[] secureKey = Encrypter.generateKey();
        compareFaceParam.buildExtra("sc", Encrypter.encryptKey(secureKey));

        List<MultiSerializerForAccessSecurity.MemJpg> mjs = new ArrayList<>();

        String jsonParam = new Gson().toJson(compareFaceParam);
        Map<String, Object> queryParam = HttpParamUtils.buildQueryParams(jsonParam);
        Map<String, Object> bodyParam = HttpParamUtils.buildBodyParams(jsonParam);
        // The body map can be null; a new map is put in its place so the images can still be
        // added.
        if (bodyParam == null) {
            bodyParam = new TreeMap<String, Object>();
        }

        // When keys and files are null or differ in count, event 3003 is reported with both sizes
        // (0 for null). The request is still sent, but without any images.
        if (keys == null || files == null || keys.size() != files.size()) {
            Map<String, Object> params = new HashMap<>();
            params.put("keys.size()", keys == null ? 0 : keys.size());
            params.put("files.size()", files == null ? 0 : files.size());
            DiFaceFacade.getInstance().reportEventWithParams("3003", params);
        } else {
            for (int i = 0; i < keys.size(); i++) {
                // keys and files are paired by index, and each image is marked before it is
                // encrypted.
                byte[] bytes = attachSessionInfo(appContext, files.get(i), compareFaceParam.sessionId);
                byte[] cryptData = Encrypter.encryptBytes(bytes, secureKey);

                MultiSerializerForAccessSecurity.MemJpg mjp = new MultiSerializerForAccessSecurity.MemJpg(cryptData, keys.get(i));

                mjs.add(mjp);


                // mjs grows by one on each pass, so mjs.get(i) is the entry added just above.
                bodyParam.put(keys.get(i), mjs.get(i));
            }
        }
        requester.sendCompare(queryParam, bodyParam, new RpcService.Callback<CompareResult>() {
            @Override
            public void onSuccess(CompareResult compareFaceResult) {
                HttpParamUtils.handleSuccess(callback, compareFaceResult);
            }

            @Override
            public void onFailure(IOException ioException) {
                HttpParamUtils.handleFailure(callback, ioException);
            }
        });
    }


    @Interception(BizAccessInterceptor.class)
    public interface IFppCompareRequester extends RpcService {

        /**
         * The body map is written by MultiSerializerForAccessSecurity under this multipart content
         * type. SecurityAccessWsgInterceptor is added on top of the BizAccessInterceptor set on
         * the interface.
         */
        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Serialization(MultiSerializerForAccessSecurity.class)
        @Interception({SecurityAccessWsgInterceptor.class})
        @Deserialization(GsonDeserializer.class)
        void sendCompare(@QueryParameter(value = "") Map<String, Object> urlParams,
                         @BodyParameter(value = "") Map<String, Object> bodyParam,
                         Callback<CompareResult> cb);
    }

}
