/*
 * Runs the add-card flow for one view: it optionally fetches a public key, encrypts the card data,
 * builds risk info, and submits a sign request. Depending on the server's errNo, it then opens a
 * sign page, starts OCR verification, shows an error, or starts a countdown that polls for the
 * final bind result. Callbacks share state through fields. publicKey is written asynchronously by
 * fetchPublicKey and read by signCard. signResult is written by the sign response and read by
 * startPolling and pollSignStatus. validateParam should return true before signCard is called when
 * a key is required.
 */
package com.didi.payment.creditcard.global.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.CreditCardAddContract;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.PollResult;
import com.didi.payment.creditcard.global.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.global.model.bean.SignResult;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.utils.CardEncryption;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GlobalAddAccountPresenter implements CreditCardAddContract.IPresenter {

    private CreditCardAddContract.IView view;
    private CreditCardModel model;
    /**
     * Stays null until a getPublicKey call succeeds; it is overwritten even when errno is
     * non-zero.
     */
    private String publicKey;
    private long lastTimestamp; // 上次提交加卡的时间（初始为创建时间）
    /**
     * Written only by signCard, so submitVerifyCard reuses the value from the latest sign attempt,
     * or 0 if there has been none.
     */
    private long elapsedTime; //  用户操作时间
    private CountDownTimer countDownTimer;
    /**
     * Passed as the first argument to both getPublicKey and pollSignResult.
     */
    private int pollLimit = 150;
    /**
     * Holds the latest sign response; startPolling and pollSignStatus do nothing while it is null.
     */
    private SignResult signResult;
    /**
     * Recorded per submission so that trackSignStatus reports the bind type of the request being
     * answered.
     */
    private int bindType;

    public GlobalAddAccountPresenter(CreditCardAddContract.IView view) {
        this.view = view;
        this.model = new CreditCardModel(view.getContext());
        // Starting the clock here makes the first elapsedTime cover the time since the presenter
        // was created.
        lastTimestamp = System.currentTimeMillis();
    }

    /**
     * 启动轮询倒计时
     */
    @Override
    public void startPolling() {
        // pollingTimes and pollingFrequency are treated as seconds, because startPollCountdown
        // multiplies both by 1000.
        if (signResult == null) return;
        startPollCountdown(signResult.pollingTimes, signResult.pollingFrequency);
    }

    /**
     * 如果加卡时需要携带公钥参数，入口处先验证公钥参数
     *
     * @return false 公钥尚未获取（已发起请求），true 可以进入加卡
     */
    @Override
    public boolean validateParam(SignCardParam param) {
        // A null param counts as needing the key. Returning false after starting the request means
        // the caller must retry; true comes back only after onSuccess has stored a non-empty key.
        if (param == null || param.isPublicKeyRequired()) {
            if (TextUtils.isEmpty(publicKey)) {
                this.fetchPublicKey(param);
                return false;
            }
        }
        return true;
    }

    @Override
    public void submitVerifyCard(String number, String date, String cvv, int from, boolean isVendor, String key, SignCardParam param) {
        String encryptedKey = CardEncryption.getInstance().buildEncryptedKey(); // 加密字串
        String riskInfo = CardEncryption.getInstance().buildRiskInfo(view.getContext(), number, date, cvv, from, isVendor,
                key, elapsedTime, param);//生成风险控制校验信息
        // riskInfo goes in as encrypInfo and encryptedKey as encrypIV.
        verifyOcr(riskInfo, encryptedKey);
    }

    /**
     * 请求加卡公钥参数params
     */
    @Override
    public void fetchPublicKey(SignCardParam param) {
        if (param == null || param.isPublicKeyRequired()) {
            model.getPublicKey(pollLimit, new RpcService.Callback<PublicKeyInfo>() {
                @Override
                public void onSuccess(PublicKeyInfo result) {
                    if (result.errno != 0) {
                        view.showToast(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
                    }
                    // This runs after the errno check, so a failed response can still replace an
                    // earlier key.
                    publicKey = result.publicKey;
                }

                @Override
                public void onFailure(IOException e) {
                    view.showToast(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
                }
            });
        }
    }

    @Override
    public void signCard(String number, String date, String cvv, int from, int cardIndex, boolean isVendor, String key, SignCardParam param) {
        // Example: presenter created at 1000 ms and sign tapped at 31000 ms gives 30000 ms. The
        // reset below then measures the next attempt from this submission.
        elapsedTime = System.currentTimeMillis() - lastTimestamp; // 用户操作时间
        String encryptedKey = CardEncryption.getInstance().buildEncryptedKey(); // 加密字串
        // Encrypting with publicKey relies on validateParam having confirmed that a key is stored.
        String cardInfo = param.isPublicKeyRequired() ? CardEncryption.getInstance().encryptCard(publicKey, number, date, cvv)
                : CardEncryption.getInstance().buildBankCardInfo(number, date, cvv);
        String riskInfo = CardEncryption.getInstance().buildRiskInfo(view.getContext(), number, date, cvv, from, isVendor,
                key, elapsedTime, param);
        // Defaults to 5 unless param supplies a positive value; for example, bindType 0 gives 5
        // and bindType 3 gives 3.
        int bindType = 5;
        if (param != null && param.bindType > 0) {
            bindType = param.bindType;
        }
        submitSignRequest(cardInfo, riskInfo, encryptedKey, cardIndex, from, bindType, param.vendorType, param.isSupportOcrVerify);
        // Runs as soon as the request is enqueued, not when the response arrives.
        lastTimestamp = System.currentTimeMillis();
    }

    // -----------------------------------------------------------------------------------
    // 内部分割线
    // 加卡校验风险控制
    private void verifyOcr(String encrypInfo, String encrypIV) {
        view.showLoadingDialog(view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        model.ocrVerify(encrypInfo, encrypIV, new RpcService.Callback<OCRVerifyInfo>() {
            @Override
            public void onSuccess(OCRVerifyInfo result) {
                view.hideLoading();
                if (result == null) {
                    view.onOcrVerifyFailed(null);
                    return;
                }
                // errNo 0 reports success. Every other value, 10408 included, passes the result to
                // onOcrVerifyFailed so the view can read its fields. A null result or a network
                // failure passes null instead.
                switch (result.errNo) {
                    case 10408:
                        view.onOcrVerifyFailed(result);
                        break;
                    case 0:
                        view.onOcrVerifySuccess();
                        break;
                    default:
                        view.onOcrVerifyFailed(result);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.onOcrVerifyFailed(null);
            }
        });
    }

    // 向服务器发送加卡请求params
    private void submitSignRequest(String cardInfo, String encrypInfo, String encrypIV, int cardIndex, int from, int bindType, String vendorType, boolean support) {
        this.bindType = bindType;
        view.showProgressDialog(view.getContext().getString(R.string.one_payment_creditcard_global_net_querying));
        model.signCard(cardInfo, encrypInfo, encrypIV, cardIndex, from, bindType, vendorType, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                // Tracked before branching; only errNo 0 counts as success, regardless of how
                // later polling ends.
                trackSignStatus(result.errNo == 0);
                // Must be assigned before startPolling, which reads signResult for the poll count
                // and frequency.
                signResult = result;

                switch (result.errNo) {
                    case 0:
                        // With no sign URL, the loading dialog stays up during polling and is
                        // hidden by the poll result or by the countdown finishing. With a URL,
                        // loading is hidden and the sign page opens instead.
                        if (TextUtil.isEmpty(result.newSginUrl)) {
                            startPolling();
                        } else {
                            view.hideLoading();
                            view.openSignPage(result.newSginUrl, result.signParam, result.backUrl);
                        }
                        break;
                    case 10407:
                        view.hideLoading();
                        // support comes from param.isSupportOcrVerify; without it, the server
                        // message is only shown.
                        if (support) {
                            view.startOcrVerify();
                        } else {
                            view.showToast(result.errMsg);
                        }
                        break;
                    case 10608:
                        startPolling(); // 开始轮询绑卡结果
                        break;
                    case 100010:
                        view.hideLoading();
                        // The title, message and button texts all come from the server response.
                        view.showErrorDialog(result.dialogTitle, result.errMsg, result.dialogConfirmBtn, result.dialogCancelBtn);
                        break;
                    default:
                        view.hideLoading();
                        view.showToast(result.errMsg);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                trackSignStatus(false);
                view.hideLoading();
                view.showToast(view.getContext().getString(R.string.one_payment_creditcard_global_net_serverbusy));
            }
        });
    }

    // 轮询校验最终绑卡结果params
    private void pollSignStatus(int syncIndex) {
        // syncIndex is the number of seconds left in the countdown, or syncTimes on the final
        // poll.
        if (signResult == null) return;
        model.pollSignResult(pollLimit, signResult.cardIndex, syncIndex, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult result) {
                // Failed or non-zero responses are ignored, and the next timer tick simply polls
                // again.
                if (result == null || result.errNo != 0) return;
                // Status 1 ends in success and status 2 in failure. Any other status leaves the
                // countdown running. On failure, the view's own message wins over hint_msg when it
                // is non-empty.
                switch (result.sign_status) {
                    case 1:
                        view.hideLoading();
                        view.showToast(result.hint_msg);
                        view.onAddCardSuccess(signResult.cardIndex); // 通知绑卡成功
                        // Stops further ticks. The timer is set here because pollSignStatus is
                        // only called from its callbacks.
                        countDownTimer.cancel();
                        break;
                    case 2:
                        view.hideLoading();
                        if (!TextUtil.isEmpty(view.getSignFailedMessage())) {
                            view.showToast(view.getSignFailedMessage());
                        } else {
                            view.showToast(result.hint_msg);
                        }
                        countDownTimer.cancel();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                //do nothing
            }
        });
    }

    private void startPollCountdown(final int syncTimes, final int syncFrequency) {
        // Zero or negative settings from the server turn polling off and hide the loading
        // dialog.
        if (syncTimes <= 0 || syncFrequency <= 0) {
            view.hideLoading();
            return;
        }
        if (countDownTimer != null) {
            // Cancelling first keeps two countdowns from polling at the same time.
            countDownTimer.cancel();
        }
        // Example: syncTimes 30 and syncFrequency 3 give a 30000 ms timer ticking every 3000 ms. A
        // tick with 27000 ms remaining polls with syncIndex 27.
        countDownTimer = new CountDownTimer(syncTimes * 1000, syncFrequency * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pollSignStatus((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Loading is hidden when time runs out whatever the status, and one last poll is
                // sent; its response is still handled.
                view.hideLoading();
                pollSignStatus(syncTimes);
            }
        }.start();
    }

    private void trackSignStatus(boolean success) {
        GlobalOmegaUtils.trackAddCardAdd(view.getContext(), bindType, success ? 1 : 0);
    }
}
