/*
 * Tracks one requestPermissions call until every listed permission has answered, then reports
 * once. Each answer removes its name from pendingPermissions, and when the set empties, finish
 * reports either the no-service failure built in messageBuilder and resultData or the shared
 * result map. Permission.requestPermissions passes its failure map as resultData and its noService
 * builder as messageBuilder, so both classes fill the same objects.
 */
package com.didi.hummerx2.permissions.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 专为requestPermission服务的
 */
public class PermissionElements {
    public List<String> permissions;
    public Map<String, Object> result;
    public StringBuilder messageBuilder;
    public HashMap<String, Object> resultData;
    public PermissionCallback successCallback;
    public PermissionCallback failureCallback;

    public Set<String> pendingPermissions;

    public String requestId = UUID.randomUUID().toString();

    public static final String TAG = Permission.MODULE_NAME;

    public static final String SEPARATOR = "+";
    public static final String SEPARATOR_REGEX = "\\+";

    public PermissionElements(List<String> permissions,
            Map<String, Object> result,
            HashMap<String, Object> resultData,
            StringBuilder messageBuilder,
            PermissionCallback successCallback,
            PermissionCallback failureCallback) {
        this.permissions = permissions;
        this.resultData = resultData;
        this.messageBuilder = messageBuilder;
        this.result = result;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        // Duplicates in the list collapse into one pending entry. Permissions without a service
        // never get an answer, so they keep finish from running.
        pendingPermissions = new HashSet<>(permissions);
    }


    /**
     * Failed and successful answers shrink the set the same way. The caller has already written
     * each permission's outcome into the result map before calling either method.
     */
    public void onPermissionFailed(String permission) {
        String temp = "PermissionElements.onPermissionFailed: requestId=" + requestId
                + "permission=" + permission;
        pendingPermissions.remove(permission);

        if (pendingPermissions.size() == 0) finish();
    }

    public void onPermissionSuccess(String permission) {
        String temp = "PermissionElements.onPermissionSuccess: requestId=" + requestId
                + "permission=" + permission;
        pendingPermissions.remove(permission);

        // finish runs on the answer that empties the set. For [camera, contacts], the first answer
        // leaves one name pending and the second triggers finish.
        if (pendingPermissions.size() == 0) finish();
    }

    /**
     * messageBuilder is read at finish time, so names appended after construction still count. The
     * trailing separator is trimmed as in Permission: "a+b+" becomes "a+b" and splits into [a, b].
     */
    public final void finish() {
        if (messageBuilder.length() > 0) {
            String data2 = messageBuilder.toString();
            if (data2.endsWith(SEPARATOR)) {
                data2 = data2.substring(0, data2.length() - 1);
            }

            String[] data3 = data2.split(SEPARATOR_REGEX);
            resultData.put("errMsg", data2 + "\u6743\u9650\u6a21\u5757\u672a\u5b9e\u73b0");
            resultData.put("data", data3);
            String temp = "no service: " + resultData;

            notifyFailure(resultData);
        } else {
            // Status is normally set by the service callbacks; if none set it, 0 is reported.
            Object status = result.get("status");
            if (status == null) {
                result.put("status", 0);
            }
            String temp = "permission result: " + result;
            notifySuccess(result);
        }
    }

    public void notifySuccess(Object result) {
        if (successCallback != null) {
            successCallback.call(result);
        }
    }

    public void notifyFailure(Object result) {
        if (failureCallback != null) {
            failureCallback.call(result);
        }
    }

}
