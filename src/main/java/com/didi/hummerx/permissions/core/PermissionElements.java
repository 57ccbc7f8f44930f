/*
 * Tracks one requestPermissions call until every tag has reported, then fires a single final
 * callback. It shares the result map, the no-service map and the tag builder with Permission,
 * which keeps filling them while requests run. The final report goes to fail when any tag lacked a
 * service, and to success otherwise.
 */
package com.didi.hummerx.permissions.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PermissionElements {
    private static final String TAG = "HMXPermission";
    private static final String SPLIT_INDEX = "\\+";
    private static final String APPEND_INDEX = "+";

   private List<String> permissions;
   private String requestId;
   private Map<String, Object> result;
   private PermissionCallback success;
   private PermissionCallback fail;
   private HashMap<String, Object> noServiceResult;
   private StringBuilder noServiceTag;

    /**
     * Holds the tags not yet reported. Because it is a set, a tag listed twice is pending only
     * once.
     */
    private Set<String> cachePermissions;

    public PermissionElements(List<String> permissions, Map<String, Object> result, HashMap<String, Object> noServiceResult, StringBuilder noServiceTag, PermissionCallback mSuccess, PermissionCallback mFail) {
        this.requestId = UUID.randomUUID().toString();
        this.permissions = permissions;
        this.noServiceResult = noServiceResult;
        this.noServiceTag = noServiceTag;
        this.result = result;
        this.success = mSuccess;
        this.fail = mFail;
        this.cachePermissions = new HashSet<>(permissions);
    }

    public void onSuccessCall(Object obj) {
        if (success != null) {
            success.call(obj);
        }
    }

    public void onFailedCall(Object obj) {
        if (fail != null) {
            fail.call(obj);
        }
    }

    /**
     * Uses the same joining and splitting as Permission.checkRequiredPermissions, except that an
     * absent status becomes 0 instead of -1.
     */
    private void onPermissionCallback() {
        if (noServiceTag.length() > 0) {
            String noServiceTagStr = noServiceTag.toString();
            if (noServiceTagStr.endsWith(APPEND_INDEX)) {
                noServiceTagStr = noServiceTagStr.substring(0, noServiceTagStr.length() - 1);
            }
            String[] noServices = noServiceTagStr.split(SPLIT_INDEX);
            noServiceResult.put("errMsg", noServiceTagStr + "权限模块未实现");
            noServiceResult.put("data", noServices);

            onFailedCall(noServiceResult);
        } else {
            if (result.get("status") == null) {
                result.put("status", 0);
            }
            onSuccessCall(result);
        }
    }

    /**
     * Failure and success settle a tag the same way; which callback fires depends only on the
     * no-service builder.
     */
    public void onPermissionFailed(String permission) {
        cachePermissions.remove(permission);
        if(cachePermissions.size() == 0){
            onPermissionCallback();
        }
    }

    public void onPermissionSuccess(String permission) {
        cachePermissions.remove(permission);
        if(cachePermissions.size() == 0){
            onPermissionCallback();
        }
    }
}
