/*
 * Builds and shows toast messages from a custom layout with an optional icon. createToast inflates
 * the layout on the application context, applies the theme's background colour and line limit when
 * a theme style exists, and reuses one static Toast, so each new toast replaces the view and
 * settings of the previous one. offset picks the placement: zero centres it horizontally, and any
 * other value anchors it 60 dp above the bottom and wraps the text into 14-character lines. The
 * methods that take an Object first reject a null context or empty text.
 */
package com.didi.payment.hummer.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.payment.hummer.R;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class UPToast {

    public static final String MODULE = "UPToast";
    /**
     * Single Toast shared by all calls, created on first use with the application context and
     * never reset.
     */
    public static Toast cachedToast;


    public UPToast() {
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }

    public static Toast createToast(Context context, String text, int iconResId, int offset, int duration) {
        if (context == null) {
            PayLogUtils.warn("", MODULE, text);
            return null;
        }

        PayLogUtils.warn(WsgSecInfo.n0(context), MODULE, text);

        // Both inflation and the cached Toast use the application context, so the long-lived
        // static Toast holds no reference to the caller's context.
        Context globalAppContext = context.getApplicationContext();
        View layoutView = LayoutInflater.from(globalAppContext).inflate(R.layout.hummerpay_toast, null);
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle() != null
                && ProductControllerStyleManager.getInstance().getProductThemeStyle().getToastStyle() != null) {
            layoutView.setBackgroundColor(globalAppContext.getResources().getColor(R.color.qr_code_color_25262D));
        }
        // Any negative iconResId, such as the -1 passed by showToastWithoutIcon, hides the icon
        // view.
        if (iconResId > -1) {
            ImageView imageView = (ImageView) layoutView.findViewById(R.id.iv_icon);
            imageView.setImageResource(iconResId);
        } else {
            layoutView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        }

        TextView tv = (TextView) layoutView.findViewById(R.id.tv_msg);
        tv.setText(text);
        // Max lines come from the theme style when one is present.
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle() != null) {
            tv.setMaxLines(
                    ProductControllerStyleManager.getInstance().getProductThemeStyle().getMaxToastContentLines());
        }
        tv.setContentDescription(text);

        if (cachedToast == null) {
            cachedToast = new Toast(globalAppContext);
        }

        cachedToast.setDuration(duration);
        cachedToast.setView(layoutView);
        // Only a non-zero offset rewraps the text; the centred form keeps the full text and the
        // theme's line limit.
        if (offset == 0) {
            cachedToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // Text over 28 characters keeps the first 28 as two lines of 14 plus "..."; for 30
            // characters that gives characters 0-13, a line break, 14-27 and the ellipsis. Text of
            // 15 to 28 characters is split after the 14th character, and shorter text stays as it
            // is.
            if (text.length() > 28) {
                tv.setText(String.format("%s\n%s...", text.substring(0, 14), text.substring(14, 28)));
            } else if (text.length() > 14) {
                tv.setText(String.format("%s\n%s", text.substring(0, 14), text.substring(14)));
            } else {
                tv.setText(text);
            }
            // The 60 dp margin is converted to pixels for the current screen density.
            cachedToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, PaymentTextUtil.dip2px(globalAppContext, 60f));
        }

        return cachedToast;
    }

    public static void showToast(Context context, Object text) {
        if (context == null) {
            PayLogUtils.warn("HummerBase", MODULE, "context is null");
            return;
        }

        // A toString() that returns null counts as empty text, just like a null object.
        if (text == null || text.toString() == null || text.toString().length() == 0) {
            PayLogUtils.warn("HummerBase", MODULE, "toastText is null");
            return;
        }
        showToastWithoutIcon(context, text.toString());
    }

    public static void showToastWithIcon(Context context, String text, int iconResId) {
        // Offset 0 gives the centred placement without line wrapping.
        createToast(context, text, iconResId, 0, Toast.LENGTH_LONG).show();
    }

    public static void showToastWithoutIcon(Context context, String text) {
        // Offset 1 selects the bottom placement with wrapped text, and -1 removes the icon.
        createToast(context, text, -1, 1, Toast.LENGTH_LONG).show();
    }

    public static void showShortToastWithIcon(Context context, String text, int iconResId) {
        createToast(context, text, iconResId, 0, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(Context context, Object toastText) {
        if (context == null) {
            PayLogUtils.warn("HummerBase", MODULE, "context is null");
            return;
        }

        if (toastText == null || toastText.toString() == null || toastText.toString().length() == 0) {
            PayLogUtils.warn("HummerBase", MODULE, "toastText is null");
            return;
        }

        showToastWithIcon(context, toastText.toString(), R.drawable.success_progress_icon);
    }

    public static void showBaseToast(Context context, Object msg) {

        if (context == null) {
            PayLogUtils.warn("HummerBase", MODULE, "context is null");
            return;
        }

        if (msg == null || msg.toString() == null || msg.toString().length() == 0) {
            PayLogUtils.warn("HummerBase", MODULE, "toastText is null");
            return;
        }

        // Unlike the other show methods, this one passes the text to PayBaseToast rather than to
        // the custom layout and cached Toast.
        PayBaseToast.showInfo(context, msg.toString());
    }
}
