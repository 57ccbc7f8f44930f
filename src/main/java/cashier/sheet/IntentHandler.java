/*
 * Starts a wallet app for payment by firing ACTION_VIEW intents and trying the links in order. The
 * app link comes first, restricted to the app-identifier package; then the scheme deep link with
 * the same package; then the plain web URL. Each link has "${codeValue}" replaced by the code
 * given to handlePayment. handlePayment stores that code and the context in fields, so
 * openDeepLink and openWithPackage depend on it having run first. The wallet name is saved under
 * "recently_wallet_used", which PaymentSheetAdapter reads to pin that wallet. Contexts that are
 * not an Activity get FLAG_ACTIVITY_NEW_TASK, which Android requires in that case.
 */
package cashier.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

import sdk.internal.base.util.storage.LocalStorage;
import app.payment.model.PaymentDetails.Wallet;
import app.payment.model.PaymentDetails.PaymentMethodDetail;

/**
 * Handler for pay with intent.
 */
public class IntentHandler {
    public Context context;
    public String code;

    public void handlePayment(Context context, Wallet method, String codeValue, IAPPaymentSheetEventCallback<IAPPaymentSheetEvent> paymentEventCallback) {
        this.context = context;
        this.code = codeValue;
        if (method != null) {
            String logoName = method.getWalletName();
            // The wallet is recorded before any launch is tried, so it counts as recently used
            // even if every launch fails.
            LocalStorage.getInstance(this.context).putString("recently_wallet_used", logoName);

            PaymentMethodDetail detail = method.getRedirectionInfo();
            String mweb = detail.getAppIdentifier();
            String appLinks = detail.getApplinkUrl();
            String deeplink = detail.getSchemeUrl();
            String webLink = detail.getNormalUrl();

            if (!TextUtils.isEmpty(appLinks)) {
                try {
                    String link = appLinks.replace("${codeValue}", code);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    if (!TextUtils.isEmpty(mweb)) {
                        // setPackage limits the intent to that app. If the app is not installed,
                        // startActivity throws ActivityNotFoundException, and the catch below
                        // falls back to the next link.
                        intent.setPackage(mweb);
                    }
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    this.context.startActivity(intent);
                } catch (Exception exception) {
                    // The fallback is the same as when no app link exists: the deep link if one is
                    // present, otherwise the web link.
                    if (!TextUtils.isEmpty(deeplink)) {
                        openWithPackage(mweb, deeplink, webLink);
                    } else {
                        openDeepLink(webLink);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(deeplink)) {
                    openWithPackage(mweb, deeplink, webLink);
                } else {
                    openDeepLink(webLink);
                }
            }
        }
    }

    public final void openDeepLink(String deeplink) {
        try {
            String link = deeplink.replace("${codeValue}", code);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    public final void openWithPackage(String mweb, String deeplink, String webLink) {
        try {
            String link = deeplink.replace("${codeValue}", code);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!TextUtils.isEmpty(mweb)) {
                intent.setPackage(mweb);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception exception) {
            // The web link goes through openDeepLink, which sets no package, so any app that
            // handles the URL, such as a browser, can open it.
            if (!TextUtils.isEmpty(webLink)) {
                openDeepLink(webLink);
            }
        }
    }
}
