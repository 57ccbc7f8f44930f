/*
 * Checks or requests runtime permissions by tag name for script callers, delegating each name to
 * an IPermissionService found with ServiceLoader and keyed by getPermissionTagName.
 * checkPermissions answers synchronously into one result map. requestPermissions starts each
 * service's request and lets PermissionElements report once all answers have arrived. Both store
 * per-name details under result data and fold every name into one status that is 1 only when all
 * are granted. Names with no registered service go to the failure callback, listed under data.
 */
package com.didi.hummerx2.permissions.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.didi.hummerx2.permissionhelper.OnPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class Permission {
    public static final String MODULE_NAME = "HMXPermission";

    /**
     * Keys inside each per-permission map: GRANT_KEY holds 1 or 0, and NEVER_KEY is set only on
     * denial.
     */
    public static final String GRANT_KEY = "grant";
    public static final String NEVER_KEY = "never";

    public static final String SEPARATOR = "+";
    /**
     * String.split takes a regular expression, where + is a quantifier, so the escaped form is
     * needed to split joined names.
     */
    public static final String SEPARATOR_REGEX = "\\+";

    /**
     * Lazily filled by loadServices and shared by all calls. checkPermission and requestPermission
     * read it without loading, so they depend on loadServices having run first.
     */
    public static HashMap<String, IPermissionService> services;

    public static void loadServices() {
        if (services == null) {
            services = new HashMap<>();
        }

        // Discovery runs only while the map is empty, so when no service is found each call scans
        // again. Providers with an empty tag are skipped, and a later provider with the same tag
        // replaces an earlier one.
        if (services.size() <= 0) {
            ServiceLoader<IPermissionService> serverces = ServiceLoader.load(IPermissionService.class);
            for (IPermissionService service : serverces) {
                if (service != null && (!TextUtils.isEmpty(service.getPermissionTagName()))) {
                    services.put(service.getPermissionTagName(), service);
                }
            }
        }
    }

    public static void checkPermissions(Context context,
                                        Object data,
                                        PermissionCallback successCallback,
                                        PermissionCallback failCallback) {

        String required = "checkRequiredPermission: " + data;


        Map<String, Object> result = new HashMap<>();

        // Null, an empty string and an empty list get the fixed error code and message. The early
        // return sits inside the failCallback check, so with no failure callback the method goes
        // on.
        if (data == null
                || (data instanceof String && TextUtils.isEmpty((String) data))
                || (data instanceof List && ((List) data).isEmpty())) {
            if (failCallback != null) {
                result.put("errno", 1000000);
                result.put("errMsg", "\u5165\u53c2\u6709\u8bef");
                failCallback.call(result);
                return;
            }
        }

        // checkPermission returns true when no service is registered for the name. Such names are
        // collected in noService and reported as failure instead of success.
        boolean loadOk = true;
        loadServices();

        Map<String, Object> resultData = new HashMap<>();

        result.put("data", resultData);

        HashMap<String, Object> result2 = new HashMap<>();
        StringBuilder noService = new StringBuilder();
        if (data instanceof String) {
            String permission = (String) data;
            if (!TextUtils.isEmpty(permission)) {
                loadOk = checkPermission(context, permission, result, resultData);

                if (loadOk) {
                    result2.put("errno", 1100100);
                    noService.append(permission);
                }
            }
        } else if (data instanceof List) {
            for (String permission : (ArrayList<String>) data) {
                if (!TextUtils.isEmpty(permission)) {

                    loadOk = checkPermission(context, permission, result, resultData);

                    if (loadOk) {
                        result2.put("errno", 1100100);
                        noService.append(permission);
                        noService.append(SEPARATOR);
                    }
                }

            }
        }

        // Names are joined with SEPARATOR and the trailing one is trimmed: ["a", "b"] without
        // services gives "a+b+", then "a+b", then data ["a", "b"]. A single string gets no
        // separator. Any missing service turns the whole call into a failure, even when other
        // names were checked.
        if (noService.length() > 0) {
            String data2 = noService.toString();
            if (data2.endsWith(SEPARATOR)) {
                data2 = data2.substring(0, data2.length() - 1);
            }

            String[] data3 = data2.split(SEPARATOR_REGEX);
            result2.put("errMsg", data2 + "\u6743\u9650\u6a21\u5757\u672a\u5b9e\u73b0");
            result2.put("data", data3);

            failCallback.call(result2);
        } else {
            if (successCallback != null) {
                Object status = result.get("status");
                // Status stays unset only when no name was checked, as with a list of only empty
                // strings; -1 then marks that case.
                if (status == null) {
                    result.put("status", -1);
                }
                String temp = "permission check result: " + result;
                successCallback.call(result);
            }
        }
    }



    // 检查权限
    public static boolean checkPermission(Context context, String permission, Map<String, Object> output,
                                           Map<String, Object> resultData) {
        // An empty per-name map is registered in resultData first, so every checked name appears
        // in the result even without a service.
        boolean loadOk;
        HashMap<String, Object> pResut = new HashMap<>();
        resultData.put(permission, pResut);

        IPermissionService service = services.get(permission);
        boolean result;
        if (service != null) {
            loadOk = false;
            result = service.checkPermission(context);

            String temp = "checkRequiredPermission: service loader exist=== " + result;
        } else {
            loadOk = true;
            result = false;
        }
        // Folds this answer into the overall status, which stays 1 only while every answer so far
        // is granted. For camera granted and then contacts denied, status goes 1 and then 0, and a
        // later grant cannot raise it again. A missing service counts as not granted.
        int lastStatus = getStatus(output);
        if (result && lastStatus == 1) {
            output.put("status", 1);
        } else {
            output.put("status", 0);
        }
        pResut.put(GRANT_KEY, result ? 1 : 0);

        return loadOk;
    }

    /**
     * An absent status reads as 1, so the first answer alone decides it.
     */
    public static int getStatus(Map<String, Object> output) {
        Object status = output.get("status");
        if (status != null) {
            return (int)status;
        }
        return 1;
    }

    /**
     * 申请Android权限
     */
    public static void requestPermissions(Context context,
                                          Object permissions,
                                          PermissionCallback successCallback,
                                          PermissionCallback failCallback) {
        String required = "requestPermission: " + permissions;

        Map<String, Object> output = new HashMap<>();

        // Unlike checkPermissions, any type other than String or List is also rejected. The early
        // return again depends on a failure callback being present.
        if (permissions == null
                || !(permissions instanceof String || permissions instanceof List)
                || (permissions instanceof String && TextUtils.isEmpty((String) permissions))
                || (permissions instanceof List && ((List) permissions).isEmpty())) {
            if (failCallback != null) {
                output.put("errno", 1000000);
                output.put("errMsg", "\u5165\u53c2\u6709\u8bef");
                failCallback.call(output);
                return;
            }
        }

        loadServices();

        HashMap<String, Object> resultData = new HashMap<>();

        output.put("data", resultData);

        HashMap<String, Object> failOutput = new HashMap<>();
        StringBuilder noService = new StringBuilder();
        // As in checkPermissions, permissions without a service are collected in
        // noService/failOutput and reported through failCallback. Otherwise completion is
        // reported through PermissionElements when pending requests finish.
        boolean loadOk = false;
        if (permissions instanceof String) {
            String permission = (String) permissions;
            if (!TextUtils.isEmpty(permission)) {
                // A single name is wrapped in a one-element list, so PermissionElements waits for
                // exactly that answer.
                PermissionElements elements = new PermissionElements(Arrays.asList(permission),
                        output, failOutput, noService, successCallback, failCallback);
                loadOk = requestPermission(context, permission, output, resultData, elements);

                if (loadOk) {
                    failOutput.put("errno", 1100100);
                    noService.append(permission);
                }
            }
        } else if (permissions instanceof List) {
            // One PermissionElements is shared by every name in the list, so the report waits for
            // all of them.
            PermissionElements elements = new PermissionElements((List<String>) permissions, output, failOutput, noService, successCallback, failCallback);
            for (String permission : (ArrayList<String>) permissions) {
                if (!TextUtils.isEmpty(permission)) {
                    loadOk = requestPermission(context, permission, output, resultData, elements);

                    if (loadOk) {
                        failOutput.put("errno", 1100100);
                        noService.append(permission);
                        noService.append(SEPARATOR);
                    }
                } else {
                    // Empty names never reach a service, so they are marked answered right away;
                    // otherwise they would keep the request pending.
                    elements.onPermissionSuccess(permission);
                }

            }
        }

        // Missing services are reported here immediately, while granted or denied answers are
        // reported later by PermissionElements. Names without a service never leave its pending
        // set, so that later report does not happen in this case.
        if (noService.length() > 0 && failCallback != null) {
            String data2 = noService.toString();
            if (data2.endsWith(SEPARATOR)) {
                data2 = data2.substring(0, data2.length() - 1);
            }
            failOutput.put("errMsg", data2 + "\u6743\u9650\u6a21\u5757\u672a\u5b9e\u73b0");
            failOutput.put("data", data2.split(SEPARATOR_REGEX));
            failCallback.call(failOutput);
        }
    }

    public static boolean requestPermission(Context context, String permission, Map<String, Object> output,
                                             HashMap<String, Object> resultData, PermissionElements elements) {
        boolean loadOk;
        HashMap<String, Object> pResut = new HashMap<>();
        resultData.put(permission, pResut);

        IPermissionService service = services.get(permission);
        if (service != null) {
            loadOk = false;

            // The service answers through these callbacks. Each one writes this name's entry and
            // the shared status, then marks the name answered in elements.
            service.doRequest(context, new OnPermissionCallback() {
                @Override
                public void onGranted(@Nullable List<String> permissions, boolean all) {
                    String temp = "onGranted " + permissions + " all=" + all;
                    int lastStatus = getStatus(output);
                    // A grant counts as 1 only when all is true and every earlier answer was
                    // granted, the same fold as in checkPermission.
                    if (all && lastStatus == 1) {
                        output.put("status", 1);
                    } else {
                        output.put("status", 0);
                    }

                    pResut.put(GRANT_KEY, all ? 1 : 0);
                    elements.onPermissionSuccess(permission);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    String temp = "onDenied " + permissions + " never=" + never;
                    // Any denial forces the overall status to 0. NEVER_KEY records the never flag
                    // as 1 or 0, and GRANT_KEY is not set for a denied name.
                    output.put("status", 0);
                    pResut.put(NEVER_KEY, never ? 1 : 0);
                    elements.onPermissionFailed(permission);
                }


            });
        } else {
            // As in checkPermission, true means no service exists for this name; the name then
            // stays pending in elements.
            loadOk = true;
        }

        return loadOk;
    }



}
