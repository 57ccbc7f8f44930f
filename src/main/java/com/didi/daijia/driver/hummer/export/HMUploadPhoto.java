/*
 * Uploads one photo file as a multipart request and returns the result to JavaScript callbacks.
 * upload() reads the file path, two ids and the coordinates from a string map, builds an
 * UploadPhotoRequest, and queues it with HttpManager together with the file. The HTTP listener
 * hands both outcomes to the UI thread before calling the script, and invalid input is reported
 * through the failure callback with code -1010.
 */
package com.didi.daijia.driver.hummer.export;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.image.response.UploadPhotoResponse;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;

@KeepClassMember
@Component("HMUploadPhoto")
public class HMUploadPhoto {

    public final static String TAG = "HMUploadPhoto";

    /**
     * @param context 上下文
     * @param params 参数
     * filePath 文件路径
     * did
     * oid
     * lat 纬度
     * lng 经度
     * @param uploadUrl 上传地址
     * @param fileKey
     * @param getSucCallBack 成功回调
     * @param getFailCallBack 失败回调
     */
    @JsMethod("upload")
    public static void upload(HummerContext context, HashMap<String, String> params, final String uploadUrl,
                              String fileKey, final JSCallback getSucCallBack,
                              final JSCallback getFailCallBack) {
        PLog.debug(TAG, "params = " + params);
        // Failures are reported as two arguments, code then message, the same shape the HTTP
        // failure path uses below.
        if (params == null) {
            if (getFailCallBack != null) {
                getFailCallBack.call(-1010, "params is null");
            }
            return;
        }
        String filePath = params.get("filePath");
        String orderId = params.get("did");
        // Each numeric field defaults to zero when absent or empty, e.g. {"did":"123"} gives did
        // 123 and oid 0; a non-numeric value makes Long.parseLong or Double.parseDouble throw
        // instead of calling any callback.
        long cd = 0;
        if (!TextUtils.isEmpty(orderId)) {
            cd = Long.parseLong(orderId);
        }
        String oid = params.get("oid");
        long city = 0;
        if (!TextUtils.isEmpty(oid)) {
            city = Long.parseLong(oid);
        }
        String lat = params.get("lat");
        double dLat = 0;
        if (!TextUtils.isEmpty(lat)) {
            dLat = Double.parseDouble(lat);
        }
        String lng = params.get("lng");
        double dLng = 0;
        if (!TextUtils.isEmpty(lng)) {
            dLng = Double.parseDouble(lng);
        }
        // The path is checked only after all numbers are parsed, so a bad number throws even when
        // the path is empty.
        if (TextUtils.isEmpty(filePath)) {
            if (getFailCallBack != null) {
                getFailCallBack.call(-1010, "filePath is empty");
            }
            return;
        }

        File file = new File(filePath);
        final UploadPhotoRequest request = new UploadPhotoRequest();
        request.did = cd;
        request.oid = city;
        request.lat = dLat;
        request.lng = dLng;
        // Only the file name goes into the request body; the file itself is attached when the
        // request is queued.
        request.photoName = file.getName();
        // Both outcomes are handed to the UI thread before the script callbacks run; a null
        // callback skips the post.
        IHttpListener listener = new IHttpListener<Object>() {

            @Override
            public void onHttpSuccess(final Object response) {
                if (getSucCallBack != null) {
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getSucCallBack.call(response);
                        }
                    });
                }
            }

            @Override
            public void onHttpFailure(final ErrorBean error) {
                if (getFailCallBack != null) {
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFailCallBack.call(error.code, error.msg);
                        }
                    });
                }
            }
        };
        // The file goes under the form field "photoFile", the response is parsed as a ResponseBean
        // of UploadPhotoResponse, TAG is passed along, and fileKey is handed over unchanged.
        HttpManager.getInstance().addMultiRequestToQueue(request, uploadUrl, listener,
                new TypeToken<ResponseBean<UploadPhotoResponse>>(){}.getType(),
                file, "photoFile", TAG, fileKey);
    }

    /**
     * Request body fields: did and oid hold the parsed ids, lat and lng the coordinates, all zero
     * when not given.
     */
    public static class UploadPhotoRequest {
        public long did;
        public long oid;
        public String photoName;
        public double lng;
        public double lat;
    }
}
