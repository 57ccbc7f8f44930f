/*
 * Reports audit-flow analytics events, each built with BlameEvent under the module name "Audit",
 * given named parameters and sent with track. Methods that receive a MessageGreen derive the
 * AuditId through parseActivityId, which reads the message's business-info JSON. Page lifecycle
 * methods take the id directly. A single instance is created lazily through the nested holder
 * class on the first getInstance call.
 */
package com.didi.daijia.driver.blame;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.blame.BlameEvent;
import com.didi.daijia.driver.component.quality.ServInspectorActivity;
import com.didi.daijia.driver.db.MessageGreen;
import com.didi.ph.foundation.log.PLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AuditBlameTracker {
    /**
     * Used both as the event module and as the PLog tag in parseActivityId.
     */
    public final static String moduleName = "Audit";

    /**
     * The JVM initialises this holder on first access to its field, so the instance is created
     * lazily and its initializer runs once.
     */
    public static class SingletonHolder {
        public static AuditBlameTracker instance = new AuditBlameTracker();
    }

    public static AuditBlameTracker getInstance() {
        return AuditBlameTracker.SingletonHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a tracker.
     */
    private AuditBlameTracker() {
    }

    /**
     * AuditId is 0 whenever the message or its business info cannot be parsed.
     */
    public void trackReceiveAudit(MessageGreen messageGreen) {
        BlameEvent event = BlameEvent.create(moduleName, "onReceiveAudit")
                .addParam("AuditId", parseActivityId(messageGreen));
        event.track();
    }

    public void trackTriggerAudit(MessageGreen messageGreen) {
        BlameEvent event = BlameEvent.create(moduleName, "onTriggerAudit")
                .addParam("AuditId", parseActivityId(messageGreen));
        event.track();
    }

    /**
     * Source is passed through unchanged.
     */
    public void trackCloseClick(String source) {
        BlameEvent event = BlameEvent.create(moduleName, "onCloseClick")
                .addParam("Source", source);
        event.track();
    }

    /**
     * Page events take the id as a long directly, so no MessageGreen parsing happens.
     */
    public void trackPageShow(long activityId) {
        BlameEvent event = BlameEvent.create(moduleName, "onPageShow")
                .addParam("AuditId", activityId);
        event.track();
    }

    public void trackPageHide(long activityId) {
        BlameEvent event = BlameEvent.create(moduleName, "onPageHide")
                .addParam("AuditId", activityId);
        event.track();
    }

    public void trackPageDestroy(long activityId, boolean completed) {
        BlameEvent event = BlameEvent.create(moduleName, "onPageDestroy")
                .addParam("AuditId", activityId)
                .addParam("Completed", completed);
        event.track();
    }

    public void trackWarningClosePage(MessageGreen messageGreen, String warningString) {
        BlameEvent event = BlameEvent.create(moduleName, "onWarningClosePage")
                .addParam("AuditId", parseActivityId(messageGreen))
                .addParam("WarningString", warningString);
        event.track();
    }

    public void trackWarningCloseNetwork(MessageGreen messageGreen, String warningString) {
        BlameEvent event = BlameEvent.create(moduleName, "onWarningCloseNetwork")
                .addParam("AuditId", parseActivityId(messageGreen))
                .addParam("WarningString", warningString);
        event.track();
    }

    /**
     * Button is the caller's int code, sent unchanged alongside the warning text.
     */
    public void trackWarningClick(MessageGreen messageGreen, String warningString, int button) {
        BlameEvent event = BlameEvent.create(moduleName, "onWarningClick")
                .addParam("AuditId", parseActivityId(messageGreen))
                .addParam("WarningString", warningString)
                .addParam("Button", button);
        event.track();
    }

    public void trackUploadSuccess() {
        BlameEvent event = BlameEvent.create(moduleName, "onUploadSuccess");
        event.track();
    }

    /**
     * Upload and submit failures carry the caller's error code and message, while the success
     * events carry no parameters.
     */
    public void trackUploadFailed(int errorCode, String errorMessage) {
        BlameEvent event = BlameEvent.create(moduleName, "onUploadFailed")
                .addParam("ErrorCode", errorCode)
                .addParam("ErrorMessage", errorMessage);
        event.track();
    }

    public void trackSubmitSuccess() {
        BlameEvent event = BlameEvent.create(moduleName, "onSubmitSuccess");
        event.track();
    }

    public void trackSubmitFailed(int errorCode, String errorMessage) {
        BlameEvent event = BlameEvent.create(moduleName, "onSubmitFailed")
                .addParam("ErrorCode", errorCode)
                .addParam("ErrorMessage", errorMessage);
        event.track();
    }

    public void trackConfirmSubmitClick() {
        BlameEvent event = BlameEvent.create(moduleName, "onConfirmSubmitClick");
        event.track();
    }

    public void trackTakePhotoClick() {
        BlameEvent event = BlameEvent.create(moduleName, "onTakePhotoClick");
        event.track();
    }

    public void trackTakePhotoComplete() {
        BlameEvent event = BlameEvent.create(moduleName, "onTakePhotoComplete");
        event.track();
    }

    public void trackTakePhotoCancel() {
        BlameEvent event = BlameEvent.create(moduleName, "onTakePhotoCancel");
        event.track();
    }

    /**
     * Expects business info shaped like {"data": "<BusinessData JSON as a string>"}: the outer
     * object is parsed, then the data string is decoded again with Gson. Returns 0 for a null
     * message or empty info. Any exception, such as a missing data key, non-object JSON or a data
     * value that is not a string, is logged and also yields 0.
     */
    public final long parseActivityId(MessageGreen messageGreen) {
        if (messageGreen == null) {
            return 0;
        }
        String businessInfo = messageGreen.getBusinessInfo();
        try {
            if (!TextUtils.isEmpty(businessInfo)) {
                Gson gson = new Gson();
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(businessInfo).getAsJsonObject();
                if (jsonObject != null) {
                    ServInspectorActivity.BusinessData businessData = gson.fromJson(jsonObject.get("data").getAsString(), ServInspectorActivity.BusinessData.class);
                    return businessData.activityId;
                } else {
                    PLog.error(moduleName, "data in business info is null");
                }
            }
        } catch (Exception e) {
            // Logged with the stack trace, then control falls through to the 0 return.
            PLog.errorWithStack(moduleName, "Fail to get activityId", e);
        }
        return 0;
    }
}
