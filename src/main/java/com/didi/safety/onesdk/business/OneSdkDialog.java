/*
 * Builds and shows the SDK's prompt dialogs on a host activity and, when business parameters are
 * present, sends tracking events for each one. Many public show methods fill a DialogParam with
 * localized texts and pass it to showNormalDialog (one button) or showTwoButtonDialog (two
 * buttons). Those two build a NormalDialog, route clicks by button id and fire an optional
 * DialogBuryCallback. The other methods go straight to OneSdkFaceNotifyDialog, NormalImageDialog
 * or an AlertDialog inflated from a layout, and none of them sends tracking events. All methods
 * read the instance's configuration fields, so the setters should run before any show call, and
 * every tracking event builds a fresh BuryPoint from businessParam when it fires.
 */
package com.didi.safety.onesdk.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.NormalDialog;
import com.didi.safety.onesdk.ui.NormalImageDialog;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

/**
 * The chained setters return this, so an instance can be configured in a single expression. The
 * configuration stays on the instance and applies to every later show call, not only to the next
 * one, so one instance can serve a whole page's dialogs.
 */
public class OneSdkDialog {

    /**
     * Host for every dialog built here. NormalDialog and NormalImageDialog are shown against it,
     * and OneSdkFaceNotifyDialog and the AlertDialog variants are constructed with it, so it must
     * be usable for showing windows whenever a show method is called.
     */
    public Activity activity;
    /**
     * When this is null, hasBusinessParam is false and the show methods that check it pass no
     * DialogBuryCallback, so those dialogs send no tracking events.
     */
    public BuryPoint.BusinessParam businessParam;
    /**
     * Runs right after a dialog is shown, but only on these paths: NormalDialog,
     * NormalImageDialog, showFaceNotifyDialogWithCallbacks and showStyledSpannableDialog. The
     * plain OneSdkFaceNotifyDialog methods and the AlertDialog methods never run it.
     */
    public Runnable showCallback;
    /**
     * Runs after each button click on the NormalDialog and NormalImageDialog paths and in
     * showFaceNotifyDialogWithCallbacks, always after the caller's listener.
     * showStyledSpannableDialog hands it to the dialog instead, and the remaining methods ignore
     * it.
     */
    public Runnable dismissCallback;

    /**
     * Packed color int used for button texts, theme color, highlight color and the extra line
     * built by colorizeMessage. It stays at the int default of 0 until setTextColor is called.
     */
    public int textColor;

    /**
     * Picks the upload or the capture wording for quit titles, continue labels and the
     * reselect/recapture label. showUploadIknowDialog and showReselectDialog also turn it into the
     * mode value 1 or 0 for reportErrorCodeWithMode.
     */
    public boolean reselectMode;

    public OneSdkDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * hasBusinessParam is checked when a show method is called, so this must be set before that
     * call for the dialog to get a tracking callback. Events of an already open dialog read the
     * field again each time they fire.
     */
    public OneSdkDialog setBusinessParam(BuryPoint.BusinessParam businessParam) {
        this.businessParam = businessParam;
        return this;
    }

    /**
     * Stored and run by the paths listed on the field; a later call replaces the previous runnable
     * for all later dialogs.
     */
    public OneSdkDialog setShowCallback(Runnable showCallback) {
        this.showCallback = showCallback;
        return this;
    }

