/*
 * Builds and shows toasts from a custom layout with an optional icon and a message, and logs each
 * message. makeToast inflates a new view on every call but reuses one static Toast, replacing its
 * duration, view and gravity, so all callers share it. The show helpers differ only in duration
 * and icon: the plain ones use the exclamation drawable, and the WithIcon ones take the caller's
 * resource.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.wallet.R;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class WalletToast {

    public static Toast toast = null;

    public static String TAG = "WalletToast";

    /**
     * 初始化一次toast对象
     */
    public static Toast makeToast(Context context, String text, int imgResId, int duration) {
        if (context == null) {
            PayLogUtils.info("", TAG, text);
            return null;
        }
        // Each message is logged together with the user id from the context before anything is
        // drawn.
        PayLogUtils.info(WsgSecInfo.getUid(context), TAG, text);
        // The application context is used both for inflating and for the Toast, so the shared
        // static Toast does not keep a reference to an Activity.
        context = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wallet_toast, null);

        if (ProductControllerStyleManager.getInstance().getProductThemeStyle() != null
                && ProductControllerStyleManager.getInstance().getProductThemeStyle().getToastStyle() != null) {
            view.setBackgroundColor(context.getResources().getColor(R.color.qr_code_color_25262D));
        }

        // A negative id hides the icon; zero still passes this check and reaches setImageResource.
        if (imgResId > -1) {
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
            iconView.setImageResource(imgResId);
        } else {
            view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        }
        TextView msgView = (TextView) view.findViewById(R.id.tv_msg);
        msgView.setText(text);
        // Like the check above, this applies only when a product theme style is configured.
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle() != null) {
            msgView.setMaxLines(ProductControllerStyleManager.getInstance().getProductThemeStyle().getMaxToastContentLines());
        }
        // Accessibility services read the same message text.
        msgView.setContentDescription(text);

        // The Toast is created once, on the first call with a non-null context, and reused by all
        // later calls.
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setDuration(duration);
        toast.setView(view);
        // Zero offsets place the toast exactly at the gravity position.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }

    public static void showLongToastRes(Context context, @StringRes int resId) {
        String text = context.getString(resId);
        makeToast(context, text, R.drawable.dialog_icon_exclam, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, String text) {
        makeToast(context, text, R.drawable.dialog_icon_exclam, Toast.LENGTH_LONG).show();
    }

    public static void showLongToastWithIcon(Context context, String text, int resId) {
        makeToast(context, text, resId, Toast.LENGTH_LONG).show();
    }


    public static void showToastRes(Context context, @StringRes int resId) {
        String text = context.getString(resId);
        makeToast(context, text, R.drawable.dialog_icon_exclam, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        makeToast(context, text, R.drawable.dialog_icon_exclam, Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithIcon(Context context, String text, int resId) {
        makeToast(context, text, resId, Toast.LENGTH_SHORT).show();
    }
}
