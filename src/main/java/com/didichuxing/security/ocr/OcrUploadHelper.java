/*
 * Builds and sends the OCR upload requests for a card-capture flow, then turns the server's reply
 * codes into result-page, dialog or fragment states. Each captured frame is compressed,
 * watermarked through OneSdkManager.submitDarkMarkFrame and encrypted with a per-upload key, and
 * the finished parameter map goes to an IUploadRequestBodyCallback. When the last card completes,
 * submitOcrData posts the collected card names, and createOcrCallback parses the reply, decrypting
 * it with requestKey when interface encryption is on. handleErrorCode routes reply codes; some of
 * its branches query vehicle rules or VIN analysis through OcrService before calling back into the
 * shared OcrBusinessStrategy. All page output goes through one UploadResultPageController, whose
 * methods do nothing until setResultPage supplies a real one.
 */
package com.didichuxing.security.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.UploadParamDataJson;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.http.SystemParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.alphaonesdk.databean.bankcard.BankcardResultBean;
import com.didichuxing.alphaonesdk.databean.bankcard.bankcardinner.BankcardDetectBean;
import com.didichuxing.alphaonesdk.databean.doorgod.DoorGodResultBean;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodScreenBean;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didi.safety.onesdk.util.FileUtils;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.ocr.bankcard.BankcardHelper;
import com.didichuxing.security.ocr.doorgod.UploadResultPageController;
import com.didichuxing.security.ocr.doorgod.model.DoorGodResponse;
import com.didichuxing.security.ocr.doorgod.model.DoorGodRpcCallback;
import com.didichuxing.security.ocr.doorgod.model.DoorGodUploadRespResult;
import com.didichuxing.security.ocr.doorgod.model.VinAnalysisRequestBody;
import com.didichuxing.security.ocr.doorgod.model.VinAnalysisRespResult;
import com.didichuxing.security.ocr.doorgod.model.X1RuleCheckRequestBody;
import com.didichuxing.security.ocr.doorgod.model.X1RuleCheckRespResult;
import com.didichuxing.security.ocr.doorgod.ui.DoorGodFailedFragment;
import com.didichuxing.security.ocr.eid.model.EidUploadDataJson;
import com.didichuxing.security.ocr.utils.CardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the upload state for one OcrBusinessStrategy and carries out each upload step for it.
 * Every UI, navigation and error outcome is handed back to that strategy or to its
 * DetectController, so the helper itself keeps only the flags, keys and cached views declared
 * below.
 */
public class OcrUploadHelper {

    /**
     * submitOcrData sets this to true, and within this class only resetUploadState sets it back to
     * false. While it is true, onCardCompleted will not start a second submission, even after the
     * last card completes.
     */
    public boolean                     uploading = false;
    /**
     * Holds the last server or rule-check code that a branch of handleErrorCode or a rule-check
     * callback handled, and resetUploadState sets it back to 0. The dialog-only branch for 200026,
     * 200027, 200028 and 200030 leaves it unchanged.
     */
    public int                         errorCode;
    /**
     * getResultPage creates this lazily as a controller whose methods do nothing, unless
     * setResultPage supplies a real one first.
     */
    public UploadResultPageController  resultPage = null;
    /**
     * Size in megabytes of the encrypted best image from the last uploadMarkedImage call, rounded
     * to two decimals and read through getUploadSize.
     */
    public double                      uploadSizeMb;
    /**
     * buildEncryptedRequest generates this key for the encrypted OCR query. decryptResult needs
     * the same key to read the enRes field, so the request must be built before its reply is
     * decrypted.
     */
    public byte[]                      requestKey = null;
    /**
     * encryptParams sets this to the key used for the last encrypted upload body, and
     * getResponseKey exposes it.
     */
    public byte[]                      responseKey = null;
    /**
     * showHelpEntry inflates this help view once and reuses it afterwards; later calls replace
     * only its click listener.
     */
    public View                        helpView;
    /**
     * Shared strategy that owns the detect controller, guide result, SDK params and the card-name
     * list, and receives every error, restart and next-card call.
     */
    public OcrBusinessStrategy         strategy;
    public OcrUploadHelper(OcrBusinessStrategy strategy){
        this.strategy = strategy;
    }

    /**
     * Records the finished card and decides whether the whole set is done. The card name is added
     * to backupCardNames on every call, before the check, so names build up across cards.
     * Submission starts only when no upload is running and the current index has reached the last
     * card. With three cards, index 2 >= 3 - 1 submits and index 1 does not. Returns true only
     * when submitOcrData was started.
     */
    public boolean onCardCompleted(JSONObject requestParam) {
        reportBluetoothScene();
        strategy.backupCardNames.add(getDetectController().getCurrentCard().cardName);
        boolean ret = !uploading && getDetectController().getCurrentIndex() >= getGuideResult().cards.size() - 1;
        if (ret) {
            submitOcrData();
            return true;
        }
        return false;
    }

