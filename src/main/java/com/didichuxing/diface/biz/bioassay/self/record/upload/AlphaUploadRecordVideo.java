/*
 * Uploads a recorded capture video after a fixed delay and reports the outcome. scheduleUpload
 * checks its inputs, then posts a task to the main looper. That task checks the file size against
 * per-network limits taken from the CaptureInfo, fills an AlphaVideoParams and hands it to
 * uploadVideo. uploadVideo serializes the params with Gson into query and body maps, puts the
 * output of Encrypter.b under the video key, and sends a multipart POST through the proxy built in
 * the constructor. Every path that runs past the delay deletes the video file and reports success
 * or failure through DiFaceAlphaReportHelper.
 */
package com.didichuxing.diface.biz.bioassay.self.record.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;
import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.utils.FileUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class AlphaUploadRecordVideo {
   private final Context appContext;

   public AlphaUploadRecordVideo(Context context) {
      // Keeps the application context rather than the one passed in, since it is used later from
      // the delayed task and from RPC callbacks.
      this.appContext = context.getApplicationContext();
      // The proxy is bound to the full API URL of the capture push path, so the interface method
      // carries no path of its own.
      this.captureRequester = new RpcServiceFactory(context).newRpcService(IUploadCaptureRequester.class, HttpUtils.getApiUrl("dd_face_data_burial_capture_push2"));
   }

   /**
    * Bound to the main looper, so the delayed task and its size check run on the main thread
    * whichever thread calls scheduleUpload.
    */
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   private final IUploadCaptureRequester captureRequester;

   /**
    * Milliseconds between scheduleUpload and the size check and upload.
    */
   public static final int DELAY_MS = 2000;


   public void uploadVideo(AlphaVideoParams para, AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback) {
      // One key per call is used for both the sc extra and the video entry below.
      byte[] key = Encrypter.f();
      // Added to para before serialization so the sc value ends up in the JSON that feeds the
      // query and body maps.
      para.buildExtra("sc", Encrypter.e(key));

      Gson gson = new Gson();
      String requestJsonString = gson.toJson(para);
      Map<String, Object> queryParam = HttpParamUtils.buildQueryParams(requestJsonString);
      Map<String, Object> bodyParam = HttpParamUtils.buildBodyParams(requestJsonString);

      // A fresh TreeMap keeps the put below from failing when buildBodyParams returns null.
      if (bodyParam == null) {
         bodyParam = new TreeMap<>();
      }

      // Put after the maps are built, so it replaces any video value the JSON-derived body map
      // already held.
      bodyParam.put("video", Encrypter.b(para.video, key));
      captureRequester.upload(queryParam, bodyParam, callback);
   }

   /**
    * 调度调用
    */
   public void scheduleUpload(final GuideResult.Result.CaptureInfo captureInfo, final String sessionId, final String videoPath,
                              final RecordAction action) {
      // Returns with no report and no file deletion when any input is missing, the file does not
      // exist or the action is EXIT.
      if (captureInfo == null || TextUtils.isEmpty(sessionId)
            || TextUtils.isEmpty(videoPath)
            || !new File(videoPath).exists()
            || action == RecordAction.EXIT) {
         return;
      }

      mainHandler.postDelayed(new Runnable() {
         @Override
         public void run() {
            final File videoFile = new File(videoPath);
            // A rejected file is still reported as a failed upload and deleted, so nothing is left
            // on disk.
            if (!isUploadAllowed(videoFile)) {
               DiFaceAlphaReportHelper.reportUploadResult(appContext, action, false);
               FileUtils.deleteFile(videoFile);
               LogUtils.logDebug("xxxx", "ifUpload: false : ");
               return;
            }

            AlphaVideoParams para = new AlphaVideoParams();
            para.sessionId = sessionId;
            para.video = videoFile;
            // HAVE_FACE_RECORD picks the attack type, and any other action that reaches this point
            // picks the detect type.
            para.collectVideoType = action == RecordAction.HAVE_FACE_RECORD
                  ? captureInfo.captureAttackType
                  : captureInfo.captureDetectType;
            uploadVideo(para, new AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing>() {
               @Override
               public void onFailure(int i, String s) {
                  //上报失败
                  DiFaceAlphaReportHelper.reportUploadResult(appContext, action, false);
                  // The file is deleted after both failure and success, so there is nothing left
                  // to resend.
                  FileUtils.deleteFile(videoFile);
                  LogUtils.logDebug("xxxx", "failure: code : " + i + "  msg : " + s);
               }

               @Override
               public void onSuccess(ResultNothing result, int i, String s) {
                  //上报成功
                  DiFaceAlphaReportHelper.reportUploadResult(appContext, action, true);
                  FileUtils.deleteFile(videoFile);
                  LogUtils.logDebug("xxxx", "success: code : " + i + "  msg : " + s);
               }
            });
         }

         private boolean isUploadAllowed(File videoFile) {
            // The size is in KB, truncated by integer division, and is compared with thresholds
            // multiplied by 1024. A 3,500,000 byte file is 3417 KB, so it is rejected under a
            // threshold of 3 (3072) and accepted under 4 (4096).
            long size = videoFile.length() / 1024;
            // Either branch can allow the upload: NetworkUtils.e together with thresholdWifi, or
            // NetworkUtils.b together with threshold4G.
            return (NetworkUtils.e(appContext)
                  && size <= captureInfo.thresholdWifi * 1024)
                  || (NetworkUtils.b(appContext)
                  && size <= captureInfo.threshold4G * 1024);

         }

      }, DELAY_MS);
   }


   @Interception({
         BizAccessInterceptor.class
   })
   public interface IUploadCaptureRequester extends RpcService {
      String CAPTURE_PUSH_PATH = "dd_face_data_burial_capture_push2";

      // Sends both maps as multipart form data to the URL given at creation and parses the reply
      // with Gson; BizAccessInterceptor is applied to each call.
      @Post(contentType = "multipart/form-data")
      @Serialization(MultipartSerializer.class)
      @Deserialization(GsonDeserializer.class)
      void upload(@QueryParameter("") Map<String, Object> queryMap, @BodyParameter("") Map<String, Object> bodyMap, AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback);

   }
}
