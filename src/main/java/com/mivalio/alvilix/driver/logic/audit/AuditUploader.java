package com.mivalio.alvilix.driver.logic.audit;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.daijia.driver.component.quality.net.AuditPhotoIdsRequest;
import com.didi.daijia.driver.component.quality.net.AuditPhotoRequest;
import com.didi.daijia.driver.component.quality.net.AuditPhotoResponse;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.event.audit.AuditCompleteEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.upload.event.PhotoUploadEvent;

import java.io.File;
import java.util.List;

/**
 * The audit's uploads through the app's gateway client, under the app's api names and request
 * models: a photo (multipart part "photoFile") answers its stored image id as
 * {@link PhotoUploadEvent}; the submitted ids complete the audit ({@link AuditCompleteEvent}).
 * A failure of either is an {@link HttpErrorEvent}. The answers come on the older bus.
 */
public class AuditUploader {

    static final String API_UPLOAD_PHOTO = "lj.ops.d.postAuditPhoto";
    static final String API_SUBMIT_PHOTOS = "lj.ops.d.submitAuditPhoto";

    private static final AuditUploader INSTANCE = new AuditUploader();

    public static AuditUploader getInstance() {
        return INSTANCE;
    }

    public void uploadPhoto(long activityId, File photoFile) {
        AuditPhotoRequest request = new AuditPhotoRequest();
        request.activityId = activityId;
        HttpManager.getInstance().addMultiRequestToQueue(request, API_UPLOAD_PHOTO, new IHttpListener<AuditPhotoResponse>() {
            @Override
            public void onHttpSuccess(AuditPhotoResponse result) {
                EventBusHelper.post(new PhotoUploadEvent(result == null ? null : result.imgId));
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                EventBusHelper.post(new HttpErrorEvent(error));
            }
        }, new TypeToken<ResponseBean<AuditPhotoResponse>>() {
        }.getType(), photoFile, "photoFile", "UploadAuditPhoto", "1.0.0");
    }

    public void submitPhotos(long activityId, long driverId, List<String> imageIds) {
        AuditPhotoIdsRequest request = new AuditPhotoIdsRequest();
        request.activityId = activityId;
        request.driverId = driverId;
        request.imgIdList = new Gson().toJson(imageIds);
        HttpManager.getInstance().post(request, API_SUBMIT_PHOTOS, new IHttpListener<Void>() {
            @Override
            public void onHttpSuccess(Void result) {
                EventBusHelper.post(new AuditCompleteEvent());
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                EventBusHelper.post(new HttpErrorEvent(error));
            }
        }, new TypeToken<ResponseBean<Void>>() {
        }.getType(), "1.0.0");
    }
}
