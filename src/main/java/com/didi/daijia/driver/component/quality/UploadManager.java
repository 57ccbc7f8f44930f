/*
 * Singleton that sends audit-photo network requests through HttpManager. Both upload methods queue
 * the same multipart request: the activity id plus the file under the part name "photoFile". Both
 * record the result with AuditBlameTracker. The first broadcasts the result through EventManager
 * and shows a toast; the second hands it to script callbacks instead. submitAuditPhotoIds posts
 * the uploaded image ids as a JSON string and broadcasts the result.
 */
package com.didi.daijia.driver.component.quality;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.daijia.driver.blame.AuditBlameTracker;
import com.didi.daijia.driver.component.quality.net.AuditPhotoIdsRequest;
import com.didi.daijia.driver.component.quality.net.AuditPhotoRequest;
import com.didi.daijia.driver.component.quality.net.AuditPhotoResponse;
import com.didi.daijia.driver.component.quality.net.AuditResult;
import com.didi.hummer.core.engine.JSCallback;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

/**
 * 上传工具类
 */
public class UploadManager {
    public static UploadManager INSTANCE;

    static {
        // Created once, when the class is initialized, so getInstance never returns null unless
        // the field is reassigned.
        INSTANCE = new UploadManager();
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void uploadAuditPhoto(long activityId, File photoFile)  {
        AuditPhotoRequest request = new AuditPhotoRequest();
        request.activityId = activityId;
        // The response is parsed as ResponseBean<AuditPhotoResponse>, and subscribers receive the
        // inner AuditPhotoResponse object.
        HttpManager.getInstance().addMultiRequestToQueue(request, "lj.ops.d.postAuditPhoto", new IHttpListener<AuditPhotoResponse>() {
            @Override
            public void onHttpSuccess(AuditPhotoResponse result) {
                AuditBlameTracker.getInstance().trackUploadSuccess();
                EventManager.post(result);
                ToastUtils.showToast(BaseApplication.getApplication(), "上传成功");
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                AuditBlameTracker.getInstance().trackUploadFailed(error.code, error.msg);
                // The ErrorBean itself is posted, so subscribers tell failure from success by the
                // event's type.
                EventManager.post(error);
                ToastUtils.showToast(BaseApplication.getApplication(), "上传失败");
            }
        }, new TypeToken<ResponseBean<AuditPhotoResponse>>(){}.getType(), photoFile, "photoFile", "UploadAuditPhoto", "1.0.0");
    }

    /**
     * Either handler may be null; a null handler is skipped when that outcome arrives.
     */
    public void uploadAuditPhotoWithCallbacks(long activityId, File photoFile, JSCallback successHandler, JSCallback failureHandler)  {
        AuditPhotoRequest request = new AuditPhotoRequest();
        request.activityId = activityId;
        // Same request and endpoint as uploadAuditPhoto, but with no event broadcast and no toast;
        // the outcome goes only to the handlers.
        HttpManager.getInstance().addMultiRequestToQueue(request, "lj.ops.d.postAuditPhoto", new IHttpListener<AuditPhotoResponse>() {
            @Override
            public void onHttpSuccess(AuditPhotoResponse result) {
                AuditBlameTracker.getInstance().trackUploadSuccess();
                if (successHandler != null) {
                    // The parsed response object is passed as the only argument to the script
                    // callback.
                    successHandler.call(result);
                }
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                AuditBlameTracker.getInstance().trackUploadFailed(error.code, error.msg);
                if (failureHandler != null) {
                    failureHandler.call(error);
                }
            }
        }, new TypeToken<ResponseBean<AuditPhotoResponse>>(){}.getType(), photoFile, "photoFile", "UploadAuditPhoto", "1.0.0");
    }

    /**
     * 提交已上传图片的id
     * @param imageIds 已上传的图片id列表
     */
    public void submitAuditPhotoIds(long activityId, long driverId, List<String> imageIds) {
        DJLog.logData("UploadManager", "imageIds: " + imageIds);
        AuditPhotoIdsRequest request = new AuditPhotoIdsRequest();
        request.activityId = activityId;
        request.driverId = driverId;
        // The ids are sent as one JSON string: ["a","b"] becomes "[\"a\",\"b\"]", and Gson turns a
        // null list into "null".
        request.imgIdList = new Gson().toJson(imageIds);
        HttpManager.getInstance().post(request, "lj.ops.d.submitAuditPhoto", new IHttpListener<Void>() {
            @Override
            public void onHttpSuccess(Void result) {
                AuditBlameTracker.getInstance().trackSubmitSuccess();
                // The response body is Void, so a new, empty AuditResult is posted only as a
                // success signal.
                EventManager.post(new AuditResult());
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                AuditBlameTracker.getInstance().trackSubmitFailed(error.code, error.msg);
                // Posts the same ErrorBean type as the upload failures, so a subscriber cannot
                // tell a submit failure from an upload failure by type alone.
                EventManager.post(error);
            };
        }, new TypeToken<ResponseBean<Void>>(){}.getType(), "1.0.0");
    }
}
