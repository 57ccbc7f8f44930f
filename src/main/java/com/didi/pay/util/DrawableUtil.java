/*
 * Resolves a drawable either from a data URI carrying base64 image bytes or from a resource name
 * in the app's package, logging and returning null when either path fails.
 */
package com.didi.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.sdk.util.Base64;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class DrawableUtil {

    public static final String TAG = "DrawableUtil";

    public static Drawable getDrawable2(Context ctx, String resName) {
        if (ctx == null || TextUtils.isEmpty(resName)) {
            return null;
        }

        Drawable dr = null;
        if (resName.startsWith("data:")) {
            try {
                // Takes the segment after the first comma, which is the payload that follows the
                // data: header.
                String data = resName.split(",")[1];

                byte[] bytes = Base64.decode(data);

                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                dr = new BitmapDrawable(ctx.getResources(), bitmap);
            } catch (Exception e) {
                PayLogUtils.error("HummerPay", TAG, "convert base64 data to drawable error.");
            }
        } else {
            // Names are normalised to resource style, so "Icon-Close" becomes "icon_close".
            resName = resName.replace("-", "_").toLowerCase();
            int resId = ctx.getResources().getIdentifier(resName, "drawable", WsgSecInfo.packageName(ctx));
            // 找不到时加上 hummer_pay_ 前缀再查找
            if (resId == 0 && !resName.startsWith("hummer_pay_")) {
                resName = "hummer_pay_" + resName;
                resId = ctx.getResources().getIdentifier(resName, "drawable", WsgSecInfo.packageName(ctx));
            }
            if (resId != 0) {
                dr = ctx.getResources().getDrawable(resId);
            } else {
                // 找不到的情况在日志输出
                PayLogUtils.error("HummerPay", TAG, "drawable[" + resName + "] not found.");
            }
        }

        return dr;
    }

}