    /**
     * Stored once for the instance, so a dialog already on screen uses whatever runnable the field
     * holds when its button is clicked.
     */
    public OneSdkDialog setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
        return this;
    }

    /**
     * Read when each dialog is built, so a dialog already shown keeps the color it got.
     */
    public OneSdkDialog setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * The labels that depend on this are chosen when the dialog is built. The mode in the show
     * events of showUploadIknowDialog and showReselectDialog is read when onShow runs, which is
     * right after showing.
     */
    public OneSdkDialog setReselectMode(boolean reselectMode) {
        this.reselectMode = reselectMode;
        return this;
    }

    /** The error code that the bury events of {@link #showDialog} report. */
    public int errorCode;

    /**
     * showDialog's tracking callback reads this field each time an event fires instead of copying
     * it at show time. Changing it while the dialog is open changes the code that
     * onErrorDialogConfirm sends.
     */
    public OneSdkDialog setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * The camera permission's dialog: the positive button goes to the settings, the other one,
     * labelled cancelText, gives up; a null action only closes the dialog.
     */
    public void showDialog(String title, String message, @Nullable final Runnable goSetting,
                           String cancelText, @Nullable final Runnable cancel) {
        // The positive label is the localized go-to-settings text. Each runnable is wrapped in a
        // listener that skips it when null, so the click then only reaches dismissCallback. With
        // business parameters, show sends onErrorDialogShow and reportErrorCode, confirm sends
        // onErrorDialogConfirm, and the cancel button sends no event.
        showTwoButtonParamDialog(title, message,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_go_setting), new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (goSetting != null) {
                            goSetting.run();
                        }
                    }
                }, cancelText, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (cancel != null) {
                            cancel.run();
                        }
                    }
                }, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(errorCode);
                        createBuryPoint().reportErrorCode(errorCode);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onErrorDialogConfirm(errorCode);
                    }

                    @Override
                    public void onNegative() {
                    }
                } : null);
    }

    /**
     * A new BuryPoint is built for each event instead of being cached, so each one carries the
     * businessParam the field holds at that moment.
     */
    public final BuryPoint createBuryPoint() {
        return new BuryPoint(businessParam);
    }

    /**
     * Most show methods that track events call this before building their DialogBuryCallback. When
     * it is false they pass null, and showNormalDialog and showTwoButtonDialog then skip every
     * tracking hook.
     */
    public final boolean hasBusinessParam() {
        return businessParam != null;
    }

    public final void showTwoButtonParamDialog(String title, String message,
                                          @Nullable String positiveText, @Nullable OneSdkFaceNotifyDialog.CustomClickListener posClickListener,
                                          @Nullable String negativeText, @Nullable OneSdkFaceNotifyDialog.CustomClickListener negClickListener,
                                          @Nullable DialogBuryCallback callback) {
        // dialogHeight keeps its default of 0 and contentView stays null. showTitledDialog is the
        // same except that it sets the height2 dimension resource.
        DialogParam param = new DialogParam();
        param.title = title;
        param.message = message;
        param.positiveText = positiveText;
        param.negativeText = negativeText;
        param.textColor = textColor;
        showTwoButtonDialog(param, posClickListener, negClickListener, callback);
    }

    // 带固定高度的双按钮弹窗
    public final void showTitledDialog(String title, String message,
                                       @Nullable String positiveText, @Nullable OneSdkFaceNotifyDialog.CustomClickListener posClickListener,
                                       @Nullable String negativeText, @Nullable OneSdkFaceNotifyDialog.CustomClickListener negClickListener,
                                       @Nullable DialogBuryCallback callback) {
        DialogParam param = new DialogParam();
        param.title = title;
        param.message = message;
        // Same height resource that showCustomDialog and showMoveCardDialog use.
        // showReselectDialog is the only caller of this method in the class.
        param.dialogHeight = R.dimen.safety_onesdk_dialog_height2;
        param.positiveText = positiveText;
        param.negativeText = negativeText;
        param.textColor = textColor;
        showTwoButtonDialog(param, posClickListener, negClickListener, callback);
    }

    // 单按钮弹窗
    public final void showSingleButtonDialog(String title, String message, @Nullable String positiveText,
                                             @Nullable OneSdkFaceNotifyDialog.CustomClickListener listener,
                                             @Nullable DialogBuryCallback callback) {
        // No negativeText is set, and showNormalDialog passes null as the second label anyway.
        // Most single-button error prompts below go through here, each with its own tracking
        // callback.
        DialogParam param = new DialogParam();
        param.title = title;
        param.message = message;
        param.positiveText = positiveText;
        param.textColor = textColor;
        showNormalDialog(param, listener, callback);
    }

    // 带固定高度的单按钮弹窗
    public final void showCustomDialog(String title, String message, @Nullable String positiveText,
                                       @Nullable OneSdkFaceNotifyDialog.CustomClickListener listener,
                                       @Nullable DialogBuryCallback callback) {
        DialogParam param = new DialogParam();
        param.title = title;
        param.message = message;
        param.positiveText = positiveText;
        // showDetectFailMessageDialog is the only caller of this fixed-height variant.
        // showMoveCardDialog builds the same parameters by hand.
        param.dialogHeight = R.dimen.safety_onesdk_dialog_height2;
        param.textColor = textColor;
        showNormalDialog(param, listener, callback);
    }

    /**
     * Builds a NormalDialog with only a confirm button. On confirm, the tracking onPositive runs
     * first, then the caller's listener, then dismissCallback. After showing, the tracking onShow
     * runs before showCallback.
     */
    public final void showNormalDialog(DialogParam param, @Nullable final OneSdkFaceNotifyDialog.CustomClickListener listener,
                                       @Nullable final DialogBuryCallback callback) {
        NormalDialog dialog = new NormalDialog();
        // contentView and dialogHeight are passed even when unset (null and 0). Among this
        // method's callers, only showNfcOpenDialog supplies a view.
        dialog.setContentView(param.contentView);
        dialog.setHeightRes(param.dialogHeight);
        // The fourth text is always null here, so a negativeText in the param is ignored by this
        // path.
        dialog.setTexts(param.title, param.message, param.positiveText, null);
        dialog.setThemeColor(param.textColor);
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm id triggers tracking and the listener. A click with any other
                // id still falls through to dismissCallback.
                if (R.id.confirm == view.getId()) {
                    if (callback != null) {
                        callback.onPositive();
                    }
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                // Runs for every click this listener receives and after the caller's listener, so
                // a dismissCallback that resets shared state sees the listener's effects already
                // applied.
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
        // The tag is the same for every single-button NormalDialog built here, whatever prompt it
        // shows.
        dialog.showDialog(activity, "detectPageSingleButtonDialog");
        // onShow runs as soon as showDialog returns, so tracking records the show before the
        // caller's showCallback runs.
        if (callback != null) {
            callback.onShow();
        }
        if (showCallback != null) {
            showCallback.run();
        }
    }

    /**
     * Same flow as showNormalDialog with a second button. Cancel fires the tracking onNegative
     * before the negative listener, and both buttons end in dismissCallback.
     */
    public final void showTwoButtonDialog(DialogParam param, @Nullable final OneSdkFaceNotifyDialog.CustomClickListener posListener,
                                          @Nullable final OneSdkFaceNotifyDialog.CustomClickListener negListener,
                                          @Nullable final DialogBuryCallback callback) {
        NormalDialog dialog = new NormalDialog();
        dialog.setContentView(param.contentView);
        dialog.setHeightRes(param.dialogHeight);
        // Both labels come from the param. Only the callers that set negativeText
        // (showMoveCardUploadDialog, showNfcOpenUploadDialog and the showTwoButtonParamDialog
        // users) pass a second label.
        dialog.setTexts(param.title, param.message, param.positiveText, param.negativeText);
        dialog.setThemeColor(param.textColor);
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buttons are matched by view id, so only views with R.id.confirm or R.id.cancel
                // reach tracking and listeners. Any other id goes straight to dismissCallback.
                if (R.id.confirm == view.getId()) {
                    if (callback != null) {
                        callback.onPositive();
                    }
                    if (posListener != null) {
                        posListener.onClick();
                    }
                } else if (R.id.cancel == view.getId()) {
                    if (callback != null) {
                        callback.onNegative();
                    }
                    if (negListener != null) {
                        negListener.onClick();
                    }
                }
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
        // Uses the same tag as showImageTwoButtonDialog, although that one builds a different
        // dialog class.
        dialog.showDialog(activity, "detectPageTwoButtonDialog");
        if (callback != null) {
            callback.onShow();
        }
        if (showCallback != null) {
            showCallback.run();
        }
    }

    /************************基本弹窗********************************/


    /**
     * 检测界面错误提示弹窗
     */
    public void showDetectFailMessageDialog(String msg, OneSdkFaceNotifyDialog.CustomClickListener listener) {

        // TextUtils.isEmpty treats null and zero-length text alike, so either falls back to the
        // localized detect-fail text. For example, msg = null shows detect_fail, while msg =
        // "Blurry" shows Blurry. Going through showCustomDialog gives the fixed height2 size.
        showCustomDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), !TextUtils.isEmpty(msg) ? msg : OneSdkManager.getLocalizedString(R.string.safety_onesdk_detect_fail),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        // On show, three events carry the bad-frame code, the last one with mode
                        // 0. Confirm sends only onDetectFailDialogConfirm, and the single button
                        // never reaches onNegative.
                        createBuryPoint().onErrorDialogShow(OneSdkError.BAD_FRAME_OVER_THRESHOLD.code);
                        createBuryPoint().onDetectFailDialogShow(OneSdkError.BAD_FRAME_OVER_THRESHOLD.code);
                        createBuryPoint().reportErrorCodeWithMode(OneSdkError.BAD_FRAME_OVER_THRESHOLD.code, 0);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onDetectFailDialogConfirm(OneSdkError.BAD_FRAME_OVER_THRESHOLD.code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    /**
     * 检测界面错误提示弹窗
     */
    public void showDetectFailTextDialog(String msg, OneSdkFaceNotifyDialog.CustomClickListener listener) {

        // Same texts, fallback and tracking as showDetectFailMessageDialog, but through
        // showSingleButtonDialog, so no fixed height is set.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), !TextUtils.isEmpty(msg) ? msg : OneSdkManager.getLocalizedString(R.string.safety_onesdk_detect_fail),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(OneSdkError.BAD_FRAME_OVER_THRESHOLD.code);
                        createBuryPoint().onDetectFailDialogShow(OneSdkError.BAD_FRAME_OVER_THRESHOLD.code);
                        createBuryPoint().reportErrorCodeWithMode(OneSdkError.BAD_FRAME_OVER_THRESHOLD.code, 0);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onDetectFailDialogConfirm(OneSdkError.BAD_FRAME_OVER_THRESHOLD.code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    /**
     * 检测界面错误提示弹窗
     */
    public void showDetectFailDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Always shows the localized detect-fail text and ignores any caller message. Its events
        // carry FRAME_MISSING instead of the bad-frame code.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_detect_fail),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(OneSdkError.FRAME_MISSING.code);
                        createBuryPoint().onDetectFailDialogShow(OneSdkError.FRAME_MISSING.code);
                        createBuryPoint().reportErrorCodeWithMode(OneSdkError.FRAME_MISSING.code, 0);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onDetectFailDialogConfirm(OneSdkError.FRAME_MISSING.code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    /**
     * 无网弹窗
     */
    public void showNoNetDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {

        // Tracks only show and confirm, with NETWORK_UNAVAILABLE. Unlike most error prompts here,
        // it sends no reportErrorCode.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_no_net),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(OneSdkError.NETWORK_UNAVAILABLE.code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onErrorDialogConfirm(OneSdkError.NETWORK_UNAVAILABLE.code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    /**
     * 检测超时弹窗
     */
    public void showOvertimeDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {

        // Uses the timeout-specific show and confirm events, which take no error code.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_detect_overtime),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onTimeoutDialogShow();
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTimeoutDialogConfirm();
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    /**
     * 单反面弹窗
     */
    public void showRereadDialog(int code, String content, OneSdkFaceNotifyDialog.CustomClickListener iknowListener,
                                 OneSdkFaceNotifyDialog.CustomClickListener rereadListener) {

        // The positive button has the take-photo-upload label and runs the first listener; the
        // negative has the reread label and runs the second. Show sends the caller's code plus
        // onTakePhotoUploadShow, confirm sends onTakePhotoUploadClick, and cancel sends
        // onErrorDialogRetry with the code.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), content,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), iknowListener,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_reread), rereadListener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(code);
                        createBuryPoint().reportErrorCode(code);
                        createBuryPoint().onTakePhotoUploadShow();
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTakePhotoUploadClick();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onErrorDialogRetry(code);
                    }
                } : null);
    }

    /**
     * 带拍照上传按钮的错误提示弹窗
     */
    public void showUploadDialog(int code, String content, OneSdkFaceNotifyDialog.CustomClickListener iknowListener,
                                 OneSdkFaceNotifyDialog.CustomClickListener takePhotoListener) {

        // Listeners follow button position: iknowListener runs on the take-photo-upload button and
        // takePhotoListener on the iknow button. Confirm is tracked as onTakePhotoUploadClick and
        // cancel as onErrorDialogConfirm with the caller's code.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), content,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), iknowListener,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), takePhotoListener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(code);
                        createBuryPoint().reportErrorCode(code);
                        createBuryPoint().onTakePhotoUploadShow();
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTakePhotoUploadClick();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onErrorDialogConfirm(code);
                    }
                } : null);
    }


    //退出界面，exit、cancel
    public void showExitDialog(OneSdkFaceNotifyDialog.CustomClickListener listener1,
                               OneSdkFaceNotifyDialog.CustomClickListener listener2,
                               String title, String content, String positiveText, String negativeText) {

        // Title, message and both labels come from the caller. Tracking sends nothing on show,
        // onQuitDialogContinue on the first button and onQuitDialogQuit on the second, so the
        // events treat the first button as continue and the second as quit.
        showTwoButtonParamDialog(title, content,
                positiveText, listener1,
                negativeText, listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onQuitDialogContinue();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onQuitDialogQuit();
                    }
                } : null);
    }

    //android取消对话框
    public void showCancelAlertDialog(final OneSdkFaceNotifyDialog.CustomClickListener posListener,
                                      final OneSdkFaceNotifyDialog.CustomClickListener negListener) {
        // Skips NormalDialog: an AlertDialog wraps an inflated layout, nothing is tracked, and
        // neither showCallback nor dismissCallback runs.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.safety_onesdk_df_cancel_dialog, null);
        dialog.setView(view);
        // findViewById returns null when the layout lacks btnPos, which would throw on the next
        // call. The cast requires a TextView, since this button alone takes textColor.
        TextView btnPos = (TextView) view.findViewById(R.id.btnPos);
        btnPos.setTextColor(textColor);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button dismisses the dialog before its listener runs, so the listener is
                // never called with the dialog still meant to stay open.
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick();
                }
            }
        });
        // btnNeg only gets a click listener, so any View type works and its look comes entirely
        // from the layout.
        View btnNeg = view.findViewById(R.id.btnNeg);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (negListener != null) {
                    negListener.onClick();
                }
            }
        });
        dialog.show();
    }

    public void showAudioExitDialog(OneSdkFaceNotifyDialog.CustomClickListener posListener,
                                    OneSdkFaceNotifyDialog.CustomClickListener negListener) {

        // All four audio-exit texts come from resources. Tracking matches showExitDialog: nothing
        // on show, continue on confirm, quit on cancel.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.audio_exit_dialog_title), OneSdkManager.getLocalizedString(R.string.audio_exit_dialog_content),
                OneSdkManager.getLocalizedString(R.string.audio_exit_dialog_positive), posListener,
                OneSdkManager.getLocalizedString(R.string.audio_exit_dialog_negative), negListener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onQuitDialogContinue();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onQuitDialogQuit();
                    }
                } : null);
    }

    //检测器初始化失败弹窗
    public void showDetectorInitFailDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // The message and button texts are fixed literals instead of localized resources, and null
        // is passed as the tracking callback even when businessParam is set.
        showSingleButtonDialog("", "\u68c0\u6d4b\u5668\u521d\u59cb\u5316\u5931\u8d25", "\u786e\u5b9a", listener, null);
    }

    //质量检测失败提示弹窗
    public void showDetectFailRetryDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Same texts as showDetectFailDialog, but the events carry RECORD_FAILED.
        // showDetectFailDefaultDialog delegates here unchanged.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_detect_fail),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(OneSdkError.RECORD_FAILED.code);
                        createBuryPoint().onDetectFailDialogShow(OneSdkError.RECORD_FAILED.code);
                        createBuryPoint().reportErrorCodeWithMode(OneSdkError.RECORD_FAILED.code, 0);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onDetectFailDialogConfirm(OneSdkError.RECORD_FAILED.code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    //带拍照上传按钮的错误提示弹窗
    public void showUploadRetryDialog(int code, String msg, OneSdkFaceNotifyDialog.CustomClickListener iknowListener,
                                      OneSdkFaceNotifyDialog.CustomClickListener takePhotoListener) {
        // Same wiring and events as showUploadDialog. The first listener sits on the
        // take-photo-upload button, the second on the iknow button, and cancel sends
        // onErrorDialogConfirm with the caller's code.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), msg,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), iknowListener,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), takePhotoListener,
                hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().onErrorDialogShow(code);
                createBuryPoint().reportErrorCode(code);
                createBuryPoint().onTakePhotoUploadShow();
            }

            @Override
            public void onPositive() {
                createBuryPoint().onTakePhotoUploadClick();
            }

            @Override
            public void onNegative() {
                createBuryPoint().onErrorDialogConfirm(code);
            }
        } : null);
    }

    // 超时
    public void showTimeoutRetryDialog(final OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Show events use OPERATION_TIMEOUT with both onErrorDialogShow and reportErrorCode.
        // Confirm uses the code-free onTimeoutDialogConfirm.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_timeout_retry),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(OneSdkError.OPERATION_TIMEOUT.code);
                        createBuryPoint().reportErrorCode(OneSdkError.OPERATION_TIMEOUT.code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTimeoutDialogConfirm();
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    // 超时，分上传分支
    public void showTimeoutRetryUploadDialog(final OneSdkFaceNotifyDialog.CustomClickListener takePhotoListener, final OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // colorizeMessage appends a line to the message. takePhotoListener is on the
        // take-photo-upload button and listener on the iknow button. Cancel is tracked as
        // onTimeoutDialogConfirm, the same event the single-button timeout uses for confirm.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                colorizeMessage(OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_timeout_retry)),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), takePhotoListener,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(OneSdkError.OPERATION_TIMEOUT.code);
                        createBuryPoint().reportErrorCode(OneSdkError.OPERATION_TIMEOUT.code);
                        createBuryPoint().onTakePhotoUploadShow();
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTakePhotoUploadClick();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onTimeoutDialogConfirm();
                    }
                } : null);
    }

    /**
     * 证件类型与页面不一致
     */
    public void showWrongCardDialog(int code, final OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // The Eid events take two codes: the fixed PLEASE_PLACE_ID_CARD first and the caller's
        // code second. reportErrorCode sends only the fixed code.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_wrong_card),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.PLEASE_PLACE_ID_CARD.code, code);
                        createBuryPoint().reportErrorCode(OneSdkError.PLEASE_PLACE_ID_CARD.code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onEidErrorDialogConfirm(OneSdkError.PLEASE_PLACE_ID_CARD.code, code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    /**
     * 证件类型与页面不一致，拍照上传、我知道了的弹窗
     */
    public void showWrongCardUploadDialog(int code, final OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                          final OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Upload variant of showWrongCardDialog with the degrade line appended. Cancel on the
        // iknow button sends the same Eid confirm event as the single-button version's only
        // button.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                colorizeMessage(OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_wrong_card)),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().onEidErrorDialogShow(OneSdkError.PLEASE_PLACE_ID_CARD.code, code);
                createBuryPoint().reportErrorCode(OneSdkError.PLEASE_PLACE_ID_CARD.code);
                createBuryPoint().onTakePhotoUploadShow();
            }

            @Override
            public void onPositive() {
                createBuryPoint().onTakePhotoUploadClick();
            }

            @Override
            public void onNegative() {
                createBuryPoint().onEidErrorDialogConfirm(OneSdkError.PLEASE_PLACE_ID_CARD.code, code);
            }
        } : null);
    }

    // 移开证件提示弹窗
    public void showMoveCardDialog(int code, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Builds the param by hand rather than calling showCustomDialog, with the same height2
        // resource. Events pair DO_NOT_MOVE_ID with the caller's code.
        DialogParam param = new DialogParam();
        param.title = OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip);
        param.message = OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_move_card);
        param.dialogHeight = R.dimen.safety_onesdk_dialog_height2;
        param.positiveText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow);
        param.textColor = textColor;
        showNormalDialog(param, listener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().onEidErrorDialogShow(OneSdkError.DO_NOT_MOVE_ID.code, code);
                createBuryPoint().reportErrorCode(OneSdkError.DO_NOT_MOVE_ID.code);
            }

            @Override
            public void onPositive() {
                createBuryPoint().onEidErrorDialogConfirm(OneSdkError.DO_NOT_MOVE_ID.code, code);
            }

            @Override
            public void onNegative() {

            }
        } : null);
    }

    // 移开证件提示弹窗，分上传分支
    public void showMoveCardUploadDialog(int code, OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                         OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        DialogParam param = new DialogParam();
        param.title = OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip);
        param.message = colorizeMessage(OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_move_card));
        // Uses the height3 resource, unlike the height2 single-button version, which leaves room
        // for the second button and the added line. The first listener is on take-photo-upload,
        // the second on iknow.
        param.dialogHeight = R.dimen.safety_onesdk_dialog_height3;
        param.positiveText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload);
        param.negativeText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow);
        param.textColor = textColor;
        showTwoButtonDialog(param, listener1, listener2, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().onEidErrorDialogShow(OneSdkError.DO_NOT_MOVE_ID.code, code);
                createBuryPoint().reportErrorCode(OneSdkError.DO_NOT_MOVE_ID.code);
                createBuryPoint().onTakePhotoUploadShow();
            }

            @Override
            public void onPositive() {
                createBuryPoint().onTakePhotoUploadClick();
            }

            @Override
            public void onNegative() {
                createBuryPoint().onEidErrorDialogConfirm(OneSdkError.DO_NOT_MOVE_ID.code, code);
            }
        } : null);
    }

    // 网络异常
    public void showNetExceptionSimpleDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {

        // NETWORK_EXCEPTION with the plain show and confirm events and no reportErrorCode.
        // showNetExceptionDialog shows the same text but sends the Eid events, which also carry
        // the caller's code.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(OneSdkError.NETWORK_EXCEPTION.code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onErrorDialogConfirm(OneSdkError.NETWORK_EXCEPTION.code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    // 退出上传/拍摄确认弹窗
    public void showQuitUploadDialog(int code, final OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                     final OneSdkFaceNotifyDialog.CustomClickListener listener2) {

        // Title and positive label depend on reselectMode when the dialog is built. For example,
        // true gives quit_upload and continue_upload, and false gives quit_capture and
        // continue_capture. Events carry the caller's code: continue on confirm, quit on cancel.
        showTwoButtonParamDialog(reselectMode ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_quit_upload) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_quit_capture),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_nearly_finish_upload),
                reselectMode ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_continue_upload) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_continue_capture), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_confirm_quit), listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onQuitUploadDialogContinue(code);
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onQuitUploadDialogQuit(code);
                    }
                } : null);
    }


    /************************OCR单反面********************************/
    // 未开启NFC
    public void showNfcOpenDialog(View view, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Only a title is set, with no message. The body is the caller's view through contentView,
        // sized by the height4 resource, with a single iknow button.
        DialogParam param = new DialogParam();
        param.title = OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_open_nfc);
        param.positiveText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow);
        param.contentView = view;
        param.dialogHeight = R.dimen.safety_onesdk_dialog_height4;
        param.textColor = textColor;
        showNormalDialog(param, listener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().onErrorDialogShow(OneSdkError.NFC_NOT_ENABLED.code);
                createBuryPoint().reportErrorCode(OneSdkError.NFC_NOT_ENABLED.code);
            }

            @Override
            public void onPositive() {
                createBuryPoint().onErrorDialogConfirm(OneSdkError.NFC_NOT_ENABLED.code);
            }

            @Override
            public void onNegative() {

            }
        } : null);
    }

    // 未开启NFC，分上传分支
    public void showNfcOpenUploadDialog(View view, OneSdkFaceNotifyDialog.CustomClickListener listener,
                                        OneSdkFaceNotifyDialog.CustomClickListener cancel) {
        DialogParam param = new DialogParam();
        param.title = OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_open_nfc);
        param.positiveText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload);
        param.negativeText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_continue_read);
        param.contentView = view;
        param.dialogHeight = R.dimen.safety_onesdk_dialog_height5;
        param.textColor = textColor;
        // Two-button NFC prompt with the caller's view and height5. take-photo-upload runs
        // listener, and continue-read runs cancel, which is tracked as onErrorDialogRetry with
        // NFC_NOT_ENABLED.
        showTwoButtonDialog(param, listener, cancel, new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().onErrorDialogShow(OneSdkError.NFC_NOT_ENABLED.code);
                createBuryPoint().reportErrorCode(OneSdkError.NFC_NOT_ENABLED.code);
                createBuryPoint().onTakePhotoUploadShow();
            }

            @Override
            public void onPositive() {
                createBuryPoint().onTakePhotoUploadClick();
            }

            @Override
            public void onNegative() {
                createBuryPoint().onErrorDialogRetry(OneSdkError.NFC_NOT_ENABLED.code);
            }
        });
    }

    // 读取失败
    public void showEidMsgRereadDialog(int code, OneSdkFaceNotifyDialog.CustomClickListener listener,
                                       OneSdkFaceNotifyDialog.CustomClickListener cancel) {
        // Positive is iknow and runs listener; negative is reread and runs cancel. Cancel sends
        // onEidErrorDialogReread with READ_FAILED and the caller's code, and confirm sends the Eid
        // confirm event.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_msg_reread),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_reread), cancel,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.READ_FAILED.code, code);
                        createBuryPoint().reportErrorCode(OneSdkError.READ_FAILED.code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onEidErrorDialogConfirm(OneSdkError.READ_FAILED.code, code);
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onEidErrorDialogReread(OneSdkError.READ_FAILED.code, code);
                    }
                } : null);
    }

    // 读取失败--备用
    public void showEidServerExpDialog(int code, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Server-exception text with a single iknow button. Events use READ_FAILED_ALT paired with
        // the caller's code, and report sends only the fixed code.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_server_exp),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.READ_FAILED_ALT.code, code);
                        createBuryPoint().reportErrorCode(OneSdkError.READ_FAILED_ALT.code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onEidErrorDialogConfirm(OneSdkError.READ_FAILED_ALT.code, code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    // 读取失败-备用 分上传分支
    public void showEidServerExpUploadDialog(int code, OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                             OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Upload variant of showEidServerExpDialog with the degrade line. Cancel on the iknow
        // button repeats the Eid confirm event of the single-button version.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                colorizeMessage(OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_server_exp)),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.READ_FAILED_ALT.code, code);
                        createBuryPoint().reportErrorCode(OneSdkError.READ_FAILED_ALT.code);
                        createBuryPoint().onTakePhotoUploadShow();
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTakePhotoUploadClick();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onEidErrorDialogConfirm(OneSdkError.READ_FAILED_ALT.code, code);
                    }
                } : null);
    }


    // 网络异常
    public void showNetExceptionDialog(int code, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Same text and events as showNetExceptionRetryDialog. Neither sends reportErrorCode,
        // unlike most Eid prompts.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.NETWORK_EXCEPTION.code, code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onEidErrorDialogConfirm(OneSdkError.NETWORK_EXCEPTION.code, code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    // 网络异常，分上传分支
    public void showNetExceptionUploadDialog(int code, OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                             OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Same body as showNetExceptionUploadRetryDialog: the degrade line, upload on the first
        // listener, iknow on the second, and no reportErrorCode.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                colorizeMessage(OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception)),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.NETWORK_EXCEPTION.code, code);
                        createBuryPoint().onTakePhotoUploadShow();
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTakePhotoUploadClick();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onEidErrorDialogConfirm(OneSdkError.NETWORK_EXCEPTION.code, code);
                    }
                } : null);
    }

    // 网络异常，分上传分支
    public void showNetExceptionUploadRetryDialog(int code, OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                                  OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Confirm sends only onTakePhotoUploadClick, which takes no code. Cancel sends the Eid
        // confirm event with NETWORK_EXCEPTION and the caller's code.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                colorizeMessage(OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception)),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.NETWORK_EXCEPTION.code, code);
                        createBuryPoint().onTakePhotoUploadShow();
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTakePhotoUploadClick();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onEidErrorDialogConfirm(OneSdkError.NETWORK_EXCEPTION.code, code);
                    }
                } : null);
    }


    // 网络异常
    public void showNetExceptionRetryDialog(int code, final OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Single-button network prompt with the same texts and Eid events as
        // showNetExceptionDialog.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.NETWORK_EXCEPTION.code, code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onEidErrorDialogConfirm(OneSdkError.NETWORK_EXCEPTION.code, code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }


    /**
     * Mutable set of inputs for showNormalDialog and showTwoButtonDialog. The private constructor
     * allows instances only inside OneSdkDialog, so outside code builds these dialogs through the
     * wrapper methods.
     */
    public static class DialogParam {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        /**
         * Copied from the outer textColor by each builder and handed to setThemeColor.
         */
        public int textColor;
        /**
         * A dimension resource id rather than a pixel size. It stays 0 when the builder does not
         * set it.
         */
        public int dialogHeight;
        /**
         * Custom body view, set only by the two NFC prompts. Every other builder leaves it null.
         */
        public View contentView;

        private DialogParam() {}
    }

    /**
     * Tracking hooks called only by the NormalDialog paths. onShow runs once right after showing,
     * onPositive before the positive listener, and onNegative before the negative one.
     * Single-button dialogs never call onNegative, which is why their implementations are empty.
     */
    public interface DialogBuryCallback {
        void onNegative();

        void onPositive();

        void onShow();
    }

    public void showRereadUploadDialog(final int code, OneSdkFaceNotifyDialog.CustomClickListener listener,
                                       OneSdkFaceNotifyDialog.CustomClickListener listener2) {

        // Like showEidMsgRereadDialog, but take-photo-upload is the positive button, the degrade
        // line is appended, and the upload show event is added. Cancel on reread still sends
        // onEidErrorDialogReread.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                colorizeMessage(OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_msg_reread)),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_take_photo_upload), listener,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_reread), listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onEidErrorDialogShow(OneSdkError.READ_FAILED.code, code);
                        createBuryPoint().reportErrorCode(OneSdkError.READ_FAILED.code);
                        createBuryPoint().onTakePhotoUploadShow();
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onTakePhotoUploadClick();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onEidErrorDialogReread(OneSdkError.READ_FAILED.code, code);
                    }
                } : null);
    }

    public void showQuitCheckDialog(OneSdkFaceNotifyDialog.CustomClickListener listener1, OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // No message, no tracking, and no show or dismiss callbacks. The first listener runs on
        // the ok label and the second on the cancel label.
        showFaceNotifyDialog(
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_dmsk_quit_check), null,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_dmsk_quit_check_ok), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_dmsk_quit_check_cancel), listener2);
    }

    public void showQuitCaptureDialog(OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                      OneSdkFaceNotifyDialog.CustomClickListener listener2) {

        // Same texts as showQuitUploadDialog, but it sends the code-free quit events, continue on
        // confirm and quit on cancel.
        showTwoButtonParamDialog(reselectMode ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_quit_upload) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_quit_capture),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_nearly_finish_upload),
                reselectMode ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_continue_upload) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_continue_capture), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_confirm_quit), listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onQuitDialogContinue();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onQuitDialogQuit();
                    }
                } : null);
    }


    public void showQuitDialog(OneSdkFaceNotifyDialog.CustomClickListener listener1,
                               OneSdkFaceNotifyDialog.CustomClickListener listener2) {

        // Fixed Eid read wording that does not depend on reselectMode. Tracking matches
        // showQuitCaptureDialog.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_quit),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_nearly_finish_read),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_continue_read), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_confirm_quit), listener2,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onQuitDialogContinue();
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onQuitDialogQuit();
                    }
                } : null);
    }

    //DMSK:上传失败弹窗
    public void showUploadIknowDialog(int code, String msg, OneSdkFaceNotifyDialog.CustomClickListener iknowListener,
                                      OneSdkFaceNotifyDialog.CustomClickListener sureListener) {

        // Positive is iknow and runs iknowListener; negative is the reselect or recapture label
        // and runs sureListener. On show the mode is 1 when reselectMode is set and 0 otherwise,
        // and cancel is tracked as a retry.
        showTwoButtonParamDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), msg,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), iknowListener,
                reselectMode ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_reselect) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_recapture), sureListener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(code);
                        createBuryPoint().reportErrorCodeWithMode(code, reselectMode ? 1 : 0);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onErrorDialogConfirm(code);
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onErrorDialogRetry(code);
                    }
                } : null);
    }

    //单按钮弹窗，标题与按钮文案可定制
    public void showCustomTitleDialog(int code, String content, OneSdkFaceNotifyDialog.CustomClickListener listener,
                                      String title, String buttonText) {
        // The caller supplies title, text, button label and code. Events are the generic error
        // show, report and confirm.
        showSingleButtonDialog(title, content, buttonText, listener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().onErrorDialogShow(code);
                createBuryPoint().reportErrorCode(code);
            }

            @Override
            public void onPositive() {
                createBuryPoint().onErrorDialogConfirm(code);
            }

            @Override
            public void onNegative() {

            }
        } : null);
    }

    //单按钮弹窗，检测界面错误提示
    public void showDetectPageSingleButtonDialog(int code, String content, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Same texts and events as showDetectPageMessageDialog: tip title, iknow button, the
        // caller's code on show and confirm.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), content,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(code);
                        createBuryPoint().reportErrorCode(code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onErrorDialogConfirm(code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    //单按钮弹窗，检测界面错误提示
    public void showDetectPageMessageDialog(int code, String content, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), content,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(code);
                        createBuryPoint().reportErrorCode(code);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onErrorDialogConfirm(code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    //单按钮弹窗，埋点带上重选标记
    public void showDetectPageResultDialog(int code, String content, OneSdkFaceNotifyDialog.CustomClickListener listener,
                                           boolean reselect) {
        // The mode comes from the reselect argument, not from the reselectMode field. For example,
        // reselect = true sends reportErrorCodeWithMode(code, 1) even when the field is false.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), content,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(code);
                        createBuryPoint().reportErrorCodeWithMode(code, reselect ? 1 : 0);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onErrorDialogConfirm(code);
                    }

                    @Override
                    public void onNegative() {

                    }
                } : null);
    }

    //带图片的双按钮弹窗
    public void showImageTwoButtonDialog(String title, String message, final View.OnClickListener posListener,
                                         final View.OnClickListener negListener) {
        // The param only gathers the two labels and the color. NormalImageDialog is built
        // directly, so no tracking callback is involved.
        DialogParam param = new DialogParam();
        param.positiveText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow);
        // Picked from reselectMode when the dialog is built, e.g. true gives the reselect label
        // and false the recapture label.
        param.negativeText = reselectMode ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_reselect) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_recapture);
        param.textColor = textColor;
        NormalImageDialog dialog = new NormalImageDialog();
        dialog.setTexts(title, message, param.positiveText, param.negativeText);
        dialog.setThemeColor(param.textColor);
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (R.id.confirm == view.getId()) {
                    if (posListener != null) {
                        // These listeners are View.OnClickListener and receive the clicked button
                        // view, unlike the CustomClickListener used elsewhere.
                        posListener.onClick(view);
                    }
                } else if (R.id.cancel == view.getId()) {
                    if (negListener != null) {
                        negListener.onClick(view);
                    }
                }
                // Runs after either button and after the caller's listener.
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
        dialog.showDialog(activity, "detectPageTwoButtonDialog");
        if (showCallback != null) {
            showCallback.run();
        }
    }

    //按钮点击后执行dismissCallback，弹出后执行showCallback
    public void showFaceNotifyDialogWithCallbacks(String title, String msg, String button1Text,
                                                  final OneSdkFaceNotifyDialog.CustomClickListener listener1, String button2Text,
                                                  final OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Each listener is wrapped so dismissCallback runs right after it. A null listener1 or
        // listener2 is skipped inside the wrapper.
        final OneSdkFaceNotifyDialog dialog = new OneSdkFaceNotifyDialog(activity);
        dialog.setTitleText(title);
        dialog.setButtonTextColors(textColor, textColor);
        dialog.setMessageText(msg);
        dialog.setPositiveButton(button1Text, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                if (listener1 != null) {
                    listener1.onClick();
                }
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
        dialog.setNegativeButton(button2Text, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                if (listener2 != null) {
                    listener2.onClick();
                }
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
        // showCallback runs once showDialog returns, with no tracking step before it.
        dialog.showDialog();
        if (showCallback != null) {
            showCallback.run();
        }
    }


    public void showRunnableDialog(String title, String leftButtonText, final Runnable leftRunable,
                                    String rightButtonText, final Runnable rightRunable) {

        // No message and no tracking callback. Each runnable is adapted to a CustomClickListener
        // that only runs it.
        showTwoButtonParamDialog(title, null,
                leftButtonText, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        leftRunable.run();
                    }
                }, rightButtonText,
                new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        rightRunable.run();
                    }
                },
                null);
    }

    public void showRecognizeFailDialog(OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                        OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Recognition failure with the appeal label on the first listener and exit on the second.
        // It uses the plain dialog, so neither callback runs.
        showFaceNotifyDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_dialog_recognize_fail),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_dialog_appeal_msg),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_goto_appeal), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_exit), listener2);
    }

    /**
     * Same as showNoticeDialog: one iknow button and no second button.
     */
    public void showIknowDialog(String title, String msg, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        showSimpleFaceNotifyDialog(title, msg, OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener);
    }

    public void showNoticeDialog(String title, String msg, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        showSimpleFaceNotifyDialog(title, msg, OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener);
    }

    public void showCompareFailDialog(String msg, OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                      OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // The caller's message under the compare-fail title, with retry on the first listener and
        // exit on the second.
        showFaceNotifyDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_dialog_compare_fail), msg,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_try_onemore_time), listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_exit), listener2);
    }

    public void showAppealCancelDialog(SpannableString text, OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                       OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // The spannable body is passed through with its spans. The title and the retry and exit
        // labels are fixed.
        showSpannableFaceNotifyDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_appeal_cancel_default_title),
                text,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_try_onemore_time),
                listener1,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_exit),
                listener2);
    }

    public void showAppealCancelCustomDialog(SpannableString text, String title1, String title2,
                                             OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                             OneSdkFaceNotifyDialog.CustomClickListener listener2) {

        // Same title as showAppealCancelDialog, but the caller picks both button labels.
        showSpannableFaceNotifyDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_appeal_cancel_default_title),
                text, title1, listener1, title2, listener2);
    }

    /**
     * The face check ran out of time: the message (with the time limit highlighted) and two
     * buttons, retry and exit; a null second text and listener leave only the first button.
     */
    public void showTimeoutDialog(SpannableString message, String button1Text, String button2Text,
                                  OneSdkFaceNotifyDialog.CustomClickListener listener1,
                                  OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Only the title is fixed here; message, labels and listeners are passed through
        // unchanged.
        showSpannableFaceNotifyDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_timeout_dialog_title),
                message, button1Text, listener1, button2Text, listener2);
    }

    /** The card was filmed off a screen: one button; the caller reports the event and the click. */
    public void showScreenDetectedDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // null is passed as the tracking callback even when businessParam is set.
        showSingleButtonDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_screen_detected),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), listener, null);
    }

    public void showMultiFaceDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Uses the callbacks variant, so showCallback and dismissCallback both run. The second
        // label and listener are null.
        showFaceNotifyDialogWithCallbacks(OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_multiface_dialog_title),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_multiface_dialog_content),
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_try_onemore_time),
                listener,
                null,
                null);
    }

    public void showDetectFailDefaultDialog(OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // Same dialog and RECORD_FAILED events as showDetectFailRetryDialog.
        showDetectFailRetryDialog(listener);
    }

    public void showReselectDialog(int code, String msg, OneSdkFaceNotifyDialog.CustomClickListener iknowListener,
                                   OneSdkFaceNotifyDialog.CustomClickListener sureListener) {

        // Same wiring and events as showUploadIknowDialog, but through showTitledDialog, which
        // adds the height2 resource.
        showTitledDialog(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip), msg,
                OneSdkManager.getLocalizedString(R.string.safety_onesdk_iknow), iknowListener,
                reselectMode ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_reselect) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_recapture), sureListener,
                hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().onErrorDialogShow(code);
                        createBuryPoint().reportErrorCodeWithMode(code, reselectMode ? 1 : 0);
                    }

                    @Override
                    public void onPositive() {
                        createBuryPoint().onErrorDialogConfirm(code);
                    }

                    @Override
                    public void onNegative() {
                        createBuryPoint().onErrorDialogRetry(code);
                    }
                } : null);
    }

    public void showDualButtonDialog(String title, String msg, String button1Text, String button2Text,
                                     OneSdkFaceNotifyDialog.CustomClickListener listener1, OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // The argument order differs: both labels come first, then both listeners, while
        // showFaceNotifyDialog alternates label and listener.
        showFaceNotifyDialog(title, msg, button1Text, listener1, button2Text, listener2);
    }

    public void showFaceExitDialog(final OneSdkFaceNotifyDialog.CustomClickListener confirmListener,
                              final OneSdkFaceNotifyDialog.CustomClickListener cancelListener) {
        // Built the same way as showCancelAlertDialog, but from the global face-exit layout. Any
        // Throwable from show is caught, and the method returns normally.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.onesdk_global_face_exit_dialog, null);
        dialog.setView(view);
        TextView btnPos = (TextView) view.findViewById(R.id.btnPos);
        btnPos.setTextColor(textColor);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }
        });
        View btnNeg = view.findViewById(R.id.btnNeg);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });
        try {
            dialog.show();
        } catch (Throwable t) {

        }
    }

    public void showSimpleFaceNotifyDialog(String title, String message, String buttonText, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        // One button: the second label and listener are passed as null.
        showFaceNotifyDialog(title, message, buttonText, listener, null, null);
    }

    /**
     * Base for the plain face prompts. Both buttons take textColor, and neither showCallback nor
     * dismissCallback is run.
     */
    public void showFaceNotifyDialog(String title, String message, String button1Text, OneSdkFaceNotifyDialog.CustomClickListener listener1, String button2Text, OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        final OneSdkFaceNotifyDialog dialog = new OneSdkFaceNotifyDialog(activity);
        dialog.setTitleText(title);
        dialog.setButtonTextColors(textColor, textColor);
        dialog.setMessageText(message);
        dialog.setPositiveButton(button1Text, listener1);
        dialog.setNegativeButton(button2Text, listener2);
        dialog.showDialog();
    }

    public void showTypedFaceNotifyDialog(int type, String title, SpannableString message, String button1Text, OneSdkFaceNotifyDialog.CustomClickListener listener1, String button2Text, OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // type goes to the constructor; otherwise this matches showSpannableFaceNotifyDialog.
        final OneSdkFaceNotifyDialog dialog = new OneSdkFaceNotifyDialog(activity, type);
        dialog.setTitleText(title);
        dialog.setButtonTextColors(textColor, textColor);
        dialog.setMessageText(message);
        dialog.setPositiveButton(button1Text, listener1);
        dialog.setNegativeButton(button2Text, listener2);
        dialog.showDialog();
    }

    public void showSpannableFaceNotifyDialog(String title, SpannableString message, String button1Text, OneSdkFaceNotifyDialog.CustomClickListener listener1, String button2Text, OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Same as showFaceNotifyDialog, but the message is a SpannableString, so its spans reach
        // the dialog.
        final OneSdkFaceNotifyDialog dialog = new OneSdkFaceNotifyDialog(activity);
        dialog.setTitleText(title);
        dialog.setButtonTextColors(textColor, textColor);
        dialog.setMessageText(message);
        dialog.setPositiveButton(button1Text, listener1);
        dialog.setNegativeButton(button2Text, listener2);
        dialog.showDialog();
    }

    /**
     * Does not apply textColor. The caller's ColorStateList and background style the single
     * button.
     */
    public void showStyledDialog(String title, String message, String button1Text, ColorStateList buttonTextColor, Drawable buttonBackground, OneSdkFaceNotifyDialog.CustomClickListener listener) {
        final OneSdkFaceNotifyDialog dialog = new OneSdkFaceNotifyDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setPositiveButton(button1Text, listener);
        dialog.setPositiveButtonBackground(buttonBackground);
        dialog.setPositiveButtonTextColor(buttonTextColor);
        dialog.showDialog();
    }

    public void showStyledDualDialog(String title, String message, String button1Text, ColorStateList buttonTextColor1, Drawable buttonBackground1, String button2Text, ColorStateList buttonTextColor2, Drawable buttonBackground2, OneSdkFaceNotifyDialog.CustomClickListener listener1,OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        // Each button gets its own background and color list, and textColor is not used.
        final OneSdkFaceNotifyDialog dialog = new OneSdkFaceNotifyDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setPositiveButton(button1Text, listener1);
        dialog.setPositiveButtonBackground(buttonBackground1);
        dialog.setPositiveButtonTextColor(buttonTextColor1);
        dialog.setNegativeButton(button2Text, listener2);
        dialog.setNegativeButtonBackground(buttonBackground2);
        dialog.setNegativeButtonTextColor(buttonTextColor2);
        dialog.showDialog();
    }
    public void showStyledSpannableDialog(String title, SpannableString message, String button1Text, OneSdkFaceNotifyDialog.CustomClickListener listener1, String button2Text, OneSdkFaceNotifyDialog.CustomClickListener listener2) {
        final OneSdkFaceNotifyDialog dialog = new OneSdkFaceNotifyDialog(activity);
        dialog.setTitleText(title);
        dialog.setButtonTextColors(textColor, textColor);
        // Also sets the highlight color to textColor and passes dismissCallback to the dialog
        // itself, so when it runs is up to OneSdkFaceNotifyDialog. showCallback runs after
        // showing.
        dialog.setHighlightColor(textColor);
        dialog.setMessageText(message);
        dialog.setPositiveButton(button1Text, listener1);
        dialog.setNegativeButton(button2Text, listener2);
        dialog.setDismissCallback(dismissCallback);
        dialog.showDialog();
        if (showCallback != null) {
            showCallback.run();
        }
    }

    // 在文案后追加一行主题色的降级提示
    public final String colorizeMessage(String message) {
        // Puts a line break after a non-null message, then a font tag with the theme color around
        // the localized degrade text. With a null message, only the colored line is returned.
        StringBuilder builder = new StringBuilder();
        if (message != null) {
            builder.append(message).append("<br/>");
        }
        // The 0xffffff mask drops the alpha byte and keeps the value non-negative, so %06x prints
        // exactly six digits: 0x80123456 becomes #123456. Without the mask, a color with the top
        // bit set would print eight hex digits.
        builder.append("<font color='").append(String.format("#%06x", textColor & 0xffffff)).append("'>");
        builder.append(OneSdkManager.getLocalizedString(R.string.safety_onesdk_eid_degrade_msg));
        builder.append("</font>");
        return builder.toString();
    }

}