    /**
     * 处理上传返回的错误码，已处理时返回true
     *
     */
    public boolean handleErrorCode(final int code, final String errorMessage, final JSONObject resultJson) {
        // Starts as handled, and only the final else branch sets it to false, so the caller can
        // apply its own handling to codes not listed here.
        boolean ret = true;
        // Each branch below that reads the payload parses resultJson into DoorGodUploadRespResult
        // when it is present, and otherwise uses an empty result. Fields such as title or
        // assistantUrl may therefore be null or default, and reading them does not throw.
        if (100004 == code) {
            // 证件信息错误
            errorCode = code;
            final DoorGodUploadRespResult uploadRespResult;
            if (resultJson != null) {
                uploadRespResult = parseUploadResult(resultJson);
            } else {
                uploadRespResult = new DoorGodUploadRespResult();
            }

            // Album mode offers only a retake action, and this branch neither finishes detection
            // nor shows the help entry. The camera path below offers skip on the left, which exits
            // with the error, and reselect on the right, which restarts detection.
            if (CardUtil.isAlbumUploadTypeset(getDetectController().getCurrentCard())){
                // 相册录入模式下，不支持跳过按钮
                getResultPage().setSingleButtonMode();
                // An empty server message falls back to the localized "ensure info clear" text,
                // and bugFieldTips is rendered as HTML below the title.
                getResultPage().setTitle(TextUtils.isEmpty(errorMessage) ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_ensure_info_clear) : errorMessage);
                getResultPage().setMessage(HtmlUtils.fromHtml(uploadRespResult.bugFieldTips));
                setLeftAction(new Runnable() {
                    @Override
                    public void run() {
                        getDetectController().getBuryPoint().reportRetakeClick(code);
                        strategy.restartDetect();
                    }
                });
            } else {
                getResultPage().setButtonsEnabled(true);
                getResultPage().setTitle(TextUtils.isEmpty(errorMessage) ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_ensure_info_clear) : errorMessage);
                getResultPage().setMessage(HtmlUtils.fromHtml(uploadRespResult.bugFieldTips));
                // 左侧跳过按钮
                setTitleRes(R.string.safety_onesdk_skip);
                setLeftAction(new Runnable() {
                    @Override
                    public void run() {
                        getDetectController().getBuryPoint().reportExitClick(code);
                        strategy.dispatchError(new OneSdkError(code, errorMessage), resultJson);
                    }
                });
                // The right button text comes from the strategy's reselect hint resource, so the
                // strategy decides the wording.
                setSubtitleRes(strategy.getReselectHintRes());
                setRightAction(new Runnable() {
                    @Override
                    public void run() {
                        getDetectController().getBuryPoint().reportRetakeClick(code);
                        strategy.restartDetect();
                    }
                });

                // 显示帮助入口
                if (uploadRespResult.showAssistant && !TextUtils.isEmpty(uploadRespResult.assistantUrl)) {
                    // The help entry is shown only when the server asks for it and also gives a
                    // URL. Otherwise the help view is removed, so a view left from an earlier
                    // error does not stay on the page.
                    showHelpEntry(code, uploadRespResult.assistantUrl, errorMessage);
                } else {
                    clearResultPage();
                }
                // Detection is finished only after the buttons and help entry are set, so the page
                // is complete when capture stops.
                getDetectController().finishDetect();
            }

        } else if (100005 == code) {
            // 显示失败页面
            errorCode = code;
            final DoorGodUploadRespResult uploadRespResult;
            if (resultJson != null) {
                uploadRespResult = parseUploadResult(resultJson);
            } else {
                uploadRespResult = new DoorGodUploadRespResult();
            }
            clearResultPage();
            // The server's title and body go to the failed fragment. With an empty parsed result,
            // both are null.
            showFailedFragment(code, errorMessage, uploadRespResult.title, uploadRespResult.body);

        } else if (100006 == code) {
            // 让用户确认车辆信息
            errorCode = code;
            final DoorGodUploadRespResult uploadRespResult;
            if (resultJson != null) {
                uploadRespResult = parseUploadResult(resultJson);
            } else {
                uploadRespResult = new DoorGodUploadRespResult();
            }

            // An empty server title falls back to the localized confirmation text.
            // showCarInfoConfirm sets the buttons later, after detection has finished.
            getResultPage().setTitle(TextUtils.isEmpty(uploadRespResult.title) ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_confirm_text_x1) : uploadRespResult.title);
            getResultPage().setButtonsEnabled(true);

            // 显示帮助入口
            if (uploadRespResult.showAssistant && !TextUtils.isEmpty(uploadRespResult.assistantUrl)) {
                showHelpEntry(code, uploadRespResult.assistantUrl, errorMessage);
            } else {
                clearResultPage();
            }
            getDetectController().finishDetect();
            showCarInfoConfirm(code, uploadRespResult);

        } else if (100017 == code) {
            // 查询车型规则校验结果
            errorCode = code;
            final DoorGodUploadRespResult uploadRespResult;
            if (resultJson != null) {
                uploadRespResult = parseUploadResult(resultJson);
            } else {
                uploadRespResult = new DoorGodUploadRespResult();
            }

            // 显示帮助入口
            if (uploadRespResult.showAssistant && !TextUtils.isEmpty(uploadRespResult.assistantUrl)) {
                showHelpEntry(code, uploadRespResult.assistantUrl, errorMessage);
            } else {
                clearResultPage();
            }
            // No page text is set here. showCheckResult runs the rule query and fills the page
            // from its answer.
            showCheckResult(code, uploadRespResult);

        } else if (100012 == code) {
            // 提示添加新车辆
            errorCode = code;
            final DoorGodUploadRespResult uploadRespResult;
            if (resultJson != null) {
                uploadRespResult = parseUploadResult(resultJson);
            } else {
                uploadRespResult = new DoorGodUploadRespResult();
            }
            // The left button is hidden, so the only action left is adding a new vehicle, which
            // exits the flow with the original code and message.
            getResultPage().setTitle(uploadRespResult.title);

            getResultPage().setRightText(OneSdkManager.getLocalizedString(R.string.safety_onesdk_add_new_car));
            getResultPage().setRightClick(new Runnable() {
                @Override public void run() {
                    getDetectController().getBuryPoint().reportExitClick(code);
                    strategy.dispatchError(new OneSdkError(code, errorMessage), null);
                }
            });
            getResultPage().setLeftButtonVisible(false);
            // 显示帮助入口
            if (uploadRespResult.showAssistant && !TextUtils.isEmpty(uploadRespResult.assistantUrl)) {
                showHelpEntry(code, uploadRespResult.assistantUrl, errorMessage);
            } else {
                clearResultPage();
            }
            getDetectController().finishDetect();

        } else if (200026 == code || 200027 == code || 200028 == code || 200030 == code) {

            // 弹窗提示，可重新检测
            getDetectController().getDialog().showUploadIknowDialog(code, errorMessage,
                    new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override public void onClick() {
                            getDetectController().setBackEnabled(true);
                        }
                    }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override public void onClick() {
                            getDetectController().retryDetect();
                        }
                    });
        } else if (200029 == code || 200031 == code ||
                200032 == code || 200033 == code) {
            // These codes record errorCode but otherwise offer the same two actions as the dialog
            // branch above.
            errorCode = code;
            final DoorGodUploadRespResult uploadRespResult;
            if (resultJson != null) {
                uploadRespResult = parseUploadResult(resultJson);
            } else {
                uploadRespResult = new DoorGodUploadRespResult();
            }

            // With a tip image URL, the result page shows the tip page with the same two actions.
            // Without one, the same dialog as the previous branch is used.
            if (!TextUtils.isEmpty(uploadRespResult.tipImgUrl)) {
                // 显示提示图页面
                    getResultPage().showTipPage(uploadRespResult.tipImgUrl, errorMessage, new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        getDetectController().setBackEnabled(true);
                    }
                }, new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        getDetectController().retryDetect();
                    }
                });
            } else {
                // 显示系统风格弹窗
                getDetectController().getDialog().showUploadIknowDialog(code, errorMessage,
                        new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override public void onClick() {
                                getDetectController().setBackEnabled(true);
                            }
                        }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override public void onClick() {
                                getDetectController().retryDetect();
                            }
                        });
            }
        } else if (100014 == code || 100013 == code) {
            // 显示失败页面
            errorCode = code;
            clearResultPage();
            // No server payload is read for these codes. The failed fragment gets an empty title
            // and the message as its description.
            showFailedFragment(code, errorMessage, "", errorMessage);
        } else {
            // Codes not listed here are left to the caller, which receives false.
            ret = false;
        }
        return ret;
    }

    /**
     * 确认车辆信息是否正确
     */
    public final void showCarInfoConfirm(int code, DoorGodUploadRespResult uploadRespResult) {
        // The left button ("info error") runs a VIN analysis through LeftAction, and the right
        // button ("info correct") runs the rule check through RightAction. Both get the same
        // uploadRespResult object, so a later right click queries with any brandId and seriesId
        // updated by a successful VIN analysis.
        setTitleRes(R.string.safety_onesdk_info_error);
        setSubtitleRes(R.string.safety_onesdk_info_correct);
        getResultPage().setMessage(HtmlUtils.fromHtml(uploadRespResult.carInfo));
        // The same loading instance goes to both actions, so either one can show and hide it.
        DiSafetyLoading loading = getDetectController().getLoading();
        setLeftAction(new LeftAction(loading, uploadRespResult));
        setRightAction(new RightAction(uploadRespResult, loading));
    }

    /**
     * 显示失败页面
     */
    public final void showFailedFragment(final int code, final String errorMessage, String failMessage, final String errorDesc) {
        // The fragment takes its color from the current card's viewColor. Its two callbacks either
        // exit with the given code and message or restart detection; the fragment itself only
        // reports which one the user picked.
        DoorGodFailedFragment fragment = DoorGodFailedFragment.newInstance(failMessage, errorDesc,
                getDetectController().getCurrentCard().viewColor);
        fragment.callback = new DoorGodFailedFragment.Callback() {
            @Override public void onIknow() {
                getDetectController().getBuryPoint().reportExitClick(code);
                strategy.dispatchError(new OneSdkError(code, errorMessage), null);
            }

            @Override public void onRecapture() {
                getDetectController().getBuryPoint().reportRetakeClick(code);
                strategy.restartDetect();
            }
        };
        getDetectController().showFragment(fragment);
    }

    /**
     * Passing null removes any help entry from the result page.
     */
    public final void clearResultPage() {
        getResultPage().setHelpView(null);
    }

    /**
     * 获取识别卡证组件
     */
    public final DetectController getDetectController() {
        // Resolved through the strategy on each call and not cached, so it follows whatever
        // controller the detect strategy currently holds.
        return strategy.getDetectStrategy().getController();
    }

    public final DetectStrategy getDetectStrategy() {
        return strategy.getDetectStrategy();
    }

    public final GuideResponseResult getGuideResult(){
        return strategy.getGuideResult();
    }

    /**
     * Lazily creates a controller whose overrides do nothing and whose isDefaultPage returns true.
     * Until setResultPage installs another controller, every title, message, button and tip-page
     * call in this class has no visible effect, and setHelpView returns null.
     */
    public UploadResultPageController getResultPage() {
        if (resultPage == null) {
            resultPage = new UploadResultPageController() {

                @Override public boolean isDefaultPage() {
                    return true;
                }

                @Override public View setHelpView(View view) {
                    return null;
                }

                @Override public void setRightClick(Runnable r) {

                }

                @Override public void setTitle(String title) {

                }

                @Override public void setSingleButtonMode() {

                }

                @Override public void setLeftText(String title) {

                }

                @Override public void setButtonsVisible(boolean show) {

                }

                @Override public void setLeftClick(Runnable r) {

                }

                @Override public void setLeftButtonVisible(boolean show) {

                }

                @Override public void setMessage(CharSequence message) {

                }

                @Override public void setRightText(String title) {

                }

                @Override public void showTipPage(String imgUrl, String message, View.OnClickListener retake, View.OnClickListener reUpload) {

                }

                @Override public void setButtonsEnabled(boolean isEnable) {

                }
            };
        }
        return resultPage;
    }

    /**
     * Sets the left button text from a string resource, localized through OneSdkManager.
     */
    public final void setTitleRes(@StringRes int title) {
        getResultPage().setLeftText(OneSdkManager.getLocalizedString(title));
    }

    /**
     * Sets the right button text from a string resource, localized through OneSdkManager.
     */
    public final void setSubtitleRes(@StringRes int title) {
        getResultPage().setRightText(OneSdkManager.getLocalizedString(title));
    }

    public final void setLeftAction(Runnable runnable) {
        getResultPage().setLeftClick(runnable);
    }

    public final void setRightAction(Runnable runnable) {
        getResultPage().setRightClick(runnable);
    }

    /**
     * 查询车型规则
     */
    public final void queryX1RuleCheck(String brandId, String seriesId,
                                          DoorGodRpcCallback<DoorGodResponse<X1RuleCheckRespResult>, X1RuleCheckRespResult> callback) {
        // 请求参数DataJson
        X1RuleCheckRequestBody.DataJson dataJson = new X1RuleCheckRequestBody.DataJson();
        dataJson.brandId = brandId;
        dataJson.seriesId = seriesId;

        // 请求参数
        X1RuleCheckRequestBody requestBody = new X1RuleCheckRequestBody();
        requestBody.bizCode = getOneSdkParam().bizCode;
        requestBody.oneId = getOneSdkParam().oneId;
        requestBody.token = getOneSdkParam().token;
        requestBody.dataJson = GsonUtils.toJsonOption(dataJson, true);

        // 查询车型规则
        new RpcServiceFactory(OneSdkManager.getAppContext()).newRpcService(OcrService.class, OneSdkManager.getBaseUrl())
                .checkX1Rule(JsonUtils.toJsonMap(requestBody), getApiVersionParamsMap(), callback);
    }

    /**
     * 车型校验信息结果展示，主要针对新增提示错误信息展示
     * @param code  错误码
     * @param uploadRespResult 上传返回结果
     */
    public final void showCheckResult(final int code, final DoorGodUploadRespResult uploadRespResult) {
        // 重新查询车型规则
        setRightAction(new Runnable() {
            @Override public void run() {
                getDetectController().getBuryPoint().reportRuleRecheck();
                showCheckResult(code, uploadRespResult);
            }
        });

        // One loading instance covers this query and any repeat of it started from the right
        // button.
        final DiSafetyLoading loading = getDetectController().getLoading();
        // 显示加载，查询车型规则
        loading.show();
        // This start time is paired with the end time in reportRuleCheckResult, so both outcomes
        // report how long the query took.
        final long checkStartTime = System.currentTimeMillis();
        // 1、通过brandid、seriesid查询车型校验是否过规则
        queryX1RuleCheck(uploadRespResult.brandId, uploadRespResult.seriesId,
                new DoorGodRpcCallback<DoorGodResponse<X1RuleCheckRespResult>, X1RuleCheckRespResult>() {
                    @Override public void onBizError(final int code, final String errorMessage) {
                        loading.dismiss();
                        getDetectController().getBuryPoint().reportRuleCheckResult(code, errorMessage, checkStartTime, System.currentTimeMillis());

                        // 过规则校验失败
                        String title = "";
                        String desc = "";
                        // result is read from the callback itself. When it is absent, title and
                        // desc stay empty and the localized defaults below are used.
                        if (result != null) {
                            title = ((X1RuleCheckRespResult) result).title;
                            desc = ((X1RuleCheckRespResult) result).body;
                        }

                        // Rule rejected: the left button exits with the code, and the right button
                        // restarts detection so the user can reselect.
                        if (100009 == code) {
                            // 不过规则校验
                            errorCode = code;
                            getResultPage().setTitle(TextUtils.isEmpty(title) ?
                                    OneSdkManager.getLocalizedString(R.string.safety_onesdk_title_not_match_rule) : title);
                            getResultPage().setMessage(HtmlUtils.fromHtml(desc));
                            setTitleRes(R.string.safety_onesdk_change_car_bind);
                            setLeftAction(new Runnable() {
                                @Override
                                public void run() {
                                    getDetectController().getBuryPoint().reportExitClick(code);
                                    strategy.dispatchError(new OneSdkError(code, errorMessage), null);
                                }
                            });
                            setSubtitleRes(strategy.getReselectHintRes());
                            setRightAction(new Runnable() {
                                @Override
                                public void run() {
                                    getDetectController().getBuryPoint().reportRetakeClick(code);
                                    strategy.restartDetect();
                                }
                            });
                            getResultPage().setButtonsEnabled(true);
                            getResultPage().setButtonsVisible(true);
                            if (uploadRespResult.showAssistant && !TextUtils.isEmpty(uploadRespResult.assistantUrl)) {
                                showHelpEntry(code, uploadRespResult.assistantUrl, errorMessage);
                            } else {
                                clearResultPage();
                            }
                            getDetectController().finishDetect();
                       } else if (100010 == code) {
                            // 车型申诉中
                            errorCode = code;
                            getResultPage().setTitle(TextUtils.isEmpty(title) ?
                                    OneSdkManager.getLocalizedString(R.string.safety_onesdk_cartype_appealling) : title);
                            getResultPage().setMessage(HtmlUtils.fromHtml(desc));
                         setTitleRes(strategy.getReselectHintRes());
                            setLeftAction(new Runnable() {
                                @Override
                                public void run() {
                                    getDetectController().getBuryPoint().reportRetakeClick(code);
                                    strategy.restartDetect();
                                }
                            });
                            setSubtitleRes(R.string.safety_onesdk_continue_register);
                            setRightAction(new Runnable() {
                                @Override
                                public void run() {
                                    getDetectController().getBuryPoint().reportExitClick(code);
                                    strategy.dispatchError(new OneSdkError(code, errorMessage), null);
                                }
                            });
                            getResultPage().setButtonsEnabled(true);
                            getResultPage().setButtonsVisible(true);
                            if (uploadRespResult.showAssistant && !TextUtils.isEmpty(uploadRespResult.assistantUrl)) {
                                showHelpEntry(code, uploadRespResult.assistantUrl, errorMessage);
                            } else {
                                clearResultPage();
                            }
                            getDetectController().finishDetect();

                       } else if (100011 == code) {
                           // 粉单车过级联车校验
                           errorCode = code;
                           getResultPage().setTitle(TextUtils.isEmpty(title) ?
                                   OneSdkManager.getLocalizedString(R.string.safety_onesdk_not_support_company_car) : title);
                           getResultPage().setMessage(HtmlUtils.fromHtml(desc));
                           getResultPage().setButtonsEnabled(false);
                           setTitleRes(strategy.getReselectHintRes());
                           setLeftAction(new Runnable() {
                               @Override
                               public void run() {
                                   getDetectController().getBuryPoint().reportRetakeClick(code);
                                   strategy.restartDetect();
                               }
                           });

                           setSubtitleRes(R.string.safety_onesdk_buy_car_joinin);
                           setRightAction(new Runnable() {
                               @Override
                               public void run() {
                                   getDetectController().getBuryPoint().reportExitClick(code);
                                   // 打开租车链接
                                   WebviewActUtils.openUrl(OneSdkManager.getAppContext(), ((X1RuleCheckRespResult) result).rentCarUrl);
                                   strategy.dispatchError(new OneSdkError(code, errorMessage), null);
                               }
                           });
                           getResultPage().setButtonsEnabled(true);
                           getResultPage().setButtonsVisible(true);
                           if (uploadRespResult.showAssistant && !TextUtils.isEmpty(uploadRespResult.assistantUrl)) {
                               showHelpEntry(code, uploadRespResult.assistantUrl, errorMessage);
                           } else {
                               clearResultPage();
                           }
                           getDetectController().finishDetect();

                       } else if (100008 == code || 100005 == code) {
                            // 更换车牌
                            errorCode = code;
                            showFailedFragment(code, errorMessage, title, desc);
                        } else {
                            strategy.notifyError(code, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(X1RuleCheckRespResult response) {
                        loading.dismiss();
                        // SUCCESS.code is reported with a null message before the strategy moves
                        // on to the next card with no result payload.
                        getDetectController().getBuryPoint().reportRuleCheckResult(OneSdkError.SUCCESS.code, null, checkStartTime, System.currentTimeMillis());

                        // 过规则校验成功
                        strategy.proceedToNextCard(null);
                    }
                });
    }

    /**
     * An empty url changes nothing; it does not even remove an existing help view.
     */
    public final void showHelpEntry(final int code, final String url, final String errorMessage) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The view is inflated with no parent and colored from the current card's themeColor on
        // the first call only, so a later card with a different color keeps the first tint.
        // df_theme_color is passed to parseColor as its default.
        if (helpView == null) {
            helpView = LayoutInflater.from(OneSdkManager.getAppContext()).inflate(R.layout.onesdk_god_help_layout, null);
            ImageView imgView = (ImageView) helpView.findViewById(R.id.onesdk_recruit_icon);
            imgView.setBackground(ViewColorUtils.createRectDrawable(getDetectController().getCurrentCard().viewColor.themeColor));
            TextView textView = (TextView) helpView.findViewById(R.id.onesdk_recruit_text);
            int defaultColor = OneSdkManager.getAppContext().getResources().getColor(R.color.df_theme_color);
            textView.setTextColor(ViewColorUtils.parseColor(getDetectController().getCurrentCard().viewColor.themeColor, defaultColor));
        }
        // The listener is replaced on every call, so a click reports, opens and exits with the
        // latest code, url and message.
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                getDetectController().getBuryPoint().reportHelpClick(code);

                if (OneSdkManager.getExtraInfo() == null) {
                    JSONObject jsonObject = JsonUtils.toJsonObject(getOneSdkParam());
                    if (jsonObject.has("bizType")) {
                        try {
                            jsonObject.put("bizType", getOneSdkParam().bizType.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Opening the help page also ends the flow with the current error.
                WebviewActUtils.openUrl(OneSdkManager.getAppContext(), url);
                strategy.dispatchError(new OneSdkError(code, errorMessage), null);
            }
        });
        getResultPage().setHelpView(helpView);
    }

    /**
     * A new map is built on each call, so a caller that changes it does not affect other requests.
     */
    public final Map<String, Object> getApiVersionParamsMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("apiVersion", "1.0.0");
        return map;
    }

    public final OneSdkParam getOneSdkParam(){
        return strategy.getSdkParam();
    }

    /**
     * Round-trips through the JSON string so that Gson maps the server fields onto
     * DoorGodUploadRespResult.
     */
    public final DoorGodUploadRespResult parseUploadResult(JSONObject resultJson) {
        return GsonUtils.fromJson(resultJson.toString(), DoorGodUploadRespResult.class);
    }

    /**
     * Maps a code to one of three groups by exact match. 100024 and 300001 give 1, and the
     * fourteen listed 1000xx and 2000xx codes give 2. Every other code gives 3. For example,
     * 200040 gives 2, and 200045 and 0 give 3.
     */
    public int classifyErrorCode(int code){
        switch (code){
            case 100024:
            case 300001:
                return 1;
            case 100015:
            case 100022:
            case 100028:
            case 200017:
            case 200018:
            case 200036:
            case 200037:
            case 200038:
            case 200039:
            case 200040:
            case 200041:
            case 200042:
            case 200043:
            case 200044:
                return 2;
            default:
                return 3;
        }
    }


    /**
     * Returns early if the controller or the current card is missing, before algoType is read.
     */
    public final void reportBluetoothScene(){
        if(getDetectController() == null || getDetectController().getCurrentCard() == null){
            return;
        }

        // Runs only when the current card's algoType is 12 and ApolloHolder.isInBluetoothList("1")
        // is true. The scan report is sent at once, while the collection call is posted to the
        // DiSafetyThreadManager work handler.
        if(12 == getDetectController().getCurrentCard().algoType
                && ApolloHolder.isInBluetoothList("1")){
            getDetectController().getBuryPoint().reportBluetoothScan(getOneSdkParam());
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override public void run() {
                    // Any Throwable from building the JSON or from SecurityWrapper.collect is
                    // caught and dropped inside the posted task.
                    try {
                        JSONObject data = new JSONObject();
                        data.put("bizcode", String.valueOf(getOneSdkParam().bizCode));
                        data.put("oneid", getOneSdkParam().oneId);
                        data.put("scene", "doorgod");
                        SecurityWrapper.collect("bluetooth", data.toString());
                    } catch (Throwable t) {
                    }
                }
            });
        }
    }

    /**
     * Builds the multipart parameter map for one card and passes it to
     * callback.onRequestBodyReady, or calls callback.onError if watermarking fails. index selects
     * the card in the guide result whose name goes into cardsImgCode.
     */
    public void uploadMarkedImage(final int index, final BusinessStrategy.IUploadRequestBodyCallback callback){
        final OcrDetectStrategy.CaptureData captureData = strategy.getDetectStrategy2().buildCaptureData();
        // For algoType 20 no image is sent. The body carries only the capture's resultText as
        // reqId and the card name, and the method returns before any compression or watermarking.
        if(CardUtil.isAlgoType20(getDetectController().getCurrentCard())){
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("oneId", getOneSdkParam().oneId);
            requestParams.put("bizCode", getOneSdkParam().bizCode);
            requestParams.put("token", getOneSdkParam().token);

            EidUploadDataJson dataJson = new EidUploadDataJson();
            dataJson.reqId = captureData.resultText;
            dataJson.cardsImgCode = getDetectController().getCurrentCard().cardName;
            requestParams.put("dataJson", GsonUtils.toJsonOption(dataJson, true));
            // encryptParams moves the plain fields into enReq under a fresh key. This branch has
            // no Img or video entries, so every entry is encrypted.
            if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())){
                Map<String, Object> resultParams = encryptParams(requestParams, Encrypter.generateKey());
                callback.onRequestBodyReady(resultParams);
            } else {
                callback.onRequestBodyReady(requestParams);
            }
            return;
        }

        // 加入水印
        byte[] outBytes = null;
        // Captures with hasBitmap are compressed with the strategy's image rotation applied, and
        // others are compressed without rotation. A failure on either path is printed and leaves
        // outBytes null.
        if(captureData.hasBitmap){
            try {
                outBytes = MarkPicHelper.compressRotatedBitmap(captureData.bitmap, strategy.getImageRotation());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {

            try {
                outBytes = MarkPicHelper.compressBitmap(captureData.bitmap);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // These final copies let the anonymous callback read the compressed bytes and the capture
        // data. requestParams is filled inside the callback.
        final byte[] markedBytes = outBytes;
        final OcrDetectStrategy.CaptureData finalCaptureData = captureData;
        final Map<String, Object> requestParams = new HashMap<>();

        // The compressed frame is sent for watermarking with the guide result's waterMarking
        // setting and a key JSON holding oneId under "ki". The request body is assembled only in
        // onWaterMarkReady, so callback.onRequestBodyReady is never reached before watermarking
        // answers.
        OneSdkManager.submitDarkMarkFrame(outBytes, getGuideResult().waterMarking, buildKeyJson(), new DarkMarkCallback() {
            @Override
            public void onError(OneSdkError error){
                callback.onError(error);
            }

            @Override
            public void onWaterMarkReady(WaterMarkResult result) {
                byte[] outEnBytes = null;
                byte[] enBytes = null;
                // One key per upload encrypts every attachment and the enReq fields, and the key
                // itself is sent in encrypted form as sc.
                final byte[] encryptSecretKey = Encrypter.generateKey();
                UploadParamDataJson dataJson = new UploadParamDataJson();
                // The card name comes from the guide result at index, not from the controller's
                // current card.
                dataJson.cardsImgCode = getGuideResult().cards.get(index).cardName;
                dataJson.mark = result.status;
                // uploadMode is 1 for captures with hasBitmap and 0 otherwise, and
                // albumUploadImgActualSize is set only in the first case.
                dataJson.uploadMode = finalCaptureData.hasBitmap ? 1 : 0;
                float picSizeMb = 0;

                if(finalCaptureData.detectResult != null){
                    // 门神检测结果
                    if(null != finalCaptureData.detectResult.doorGodResultBean){
                        DoorGodResultBean bean = finalCaptureData.detectResult.doorGodResultBean;
                        // Only the first detection box is sent, with its coordinates cast to int,
                        // so an x1 of 12.8 becomes 12.
                        if(bean.detection_result != null && bean.detection_result[0] != null){
                            dataJson.x1 = (int)bean.detection_result[0].x1;
                            dataJson.y1 = (int)bean.detection_result[0].y1;
                            dataJson.x2 = (int)bean.detection_result[0].x2;
                            dataJson.y2 = (int)bean.detection_result[0].y2;
                        }
                        // Scores are formatted with six decimals, so 0.87 becomes "0.870000".
                        dataJson.qscore = String.format(Locale.CHINA, "%.6f", bean.quality_result.prob_qualityCar);
                        dataJson.bscore = String.format(Locale.CHINA, "%.6f", bean.quality_result.prob_blurCar);
                        dataJson.rscore = String.format(Locale.CHINA, "%.6f", bean.quality_result.prob_reflectiveCar);
                        // Having fewer than two screen frames is reported, but the upload still
                        // goes ahead with whichever frames are present.
                        if(finalCaptureData.screenFrames == null || finalCaptureData.screenFrames.length < 2){
                            getDetectController().getBuryPoint().reportScreenFramesMissing();
                        }
                        if(finalCaptureData.screenFrames != null){
                            if(finalCaptureData.screenFrames.length >= 1){
                                if(finalCaptureData.screenFrames[0] != null){
                                    // Frame 0 becomes suspectImg1 with screen0 and license0, and
                                    // frame 1 becomes suspectImg2 with screen1 and license1. If
                                    // encryption returns null, the map entry is null.
                                    byte[] result1 = Encrypter.encryptBytes(finalCaptureData.screenFrames[0].getMarkedBytes(), encryptSecretKey);
                                    requestParams.put("suspectImg1", result1 != null ? new MultiSerializerForAccessSecurity.MemJpg(result1, "suspectImg1.jpg") : null);
                                    DoorGodScreenBean screenBean = finalCaptureData.screenFrames[0].detectResult.doorGodResultBean.screen_result;
                                    dataJson.screen0 = screenBean.screen_score;
                                    dataJson.license0 = screenBean.license_score;
                                }
                            }
                            if(finalCaptureData.screenFrames.length >= 2){
                                if(finalCaptureData.screenFrames[1] != null){
                                    byte[] result1 = Encrypter.encryptBytes(finalCaptureData.screenFrames[1].getMarkedBytes(), encryptSecretKey);
                                    requestParams.put("suspectImg2", result1 != null ? new MultiSerializerForAccessSecurity.MemJpg(result1, "suspectImg2.jpg") : null);
                                    DoorGodScreenBean screenBean = finalCaptureData.screenFrames[1].detectResult.doorGodResultBean.screen_result;
                                    dataJson.screen1 = screenBean.screen_score;
                                    dataJson.license1 = screenBean.license_score;
                                }
                            }
                        }
                        // 处理扫描线坐标信息
                        PhotoFrameConfig config = getDetectController().getPhotoFrameConfig();
                        if(config != null) {
                            int previewWidth = getDetectStrategy().getPreviewSize()[0];
                            int previewHeight = getDetectStrategy().getPreviewSize()[1];

                            float screenX2PreviewX = 0 == config.surfaceWidth ? 0 : (float) previewWidth / config.surfaceWidth;
                            float screenY2PreviewY = 0 == config.surfaceHeight ? 0 : (float) previewHeight / config.surfaceHeight;

                            dataJson.scan_x1 = config.frameLeft * screenX2PreviewX;
                            dataJson.scan_x2 = config.frameRight * screenX2PreviewX;
                            dataJson.scan_y1 = config.frameTop * screenY2PreviewY;
                            dataJson.scan_y2 = config.frameBottom * screenY2PreviewY;
                            dataJson.scale_x = (config.surfaceWidth - config.frameRight) * screenX2PreviewX;
                            dataJson.scale_y = (config.surfaceHeight - config.frameBottom) * screenY2PreviewY;
                        }
                    } else if(null != finalCaptureData.detectResult.bankcardResultBean){
                        BankcardResultBean bankcardResult = finalCaptureData.detectResult.bankcardResultBean;
                        // For bank cards, only the first detection from BankcardHelper is used,
                        // and qscore comes from the overall quality. No screen frames or scan
                        // coordinates are sent.
                        BankcardDetectBean detectBean = BankcardHelper.firstDetection(bankcardResult);
                        if(null != detectBean){
                            dataJson.x1 = (int) detectBean.x1;
                            dataJson.y1 = (int) detectBean.y1;
                            dataJson.x2 = (int) detectBean.x2;
                            dataJson.y2 = (int) detectBean.y2;
                            dataJson.qscore = String.format(Locale.CHINA, "%.6f", bankcardResult.quality);
                        }
                    }
                }
                // sc carries the encrypted form of the per-upload key generated above.
                dataJson.sc = Encrypter.encryptKey(encryptSecretKey);

                // 小视频
                if(finalCaptureData.files != null && !finalCaptureData.files.isEmpty()) {
                    File fileEncrypt = Encrypter.encryptFile(finalCaptureData.files.get(0), encryptSecretKey);
                    if(fileEncrypt != null) {
                        dataJson.videoMd5 = FileUtils.fileMd5(finalCaptureData.files.get(0));
                        requestParams.put("video1", fileEncrypt);
                    }
                }

                // 加密标记后的图片并计算大小
                enBytes = Encrypter.encryptBytes(markedBytes, encryptSecretKey);
                // Converts the encrypted size to MB, rounded half up to two decimals through a
                // decimal string: 1,100,000 bytes is about 1.049 MB and becomes 1.05. If
                // encryption returns null, the size stays 0.
                picSizeMb = enBytes != null ? enBytes.length / (1024 * 1024.0f) : picSizeMb;
                BigDecimal bigDecimal = new BigDecimal(Float.toString(picSizeMb)).setScale(2, RoundingMode.HALF_UP);
                uploadSizeMb = bigDecimal.doubleValue();
                if (finalCaptureData.hasBitmap) {
                    dataJson.albumUploadImgActualSize = uploadSizeMb;
                }
                dataJson.sourceType = getOneSdkParam().sourceType;
                // result.data is the watermarked image returned by submitDarkMarkFrame, encrypted
                // with the same key as the best image.
                outEnBytes = Encrypter.encryptBytes(result.data, encryptSecretKey);


                requestParams.put("oneId", getOneSdkParam().oneId);
                requestParams.put("bizCode", getOneSdkParam().bizCode);
                requestParams.put("token", getOneSdkParam().token);

                // A null encryption result becomes a null entry, not a missing key.
                requestParams.put("bestImg1", enBytes != null ? new MultiSerializerForAccessSecurity.MemJpg(enBytes, "bestImg1.jpg") : null);
                requestParams.put("watermarkImg1", outEnBytes != null ? new MultiSerializerForAccessSecurity.MemJpg(outEnBytes, "watermarkImg1.jpg") : null);
                requestParams.put("dataJson", GsonUtils.toJsonOption(dataJson, true));

                // 加密所有参数
                if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())){
                    Map<String, Object> resultParams = encryptParams(requestParams, encryptSecretKey);
                    callback.onRequestBodyReady(resultParams);
                } else {
                    callback.onRequestBodyReady(requestParams);
                }
            }
        });
    }

    /**
     * Builds the body for a low-quality frame. Unlike uploadMarkedImage it does no watermarking
     * and never goes through encryptParams, but the image is still encrypted and the key is sent
     * as sc.
     */
    public void uploadErrorPicture(final int index, final OcrDetectStrategy.ErrorPicData captureData, final BusinessStrategy.IUploadRequestBodyCallback callback, String imageType){
        final byte[] encryptSecretKey = Encrypter.generateKey();
        final Map<String, Object> requestParams = new HashMap<>();

        UploadParamDataJson dataJson = new UploadParamDataJson();
        dataJson.cardsImgCode = getGuideResult().cards.get(index).cardName;
        dataJson.sc = Encrypter.encryptKey(encryptSecretKey);


        byte[] outEnBytes = null;
        byte[] finalBytes=null;
        try {
            // Raw frame bytes are converted to JPEG with the frame size and then recompressed. Any
            // failure is passed to callback.onError and nothing is uploaded.
            finalBytes=ImageUtils.convertToJpeg(captureData.picBytes, captureData.width, captureData.height);
            Bitmap bitmap = BitmapFactory.decodeByteArray(finalBytes, 0, finalBytes.length);
            outEnBytes = MarkPicHelper.compressBitmap(bitmap);

        } catch (Throwable t) {
            t.printStackTrace();
            callback.onError(OneSdkError.PARSE_FAILED);
            return;
        }

        // outEnBytes is reused: it held the compressed JPEG and now holds that JPEG's encrypted
        // form.
        outEnBytes = Encrypter.encryptBytes(outEnBytes, encryptSecretKey);

        // Every score and box edge is stored as a string. A JSONException is only printed, and any
        // fields put before it stay in place.
        JSONObject fileInfo = new JSONObject();
        try {
            fileInfo.put("reflect", String.valueOf(captureData.reflectiveScore));
            fileInfo.put("quality", String.valueOf(captureData.qualityScore));
            fileInfo.put("blur", String.valueOf(captureData.blurScore));
            fileInfo.put("type", String.valueOf(captureData.picType));
            fileInfo.put("label", String.valueOf(captureData.qualityLabel));
            fileInfo.put("x1", String.valueOf(captureData.left));
            fileInfo.put("x2", String.valueOf(captureData.right));
            fileInfo.put("y1", String.valueOf(captureData.top));
            fileInfo.put("y2", String.valueOf(captureData.bottom));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataJson.fileInfo = fileInfo.toString();
        dataJson.fileType = "jpeg";
        // imageType is passed through unchanged as uploadTraceId.
        dataJson.uploadTraceId = imageType;

        requestParams.put("oneId", getOneSdkParam().oneId);
        requestParams.put("bizCode", getOneSdkParam().bizCode);
        requestParams.put("token", getOneSdkParam().token);

        requestParams.put("lowQualityFile1", new MultiSerializerForAccessSecurity.MemJpg(outEnBytes, "lowQualityFile1.jpg"));

        requestParams.put("dataJson", GsonUtils.toJsonOption(dataJson, true));
        callback.onRequestBodyReady(requestParams);
    }

    /**
     * Reads the whole file into memory, encrypts it with a fresh key and sends it as
     * lowQualityFile1.zip. A read failure reports PARSE_FAILED and sends nothing.
     */
    public void uploadZipFile(int index, File file, BusinessStrategy.IUploadRequestBodyCallback callback, String imageType)
    {
        byte[] bytes = null;
        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

            // Copies in 1024-byte chunks until read returns -1, and try-with-resources closes both
            // streams on every path.
            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }

            bytes = baos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(OneSdkError.PARSE_FAILED);
            return;
        }

        final byte[] encryptSecretKey = Encrypter.generateKey();
        final Map<String, Object> requestParams = new HashMap<>();

        UploadParamDataJson dataJson = new UploadParamDataJson();
        dataJson.cardsImgCode = getGuideResult().cards.get(index).cardName;
        dataJson.sc = Encrypter.encryptKey(encryptSecretKey);

        byte[] zipEncryBytes = Encrypter.encryptBytes(bytes, encryptSecretKey);

        // fileInfo is sent as an empty string for zip uploads.
        dataJson.fileInfo = "";
        dataJson.fileType = "zip";
        dataJson.uploadTraceId = imageType;

        requestParams.put("oneId", getOneSdkParam().oneId);
        requestParams.put("bizCode", getOneSdkParam().bizCode);
        requestParams.put("token", getOneSdkParam().token);

        requestParams.put("lowQualityFile1", new MultiSerializerForAccessSecurity.MemZip(zipEncryBytes, "lowQualityFile1.zip"));

        requestParams.put("dataJson", GsonUtils.toJsonOption(dataJson, true));

        callback.onRequestBodyReady(requestParams);
    }


    public int getErrorCode() {
        return errorCode;
    }

    public void setResultPage(UploadResultPageController resultPage) {
        this.resultPage = resultPage;
    }

    /**
     * Clears errorCode and the uploading flag so that onCardCompleted can submit again. The return
     * value is always false.
     */
    public boolean resetUploadState(final int code) {
        errorCode = 0;
        uploading = false;
        return false;
    }

    public double getUploadSize(){
        return uploadSizeMb;
    }

    public byte[] getResponseKey(){
        return responseKey;
    }

    /**
     * Marks the upload as running, shows the loading text and posts the collected card names. The
     * encrypted or plain endpoint is chosen by the same ApolloHolder check that decryptResult
     * uses, and both paths use a createOcrCallback built with this loading and start time.
     */
    public final void submitOcrData() {
        uploading = true;
        DiSafetyLoading loading = getDetectController().getLoading();

        // 服务调用
        loading.setText(OneSdkManager.getLocalizedString(R.string.safety_onesdk_in_uploading));
        loading.show();

        OcrService rpcService = new RpcServiceFactory(OneSdkManager.getAppContext()).newRpcService(OcrService.class, OneSdkManager.getBaseUrl());
        final long checkStartTime = System.currentTimeMillis();

        GetOcrParamDataJson dataJson = new GetOcrParamDataJson();
        // The strategy's own list object is assigned here. It is serialized before the request
        // goes out and cleared by the callback once a reply arrives.
        dataJson.cardArray = strategy.backupCardNames;

        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())){
            // 加密data
            Map<String, Object> requestParam = buildEncryptedRequest(dataJson);
            rpcService.getOcrEncrypt(requestParam,
                    getApiVersionParamsMap(),
                    createOcrCallback(loading, checkStartTime));
        } else {
            // 非加密请求
            rpcService.getOcrSdk(getOneSdkParam().oneId,
                    getOneSdkParam().bizCode,
                    getOneSdkParam().token,
                    GsonUtils.toJsonOption(dataJson, true),
                    getApiVersionParamsMap(),
                    createOcrCallback(loading, checkStartTime));
        }
    }

    /**
     * Wraps oneId, bizCode, token and the serialized dataJson into one JSON string, encrypts it as
     * enReq with a new requestKey, and sends that key in encrypted form as key. On any failure it
     * reports PARSE_FAILED, notifies the strategy and returns null.
     */
    public final Map<String, Object> buildEncryptedRequest(GetOcrParamDataJson dataJson) {
        try {
            Map<String, Object> map = new HashMap<>();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oneId", getOneSdkParam().oneId);
            jsonObject.put("bizCode", getOneSdkParam().bizCode);
            jsonObject.put("token", getOneSdkParam().token);
            jsonObject.put("dataJson", GsonUtils.toJsonOption(dataJson, true));
            // requestKey is replaced each time a request is built, so a reply must be decrypted
            // before another encrypted request is built.
            requestKey = Encrypter.generateKey();
            map.put("enReq", Encrypter.encryptString(jsonObject.toString(), requestKey));
            map.put("key", Encrypter.encryptKey(requestKey));
            return map;
        } catch (Throwable e) {
            getDetectController().getBuryPoint().reportOcrResult(OneSdkError.PARSE_FAILED.code, String.valueOf(e), System.currentTimeMillis(), System.currentTimeMillis());
            strategy.notifyError(OneSdkError.PARSE_FAILED.code, OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_net_exception));
        }
        return null;
    }

    /**
     * 解析返回的result，加密时先解密
     */
    public final JSONObject decryptResult(JSONObject dataObj) {
        // With encryption on, the result object's enRes string is decrypted with requestKey and
        // parsed. Any failure, including a missing result object, returns null. Without encryption
        // the plain result object is returned, or null if it is absent.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())) {
            try {
                String decrypted = Decrypter.decryptString(dataObj.optJSONObject("result").optString("enRes"), requestKey);
                return new JSONObject(decrypted);
            } catch (Throwable t) {
                return null;
            }
        }
        return dataObj.optJSONObject("result");
    }

    /**
     * Returns the oneId under "ki" for the watermark call, or "{}" if building the JSON throws.
     */
    public final String buildKeyJson() {
        try {
            JSONObject keyJson = new JSONObject();
            keyJson.put("ki", getOneSdkParam().oneId);
            return keyJson.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * Splits the parameters in place. Every key containing "Img" or "video" stays as its own part,
     * while all other entries are removed, serialized together and encrypted as enReq, and the key
     * is added in encrypted form. For example, oneId, bizCode, token and dataJson go into enReq,
     * while bestImg1, watermarkImg1, suspectImg1 and video1 stay. The same map object is returned,
     * and responseKey is set to secretKey.
     */
    public final Map<String, Object> encryptParams(Map<String, Object> requestParams, byte[] secretKey) {
        Map<String, Object> params = new HashMap<>();
        List<String> list = new ArrayList<>();
        // Keys are collected first and removed in a second loop, because removing entries inside
        // this entry loop would break the iteration.
        for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            if(entry.getKey().contains("Img") || entry.getKey().contains("video")){
                continue;
            }
            list.add(entry.getKey());
            params.put(entry.getKey(), entry.getValue());
        }

        // 删除原对象
        for (String key : list) {
            requestParams.remove(key);
        }
        // 加密图片和视频以外的参数
        requestParams.put("enReq", Encrypter.encryptString(JsonUtils.toJsonObject(params).toString(), secretKey));
        responseKey = secretKey;
        // 生成密钥key
        requestParams.put("key", Encrypter.encryptKey(secretKey));

        return requestParams;
    }

    /**
     * Returns a callback that hides the loading, checks that the SDK is ready, then turns the
     * reply into either strategy.notifyError or strategy.proceedToNextCard. The success flag
     * belongs to this callback instance and makes any second onSuccess call do nothing.
     */
    public final RpcService.Callback<String> createOcrCallback(final DiSafetyLoading loading, final long checkStartTime) {
        return new RpcService.Callback<String>() {
            boolean success = false;

            @Override
            public void onSuccess(String response) {
                if (success) {
                    return;
                }
                success = true;

                loading.dismiss();
                // If the SDK is no longer ready, STATE_ERROR is dispatched and the card names are
                // kept.
                if (!OneSdkManager.isReady()){
                    strategy.dispatchError(OneSdkError.STATE_ERROR, null);
                    return;
                }

                // Card names are cleared after the readiness check but before parsing, so a reply
                // that fails to parse still clears them.
                strategy.backupCardNames.clear();

                try {
                    JSONObject respObj = new JSONObject(response);
                    JSONObject dataObj = respObj.optJSONObject("data");

                    // A missing data object is reported as PARSE_FAILED with the localized
                    // network-exception message.
                    if (dataObj == null) {
                        OneSdkError error = OneSdkError.PARSE_FAILED;
                        getDetectController().getBuryPoint().reportOcrResult(error.code, null, checkStartTime, System.currentTimeMillis());
                        strategy.notifyError(error.code, OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception));
                        return;
                    }

                    // 获取错误码
                    int errorNo = dataObj.optInt("code");

                    getDetectController().getBuryPoint().reportOcrResult(errorNo, null, checkStartTime, System.currentTimeMillis());

                    String errorMessage = dataObj.optString("message");
                    // 解密
                    JSONObject resultJson = decryptResult(dataObj);

                    // Any code other than SUCCESS goes to notifyError with the server message, and
                    // the decrypted result is not used.
                    if (errorNo != OneSdkError.SUCCESS.code) {
                        strategy.notifyError(errorNo, errorMessage);
                        return;
                    }

                    // 回调上层
                    strategy.proceedToNextCard(resultJson);
                } catch (JSONException e) {
                    // Malformed JSON is reported with the exception text and the localized
                    // network-exception message.
                    OneSdkError error = OneSdkError.PARSE_FAILED;
                    getDetectController().getBuryPoint().reportOcrResult(error.code, String.valueOf(e), checkStartTime, System.currentTimeMillis());
                    strategy.notifyError(error.code, OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_net_exception));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures do not check the success flag. After the readiness check,
                // they report NETWORK_EXCEPTION with the exception text.
                loading.dismiss();
                if (!OneSdkManager.isReady()){
                    strategy.dispatchError(OneSdkError.STATE_ERROR, null);
                    return;
                }

                // 网络异常
                OneSdkError error = OneSdkError.NETWORK_EXCEPTION;
                getDetectController().getBuryPoint().reportOcrResult(error.code, String.valueOf(e), checkStartTime, System.currentTimeMillis());

                strategy.notifyError(error.code, error.message);
            }
        };
    }

    /**
     * Handles the "info error" click from showCarInfoConfirm by requesting a VIN analysis, then
     * refreshes the car info shown and the ids stored in uploadRespResult.
     */
    private class LeftAction implements Runnable {
        private final DiSafetyLoading           loading;
        private final DoorGodUploadRespResult   uploadRespResult;

        LeftAction(DiSafetyLoading loading, DoorGodUploadRespResult uploadRespResult) {
            this.loading = loading;
            this.uploadRespResult = uploadRespResult;
        }

        @Override public void run() {
            getDetectController().getBuryPoint().reportInfoErrorClick();
            loading.show();
            // A new RPC service is built for each click, and the loading shown above is hidden in
            // every callback branch.
            OcrService rpcService = new RpcServiceFactory(OneSdkManager.getAppContext()).newRpcService(OcrService.class, OneSdkManager.getBaseUrl());

            // 请求参数
            VinAnalysisRequestBody requestBody = new VinAnalysisRequestBody();
            requestBody.bizCode = getOneSdkParam().bizCode;
            requestBody.oneId = getOneSdkParam().oneId;
            requestBody.token = getOneSdkParam().token;
            // dataJson carries a freshly built SystemParam serialized to JSON.
            requestBody.dataJson = GsonUtils.toJsonOption(new SystemParam(), true);

            // 进行vin解析
            rpcService.analyzeVin(JsonUtils.toJsonMap(requestBody),
                    getApiVersionParamsMap(),
                    new DoorGodRpcCallback<DoorGodResponse<VinAnalysisRespResult>, VinAnalysisRespResult>() {
                        @Override
                        public void onRequestFailed(int code, String errorMessage) {
                            // Request failures notify the strategy, while business errors only
                            // hide the loading and leave the page unchanged.
                            loading.dismiss();
                            strategy.notifyError(code, errorMessage);
                        }

                        @Override
                        public void onBizError(int code, String errorMessage) {
                            loading.dismiss();
                        }

                        @Override
                        public void onSuccess(VinAnalysisRespResult vinResult) {
                            loading.dismiss();
                            // After a successful analysis the left button becomes "still info
                            // error", which restarts detection. The right button keeps its
                            // RightAction.
                            setTitleRes(R.string.safety_onesdk_still_info_error);
                            setLeftAction(new Runnable() {
                                @Override
                                public void run() {
                                    getDetectController().getBuryPoint().reportStillInfoErrorClick();
                                    strategy.restartDetect();
                                }
                            });

                            // A null result or an empty carInfo leaves the current message as it
                            // is. When a result exists, brandId and seriesId are copied even if
                            // empty, so the next rule check uses the analysed values.
                            if (vinResult != null) {
                                // 将最新的信息更新到返回结果
                                if (!TextUtils.isEmpty(vinResult.carInfo)) {
                                    getResultPage().setMessage(HtmlUtils.fromHtml(vinResult.carInfo));
                                }

                                // 更新brandid及seriesid
                                uploadRespResult.brandId = vinResult.brandId;
                                uploadRespResult.seriesId = vinResult.seriesId;
                            }
                        }
                    });
        }
    }

    /**
     * Handles the "info correct" click by running the rule check with the current brandId and
     * seriesId and mapping its codes much as showCheckResult does. None of these branches calls
     * setButtonsVisible, shows the help entry or finishes detection.
     */
    private class RightAction implements Runnable {
        private final DiSafetyLoading           loading;
        private final DoorGodUploadRespResult   uploadRespResult;

        RightAction(DoorGodUploadRespResult uploadRespResult, DiSafetyLoading loading) {
            this.uploadRespResult = uploadRespResult;
            this.loading = loading;
        }

        @Override public void run() {
            getDetectController().getBuryPoint().reportInfoCorrectClick();
            // The start time is taken after the loading is shown and paired with the end time in
            // reportRuleCheckResult.
            loading.show();
            // 1、通过brandid、seriesid查询车型校验是否过规则
            final long checkStartTime = System.currentTimeMillis();
            queryX1RuleCheck(uploadRespResult.brandId, uploadRespResult.seriesId,
                    new DoorGodRpcCallback<DoorGodResponse<X1RuleCheckRespResult>, X1RuleCheckRespResult>() {
                        @Override public void onBizError(final int code, final String errorMessage) {
                            loading.dismiss();
                            getDetectController().getBuryPoint().reportRuleCheckResult(code, errorMessage, checkStartTime, System.currentTimeMillis());

                            // 过规则校验失败
                            String title = "";
                            String desc = "";
                            // Title and body come from the callback's result when it is present;
                            // otherwise the localized defaults below are used.
                            if (result != null) {
                                title = ((X1RuleCheckRespResult) result).title;
                                desc = ((X1RuleCheckRespResult) result).body;
                            }

                            if (100009 == code) {
                                // 不过规则校验
                                errorCode = code;
                                getResultPage().setTitle(TextUtils.isEmpty(title) ?
                                        OneSdkManager.getLocalizedString(R.string.safety_onesdk_title_not_match_rule) : title);
                                getResultPage().setMessage(HtmlUtils.fromHtml(desc));
                                setTitleRes(R.string.safety_onesdk_change_car_bind);
                                setLeftAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().getBuryPoint().reportExitClick(code);
                                        strategy.dispatchError(new OneSdkError(code, errorMessage), null);
                                    }
                                });
                                setSubtitleRes(strategy.getReselectHintRes());
                                setRightAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().getBuryPoint().reportRetakeClick(code);
                                        strategy.restartDetect();
                                    }
                                });

                            } else if (100010 == code) {
                                // 车型申诉中
                                errorCode = code;
                                getResultPage().setTitle(TextUtils.isEmpty(title) ?
                                        OneSdkManager.getLocalizedString(R.string.safety_onesdk_cartype_appealling) : title);
                                getResultPage().setMessage(HtmlUtils.fromHtml(desc));
                                setTitleRes(strategy.getReselectHintRes());
                                setLeftAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().getBuryPoint().reportRetakeClick(code);
                                        strategy.restartDetect();
                                    }
                                });
                                setSubtitleRes(R.string.safety_onesdk_continue_register);
                                setRightAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().getBuryPoint().reportExitClick(code);
                                        strategy.dispatchError(new OneSdkError(code, errorMessage), null);
                                    }
                                });

                            } else if (100011 == code) {
                                // 粉单车过级联车校验
                                errorCode = code;
                                getResultPage().setTitle(TextUtils.isEmpty(title) ?
                                        OneSdkManager.getLocalizedString(R.string.safety_onesdk_not_support_company_car) : title);
                                getResultPage().setMessage(HtmlUtils.fromHtml(desc));
                                // The buttons are disabled and then enabled again once the new
                                // actions are set in this same branch.
                                getResultPage().setButtonsEnabled(false);
                                setTitleRes(strategy.getReselectHintRes());
                                setLeftAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().getBuryPoint().reportRetakeClick(code);
                                        strategy.restartDetect();
                                    }
                                });

                                setSubtitleRes(R.string.safety_onesdk_buy_car_joinin);
                                setRightAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().getBuryPoint().reportExitClick(code);
                                        // 打开租车链接
                                        WebviewActUtils.openUrl(OneSdkManager.getAppContext(), ((X1RuleCheckRespResult) result).rentCarUrl);
                                        strategy.dispatchError(new OneSdkError(code, errorMessage), null);
                                    }
                                });
                                getResultPage().setButtonsEnabled(true);

                            } else if (100008 == code || 100005 == code) {
                                // 更换车牌
                                errorCode = code;
                                // 100008 and 100005 show the failed fragment with the rule-check
                                // title and body, and any other code goes to notifyError.
                                showFailedFragment(code, errorMessage, title, desc);
                            } else {
                                strategy.notifyError(code, errorMessage);
                            }
                        }

                        // On success, the rule-check duration is reported and the strategy moves
                        // on to the next card with no result payload.
                        @Override public void onSuccess(X1RuleCheckRespResult response) {
                            loading.dismiss();
                            getDetectController().getBuryPoint().reportRuleCheckResult(OneSdkError.SUCCESS.code, null, checkStartTime, System.currentTimeMillis());

                            // 过规则校验成功
                            strategy.proceedToNextCard(null);
                        }
                    });
        }
    }

}
