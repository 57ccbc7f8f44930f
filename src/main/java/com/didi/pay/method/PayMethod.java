package com.didi.pay.method;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.pay.model.PayResponse;
import com.didi.payment.base.utils.PayLogUtils;

import java.util.Map;

/**
 * Pay method base.
 */
public class PayMethod {

    /**
     * Tag for log calls; the methods below pass the literal "PayMethod" instead.
     */
    public static final String LOG_TAG = "PayMethod";

    public int payType;
    public Context context;

    /**
     * Construct pay method.
     * @param payType payType.
     * @param context context.
     */
    public PayMethod(int payType, Context context) {
        this.payType = payType;
        this.context = context;
    }

    /**
     * Release resource.
     */
    public void release() {
        // After release the context is null, so any later call that uses it in a subclass would
        // fail.
        context = null;
    }

    /**
     * Bind card.
     * @param params params.
     * @param callback callback.
     */
    public void bindCard(Map<String, Object> params, ResultCallback callback) {
        // The base defaults report straight away without doing anything: bindCard, doPay,
        // pay3dsAuth and unLimit return 0 (success), the rest return 1 (fail). Subclasses override
        // only the flows they support.
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [bindCard] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * Do pay.
     * @param params params.
     * @param callback callback.
     */
    public void doPay(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [doPay] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * sign with chanel .
     * @param params params.
     * @param callback callback.
     */
    public void doSign(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [doSign] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * pay 3ds auth
     * @param params params.
     * @param callback callback.
     */
    public void pay3dsAuth(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [pay3dsAuth] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * behalf pay
     * @param params params.
     * @param callback callback.
     */
    public void behalf(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [behalf] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * lianlian 3ds
     * @param params params.
     * @param callback callback.
     */
    public void lianlian3ds(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [lianlian3ds] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * unLimit
     * @param params params.
     * @param callback callback.
     */
    public void unLimit(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [unLimit] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * share
     * @param params params.
     * @param callback callback.
     */
    public void share(Map<String, Object> params, ResultCallback callback) {
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [share] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * open channel.
     * @param params params.
     * @param callback callback.
     */
    public void open(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [open] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * change discount.
     * @param params params.
     * @param callback callback.
     */
    public void changeDiscount(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [changeDiscount] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }


    /**
     * verify.
     * @param params params.
     * @param callback callback.
     */
    public void verify(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [verify] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }
    /**
     * open result page channel.
     * @param params params.
     * @param callback callback.
     */
    public void openResultPage(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [openResultPage] invoked, call onResult direct.");

        callback.onResult(1, null, null);
    }

    /**
     * only call taxi
     * @param params params.
     * @param callback callback.
     */
    public void onlyCallTaxi(Map<String, Object> params, ResultCallback callback) {
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [onlyCallTaxi] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * upgrade
     * @param params params.
     * @param callback callback.
     */
    public void upgrade(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [upgrade] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * bindCardManage
     * @param params params.
     * @param callback callback.
     */
    public void bindCardManage(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [bindCardManage] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * nopassSign
     * @param params params.
     * @param callback callback.
     */
    public void nopassSign(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [nopassSign] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }


    /**
     * biometricsOpen
     * @param params params.
     * @param callback callback.
     */
    public void biometricsOpen(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * biometricsOpenSecondary
     * @param params params.
     * @param callback callback.
     */
    public void biometricsOpenSecondary(Map<String, Object> params, ResultCallback callback){
        // Logs the name biometricsOpen, as does biometricsOpenLegacy, so the three biometrics
        // defaults can't be told apart in logs.
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }
    /**
     * Reached from dispatch type 17.
     */
    public void biometricsOpenLegacy(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }
    /**
     * dispatch pay request to high level method.
     *
     * @param type request type
     * @param params request params
     * @param callback use PayCallback instead of ResultCallback, it will directly return PayResponse
     */
    public void dispatch(int type, Map<String, Object> params, PayCallback callback) {
        // Maps request type to method. Types 5 and 10 both go to doPay. Unlisted types, including
        // 1, 3, 4, 6 and 7, fall to default and never call the callback, so the caller gets no
        // result.
        switch (type) {
            case 0:
                bindCard(params, wrapCallback(callback));
                break;
            case 2:
                doSign(params, wrapCallback(callback));
                break;
            case 5:
            case 10:
                doPay(params, wrapCallback(callback));
                break;
            case 8:
                unLimit(params, wrapCallback(callback));
                break;
            case 9:
                verify(params, wrapCallback(callback));
                break;
            case 11:
                open(params, wrapCallback(callback));
                break;
            case 12:
                upgrade(params, wrapCallback(callback));
                break;
            case 13:
                biometricsOpen(params, wrapCallback(callback));
                break;
            case 14:
                pay3dsAuth(params, wrapCallback(callback));
                break;
            case 15:
                nopassSign(params, wrapCallback(callback));
                break;
            case 16:
                openResultPage(params, wrapCallback(callback));
                break;
            case 17:
                biometricsOpenLegacy(params, wrapCallback(callback));
                break;
            case 18:
                biometricsOpenSecondary(params, wrapCallback(callback));
                break;
            case 19:
                openUnionPayPage(params, wrapCallback(callback));
                break;
            case 20:
                onlyCallTaxi(params, wrapCallback(callback));
                break;
            case 21:
                behalf(params, wrapCallback(callback));
                break;
            case 22:
                share(params, wrapCallback(callback));
                break;
            case 23:
                changeDiscount(params, wrapCallback(callback));
                break;
            case 24:
                lianlian3ds(params, wrapCallback(callback));
                break;
            case 25:
                bindCardManage(params, wrapCallback(callback));
                break;
            default:
                break;
        }
    }

    /**
     * open unionpay page.
     * @param params params.
     * @param callback callback.
     */
    public void openUnionPayPage(Map<String, Object> params, ResultCallback callback){
        PayLogUtils.warn("HummerPay", "PayMethod", "default method [openUnionPayPage] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * Whether pkg is installed. GET_UNINSTALLED_PACKAGES also matches packages that were
     * uninstalled but kept their data, so FLAG_INSTALLED is checked too. A lookup failure is
     * logged under tag.
     */
    protected final boolean isPackageInstalled(String pkg, String tag) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            PayLogUtils.error("HummerPay", tag, pkg + " not install");
        }
        return info != null && (info.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
    }

    /**
     * Final so every subclass converts results the same way: code, message and data are copied
     * into a PayResponse. A null PayCallback swallows the result.
     */
    public final ResultCallback wrapCallback(final PayCallback payCallback) {
        return new ResultCallback() {
            @Override
            public void onResult(int resultCode, String message, Map<String, Object> extraData) {
                PayResponse response = new PayResponse();
                response.code = resultCode;
                response.message = message;
                response.data = extraData;
                if (payCallback != null) {
                    payCallback.onResult(response);
                }
            }
        };
    }
}
