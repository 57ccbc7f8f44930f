/*
 * Resolves permission tags to IPermissionService implementations found through ServiceLoader. It
 * either checks them synchronously or requests them asynchronously, then reports one result map of
 * the form status plus data keyed by tag. Both entry points accept one tag string or a list of
 * tags and send bad input to fail with errno 1000000. Any tag without a registered service turns
 * the final report into a fail call with errno 1100100 listing those tags. Requests also notify an
 * optional static interceptor before and after each tag.
 */
package com.didi.hummerx.permissions.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hummerx.permissionhelper.IPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;
import com.didi.hummerx.permissions.HummerXPermissionInterceptor;
import com.didi.hummerx.utils.livecycle.HummerXActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class Permission {
    private static final String TAG = "HMXPermission";
    /**
     * String.split takes a regex, so the plus sign is escaped here, while APPEND_INDEX holds the
     * literal used for joining.
     */
    private static final String SPLIT_INDEX = "\\+";
    private static final String APPEND_INDEX = "+";
    private static final String RES_NEVER = "never";
    private static final String RES_GRANT = "grant";

    /**
     * Maps each service's tag name to that service; it is filled lazily by checkLoaders and shared
     * by every call.
     */
    private static HashMap<String, IPermissionService> sPermissionServiceMap;
    private static HummerXPermissionInterceptor sPermissionRequestInterceptor;

    /**
     * Loads services on first use, and again on any later call while the map is still empty. A
     * service with an empty tag name is skipped, and a later service with the same tag replaces an
     * earlier one.
     */
    private static void checkLoaders() {
        if (sPermissionServiceMap == null) {
            sPermissionServiceMap = new HashMap<>();
        }
        if (sPermissionServiceMap.size() <= 0) {
            ServiceLoader<IPermissionService> loaders = ServiceLoader.load(IPermissionService.class);
            for (IPermissionService service : loaders) {
                if (service != null && !TextUtils.isEmpty(service.getPermissionTagName())) {
                    sPermissionServiceMap.put(service.getPermissionTagName(), service);
                }
            }
        }
    }

    /**
     * Each tag's grant flag goes into data. At the end, fail receives the tags that had no
     * service, or success receives the whole result map.
     */
    public static void checkRequiredPermissions(Context context, Object list, PermissionCallback success, PermissionCallback fail) {
        Map<String, Object> results = new HashMap<>();
        // Returns early only when a fail callback exists; with fail null, processing goes on with
        // the same input.
        if (list == null || (list instanceof String && TextUtils.isEmpty((String) list)) || (list instanceof List && ((List) list).isEmpty())) {
            if (fail != null) {
                results.put("errno", 1000000);
                results.put("errMsg", "入参有误");
                fail.call(results);
                return;
            }
        }
        checkLoaders();
        HashMap<String, Object> mapData = new HashMap<>();
        results.put("data", mapData);
        HashMap<String, Object> resultNoService = new HashMap<>();
        StringBuilder noServiceTag = new StringBuilder();

        if (list instanceof String) {
            String permisTag = (String) list;
            if (!TextUtils.isEmpty(permisTag)) {
                if (checkSinglePerm(context, permisTag, results, mapData)) {
                    resultNoService.put("errno", 1100100);
                    noServiceTag.append(permisTag);
                }
            }
        } else if (list instanceof List) {
            for (String perm : (ArrayList<String>) list) {
                if (!TextUtils.isEmpty(perm)) {
                    if (checkSinglePerm(context, perm, results, mapData)) {
                        resultNoService.put("errno", 1100100);
                        noServiceTag.append(perm);
                        // The separator left after the last tag is trimmed after the loop.
                        noServiceTag.append(APPEND_INDEX);
                    }
                }
            }
        }
        // Example: camera and contacts without services give "camera+contacts+", which is trimmed
        // to "camera+contacts" and split into the two-element data array.
        if (noServiceTag.length() > 0) {
            String noServiceTagStr = noServiceTag.toString();
            if (noServiceTagStr.endsWith(APPEND_INDEX)) {
                noServiceTagStr = noServiceTagStr.substring(0, noServiceTagStr.length() - 1);
            }
            String[] noServices = noServiceTagStr.split(SPLIT_INDEX);
            resultNoService.put("errMsg", noServiceTagStr + "权限模块未实现");
            resultNoService.put("data", noServices);
            fail.call(resultNoService);
        } else {
            if (success != null) {
                // status is still absent only when no tag was checked, such as for a list of empty
                // strings; -1 marks that case.
                if (results.get("status") == null) {
                    results.put("status", -1);
                }
                success.call(results);
            }
        }

    }

    /**
     * Stores one tag's grant flag under its name in data (1 when its service reports granted,
     * otherwise 0, including when no service exists) and folds it into the overall status. Returns
     * true when no service handles the tag.
     */
    private static boolean checkSinglePerm(Context context, String perm, Map<String, Object> results, Map<String, Object> mapData) {
        boolean isNoService = false;

        HashMap<String, Object> detailData = new HashMap<>();
        mapData.put(perm, detailData);

        IPermissionService loader = sPermissionServiceMap.get(perm);
        int res = 0;
        if (loader != null) {
            boolean isCheck = loader.checkPermission(context);
            if (isCheck) {
                res = 1;
            }
        } else {
            isNoService = true;
        }

        // An absent status counts as 1, so status stays 1 only while every tag so far is granted.
        // For example, camera granted gives 1, then contacts denied gives 0, and it remains 0
        // after that.
        int status = getStatusBySafe(results);
        if (res == 1 && status == 1) {
            results.put("status", res);
        } else {
            results.put("status", 0);
        }
        detailData.put(RES_GRANT, res);
        return isNoService;
    }

    private static int getStatusBySafe(Map<String, Object> results) {
        int status = 1;
        Object statusObj = results.get("status");
        if (statusObj != null) {
            status = ((int) statusObj);
        }
        return status;
    }

    /**
     * Only one interceptor is held; setting another replaces it, and null stops the notifications.
     */
    public static void setPermissionRequestInterceptor(HummerXPermissionInterceptor listener) {
        sPermissionRequestInterceptor = listener;
    }

    private static void onPermissionRequestInterceptor(Context context, String permission) {
        if (sPermissionRequestInterceptor != null) {
            sPermissionRequestInterceptor.onInterceptRequest(permission);
        }
    }

    private static void onPermissionRequestCallback(String permission, boolean isSuccess) {
        if (sPermissionRequestInterceptor != null) {
            sPermissionRequestInterceptor.onPermissionCallback(permission, isSuccess);
        }
    }

    /**
     * Uses the same input rules as the check, but also rejects any value that is neither a string
     * nor a list. Services fill in the results asynchronously, and PermissionElements sends the
     * final callback once every tag has reported.
     */
    public static void requestPermissions(Context context, Object list, PermissionCallback success, PermissionCallback fail) {
        Map<String, Object> results = new HashMap<>();
        if (list == null || !(list instanceof String || list instanceof List) || (list instanceof String && TextUtils.isEmpty((String) list)) || (list instanceof List && ((List) list).isEmpty())) {
            if (fail != null) {
                results.put("errno", 1000000);
                results.put("errMsg", "入参有误");
                fail.call(results);
                return;
            }
        }

        // A non-Activity context is replaced with the top Activity tracked by
        // HummerXActivityManager before it reaches the services.
        Context hContext = context;
        if (!(hContext instanceof Activity)) {
            hContext = HummerXActivityManager.getInstance().getTopActivity();
        }

        checkLoaders();
        HashMap<String, Object> mapData = new HashMap<>();
        results.put("data", mapData);
        HashMap<String, Object> resultNoService = new HashMap<>();
        StringBuilder noServiceTag = new StringBuilder();

        if (list instanceof String) {
            String perm = (String) list;
            if (!TextUtils.isEmpty(perm)) {
                PermissionElements permissionElements = new PermissionElements(Arrays.asList(perm), results, resultNoService, noServiceTag, success, fail);
                if (requestSinglePerm(hContext, perm, results, mapData, permissionElements)) {
                    resultNoService.put("errno", 1100100);
                    noServiceTag.append(perm);
                    // no service will answer for this tag, so settle it here
                    permissionElements.onPermissionFailed(perm);
                }
            }
        } else if (list instanceof List) {
            // Created before the loop with all tags pending; the final callback fires only after
            // every tag has reported. An empty-string entry is settled at once as skipped.
            PermissionElements permissionElements = new PermissionElements((List<String>) list, results, resultNoService, noServiceTag, success, fail);
            for (String perm : (ArrayList<String>) list) {
                if (!TextUtils.isEmpty(perm)) {
                    if (requestSinglePerm(hContext, perm, results, mapData, permissionElements)) {
                        resultNoService.put("errno", 1100100);
                        noServiceTag.append(perm);
                        noServiceTag.append(APPEND_INDEX);
                        // no service will answer for this tag, so settle it here
                        permissionElements.onPermissionFailed(perm);
                    }
                } else {
                    permissionElements.onPermissionSuccess(perm);
                }
            }
        }
    }

    /**
     * Starts one tag's request through its service. Returns true when no service exists, which
     * leaves that tag's detail map empty. The outcome arrives later through OnPermissionCallback.
     */
    private static boolean requestSinglePerm(Context context, String perm, Map<String, Object> result, HashMap<String, Object> mapData, PermissionElements permissionElements) {
        boolean isSuccess = true;
        HashMap<String, Object> detailData = new HashMap<>();
        mapData.put(perm, detailData);

        IPermissionService loader = sPermissionServiceMap.get(perm);
        if (loader != null) {
            isSuccess = false;

            onPermissionRequestInterceptor(context, perm);
            loader.doRequest(context, new OnPermissionCallback() {
                @Override
                public void onGranted(@Nullable List<String> permissions, boolean all) {
                    // status becomes 1 only when this service granted all of its permissions and
                    // every earlier report also left it at 1.
                    int status = getStatusBySafe(result);
                    result.put("status", all && status == 1 ? 1 : 0);
                    detailData.put(RES_GRANT, all ? 1 : 0);

                    // The shared maps are updated before the tag is settled, because settling the
                    // last tag fires the final callback that reads them.
                    permissionElements.onPermissionSuccess(perm);
                    onPermissionRequestCallback(perm, true);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Any denial forces the overall status to 0, and this tag stores the never
                    // flag as 1 or 0.
                    result.put("status", 0);
                    detailData.put(RES_NEVER, never ? 1 : 0);

                    permissionElements.onPermissionFailed(perm);
                    onPermissionRequestCallback(perm, false);
                }
            });
        }
        return isSuccess;
    }
}
