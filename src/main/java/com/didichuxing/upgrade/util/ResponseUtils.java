/*
 * Turns upgrade-server JSON strings into response beans and flags malformed ones.
 * parseUpdateResponse and parseCubeResponse each read the top-level err_no and err_msg, then parse
 * the data field again as its own JSON object. Any parse failure is printed and gives a null
 * result. Boolean switches go through toBoolean, so either a JSON boolean or a "true"/"false"
 * string is accepted; a switch that cannot be read is reported through ReportUtils and treated as
 * false. For update responses, getMissingFields then checks the fields an offered upgrade depends
 * on, and any that are missing are reported.
 */
package com.didichuxing.upgrade.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.didichuxing.upgrade.bean.CubeResponse;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.report.ReportUtils;

import org.json.JSONObject;

public class ResponseUtils {

    public static final String TAG = "UpgradeSDK_ResponseUtils";

    /**
     * Returns (true, "") when nothing is missing or no update is offered, and otherwise (false,
     * the comma-joined names of the empty fields). Example: needUpdate true with empty packageMd5
     * and abnTitle gives (false, "package_md5,abn_title").
     */
    public static Pair<Boolean, String> getMissingFields(@NonNull UpdateResponse resp) {
        // A response offering no update needs no dialog text or package, so none of these fields
        // is required.
        if (!resp.needUpdate) {
            return new Pair<>(true, "");
        }

        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(resp.packageMd5)) {
            sb.append("package_md5");
        }
        if (TextUtils.isEmpty(resp.abnContent)) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("abn_content");
        }
        if (TextUtils.isEmpty(resp.abnTitle)) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("abn_title");
        }
        if (TextUtils.isEmpty(resp.abnUpdate)) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("abn_update");
        }
        // Either a full package URL or a patch URL is enough; only when both are empty is the
        // field reported, under the single name update_url.
        if (TextUtils.isEmpty(resp.updateUrl) && TextUtils.isEmpty(resp.patchUrl)) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("update_url");
        }

        if (sb.length() > 0) {
            return new Pair<>(false, sb.toString());
        }

        return new Pair<>(true, "");
    }

    @Nullable
    public static CubeResponse parseCubeResponse(String respJsonStr) {
        try {
            final JSONObject respJson = new JSONObject(respJsonStr);
            // Unlike parseUpdateResponse, a non-zero err_no does not stop parsing here, so data
            // must still be valid JSON or the result is null.
            final int errNo = respJson.optInt("err_no");
            final String errMsg = respJson.optString("err_msg");

            // When data is an object, optString returns that object's JSON text, so parsing it
            // again works for both a nested object and a JSON-encoded string; if data is absent,
            // the empty string fails to parse and the method returns null.
            final String dataStr = respJson.optString("data");
            final JSONObject dataJson = new JSONObject(dataStr);
            final Boolean isUpdate = toBoolean(dataJson.opt("update"));
            final int interval = dataJson.optInt("interval");

            CubeResponse resp = new CubeResponse();
            resp.setErrno(errNo);
            resp.setErrMsg(errMsg);
            resp.setUpdate(isUpdate != null ? isUpdate : false);
            resp.setInterval(interval);

            // An unrecognised update value is treated as no update but is still reported, so a bad
            // switch is recorded without starting an upgrade.
            if (isUpdate == null) {
                ReportUtils.reportAbnormalSwitch();
            }

            UpLogger.debug(TAG, "cube response = " + resp);
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static UpdateResponse parseUpdateResponse(String respJsonStr) {
        try {
            final JSONObject respJson = new JSONObject(respJsonStr);
            final int errNo = respJson.optInt("err_no");
            final String errMsg = respJson.optString("err_msg");
            // Error responses skip the data section and the field checks entirely, so no
            // abnormal-field report is sent for them.
            if (errNo != 0) {
                return new UpdateResponse(errNo, errMsg);
            }

            final String dataStr = respJson.optString("data");
            final JSONObject dataJson = new JSONObject(dataStr);
            final String abnContent = dataJson.optString("abn_content");
            final String abnIgnore = dataJson.optString("abn_ignore");
            final String abnTitle = dataJson.optString("abn_title");
            final String abnUpdate = dataJson.optString("abn_update");
            final boolean isForce = dataJson.optBoolean("is_force");
            // Only need_update goes through toBoolean; every other absent field takes the opt*
            // default of empty string, 0 or false.
            final Boolean isUpgrade = toBoolean(dataJson.opt("need_update"));
            final String packageMd5 = dataJson.optString("package_md5");
            final long packageSize = dataJson.optLong("package_size");
            final String patchMd5 = dataJson.optString("patch_md5");
            final long patchSize = dataJson.optLong("patch_size");
            final String patchUrl = dataJson.optString("patch_url");
            final int taskId = dataJson.optInt("task_id");
            final int updateType = dataJson.optInt("update_type");
            final String updateUrl = dataJson.optString("update_url");
            final String versionCode = dataJson.optString("version");
            final int versionCodeInt = dataJson.optInt("version_code");
            final int versionId = dataJson.optInt("version_id");

            UpdateResponse resp = new UpdateResponse.Builder()
                    .errNo(errNo)
                    .errMsg(errMsg)
                    .abnContent(abnContent)
                    .abnIgnore(abnIgnore)
                    .abnTitle(abnTitle)
                    .isForce(isForce)
                    .abnUpdate(abnUpdate)
                    .needUpdate(isUpgrade != null ? isUpgrade : false)
                    .packageMd5(packageMd5)
                    .packageSize(packageSize)
                    .patchMd5(patchMd5)
                    .patchSize(patchSize)
                    .patchUrl(patchUrl)
                    .taskId(taskId)
                    .updateType(updateType)
                    .updateUrl(updateUrl)
                    .version(versionCode)
                    .versionCode(versionCodeInt)
                    .versionId(versionId)
                    .build();

            // A missing need_update gives needUpdate false, and getMissingFields then reports
            // nothing missing, so in that case only this first report is sent.
            if (isUpgrade == null) {
                ReportUtils.reportAbnormalResponse(resp, "need_update");
            }
            Pair<Boolean, String> isFieldsMissing = getMissingFields(resp);
            if (isFieldsMissing.first != null && !isFieldsMissing.first) {
                ReportUtils.reportAbnormalResponse(resp, isFieldsMissing.second);
            }

            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Accepts a Boolean or a case-insensitive "true"/"false" string; anything else, including
     * null, a number such as 1 or "yes", gives null so callers can tell an unreadable value from
     * false.
     */
    public static Boolean toBoolean(@Nullable Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof String) {
            String str = (String) o;
            if ("true".equalsIgnoreCase(str)) {
                return true;
            } else if ("false".equalsIgnoreCase(str)) {
                return false;
            }
        }

        return null;
    }
}
