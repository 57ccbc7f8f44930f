/*
 * Uploads a failed face capture in the background. When the guide result asks for video and a
 * video path exists, the video file is encrypted with the task's bytes and added to the params
 * under "video1". The params are then encrypted with the same bytes and posted as multipart to the
 * failure-report endpoint. Its encrypted or plain variant is chosen by whether the face business
 * type is in ApolloHolder's encrypt list. ReportFailureCallback then closes the loading dialog and
 * reports the error.
 */
package com.didi.security.diface.bioassay;

import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.util.Map;

class ReportFailureTask implements Runnable {
    public final DiFaceDetectStrategy strategy;
    public final byte[] bytes;
    public final OneSdkError error;
    public final DiSafetyLoading loading;
    public final Map params;

    public ReportFailureTask(DiFaceDetectStrategy diFaceDetectStrategy, byte[] bytes, Map params, DiSafetyLoading loading, OneSdkError oneSdkError) {
        strategy = diFaceDetectStrategy;
        this.bytes = bytes;
        this.params = params;
        this.loading = loading;
        this.error = oneSdkError;
    }

    @Override
    public void run() {
        // Video is attached only when videoCapture equals exactly "1" and videoPath is non-empty.
        // The put changes the map the caller passed in.
        if (TextUtils.equals("1", strategy.getGuideResultInstance().videoCapture) && !TextUtils.isEmpty(strategy.videoPath)) {
            File encryptedVideo = Encrypter.encryptFile(new File(strategy.videoPath), this.bytes);
            this.params.put("video1", encryptedVideo);
        }
        // The URL is riskGatewayPath plus the chosen endpoint and its apiVersion query, resolved
        // through OneSdkManager.getFullUrl. The callback receives this task to reach its loading
        // dialog, error and strategy.
        new RpcServiceFactory(OneSdkManager.getAppContext()).newRpcService(OneSdkService.class, OneSdkManager.getFullUrl(new StringBuilder().append(ApiUtil.riskGatewayPath).append(ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString()) ? "/dd_face_report_image_video_fail_encrypt?apiVersion=1.0.0" : "/dd_face_report_image_video_fail?apiVersion=1.0.0").toString())).postMultipart(ParamsEncryptUtil.encryptParams(this.params, this.bytes), null, new ReportFailureCallback(this));
    }
}
