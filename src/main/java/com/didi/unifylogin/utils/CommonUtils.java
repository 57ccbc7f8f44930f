/*
 * Builds a comma-joined list of verify-type labels from the verify comments and sends it, with the
 * page source, as one tracking event.
 */
package com.didi.unifylogin.utils;

import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse;

import java.util.List;

public class CommonUtils {
    public static void trackMfaSw(List<GetVerifyInfoResponse.VerifyCommentBean> verifyComments, String pageSource) {
        StringBuilder verifyType = new StringBuilder();
        for (GetVerifyInfoResponse.VerifyCommentBean comment : verifyComments) {
            // Only types 1, 6 and 8 add labels; any other type is ignored.
            switch (comment.type) {
                case 1:
                    verifyType.append("name,");
                    break;
                case 6:
                    verifyType.append("payment,");
                    break;
                case 8:
                    verifyType.append("device_lock,");
                    break;
            }
        }
        // No event is sent when no known type appears, including for an empty list; a null list
        // throws. Example: types 8, 3, 1 give "device_lock,name,". The trailing comma is cut,
        // leaving "device_lock,name".
        if (verifyType.length() > 0) {
            verifyType = new StringBuilder(verifyType.substring(0, verifyType.length() - 1));
            new LoginOmegaUtil("pub_passport_mfa_sw").add("secondary_number_login", pageSource).add("verify_type", verifyType.toString()).send();
        }

    }

}
