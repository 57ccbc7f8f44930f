/*
 * Builds, shows and tracks the dialogs around a protected phone call: a confirm-before-dialing
 * dialog, an edit dialog for changing the bound number, and a teaching dialog shown on first use.
 * Entry points branch on NsUtils.isUber, NsUtils.isBts and the role identity to pick the NsUber*,
 * driver or default variant. Each variant's text can be overridden by Apollo values or by the
 * "new_config" JSON stored through SpUtills. All state is static: three slots hold the latest
 * dialog of each kind, and CallInfo carries the pending call from the moment a confirm dialog is
 * shown until a call button dials it. Button handlers close their dialog, send a TrackManager
 * event, and then dial, open another dialog, or stop.
 */
package com.didi.sdk.numsecurity.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.net.model.ConfigInfo;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.LogUtil;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didi.sdk.numsecurity.utils.NsUtils;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didi.sdk.numsecurity.view.NsDialogForChangeNumber;
import com.didi.sdk.numsecurity.view.NsDriverComfirmDialog;
import com.didi.sdk.numsecurity.view.NsDriverTeachDialog;
import com.didi.sdk.numsecurity.view.NsTeachDialog;
import com.didi.sdk.numsecurity.view.NsUberCallDialog;
import com.didi.sdk.numsecurity.view.NsUberEditDialog;
import com.didi.sdk.numsecurity.view.NsUberTeachDialog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DialogManager {

    public static final String TAG = "DialogManager";

    /**
     * Namespace read by the teach dialogs, holding guide_alert_title and guide_alert_subtitle plus
     * their _hk variants. The driver teach dialog reads from ApolloKeyHK_Config instead when isHK
     * is true.
     */
    public static final String ApolloKey_Config = "phone_protect_text_config";
    public static final String ApolloKeyHK_Config = "phone_protect_text_config_hk";

    /**
     * One static slot per dialog kind. Every show method overwrites its slot without dismissing
     * the dialog already there, so the dismiss methods and button handlers reach only the most
     * recently stored one. mTechDialog also receives the NsUber edit and call dialogs built from
     * an Activity, and mConfirmPhoneDialog receives the NsUberCallDialog built from a Context.
     */
    private static Dialog mEditDialog;
    private static Dialog mTechDialog;
    private static Dialog mConfirmPhoneDialog;

    /**
     * Pending call shared between a confirm dialog and whatever dials it. The default and driver
     * confirm methods fill all three fields when showing; the call handlers and clickCall read
     * them, dial, then clear them. A cancel or modify click leaves them set.
     */
    public static class CallInfo {
        public static NsCall call;
        public static String modifyTel;
        public static NsBindData nsData;

        /**
         * Setting all three to null is what makes clickCall return false afterwards, so a second
         * call click cannot dial the same call again.
         */
        public static void clearInfo() {
            modifyTel = null;
            call = null;
            nsData = null;
        }
    }

    /**
     * Each dismiss method does nothing when its slot is empty and nulls the slot after dismissing,
     * so calling it twice is harmless.
     */
    public static void dismissEditDialog() {
        if (mEditDialog != null) {
            mEditDialog.dismiss();
            mEditDialog = null;
        }
    }

    public static void dismissTechDialog() {
        if (mTechDialog != null) {
            mTechDialog.dismiss();
            mTechDialog = null;
        }
    }

    public static void dismissConfirmPhoneDialog() {
        if (mConfirmPhoneDialog != null) {
            mConfirmPhoneDialog.dismiss();
            mConfirmPhoneDialog = null;
        }
    }

    /**
     * Returns null, not defaultValue, when the toggle's a() check fails. Only when it passes is
     * the value read through c().b(key, defaultValue), so callers must handle both null and the
     * default.
     */
    public static String getApolloExperimentValue(String apolloKey, String key, String defaultValue) {
        IToggle toggle = Apollo.o(apolloKey);
        if (toggle.a()) {
            return toggle.c().b(key, defaultValue);
        } else {
            return null;
        }
    }

    /**
     * Uses an empty default, so the result is null or empty whenever no text is configured. The
     * teach dialogs test it with TextUtils.isEmpty and keep their resource strings in that case.
     */
    public static String getApolloText(String apolloKey, String key) {
        String value = getApolloExperimentValue(apolloKey, key, "");
        return value;
    }

    /**
     * Prefers the number changed for this order, held by BindDataHelper, over the call's original
     * number. For example, a stored "B" with original "A" gives "B"; a stored null or "" gives
     * "A", and originTel may itself be null.
     */
    public static String getRealTel(String orderId, String originTel) {
        String realTel = BindDataHelper.getInstance().getModifyTel(orderId);
        if (TextUtils.isEmpty(realTel)) {
            realTel = originTel;
        }
        return realTel;
    }

    /**
     * 提示是否换绑 dialog
     *
     * @param context
     * @param nsCall
     */
    public static void showConfirmPhoneDialog(final Context context, final NsBindData nsData, final NsCall nsCall) {
        // Any null argument returns without showing anything or touching CallInfo.
        if (context == null || nsData == null || nsCall == null) {
            return;
        }

        // An isUber context goes to NsUberCallDialog. Otherwise Bts, or either driver role
        // including HK_DRIVER, goes to the driver dialog, and everything else builds the default
        // NsDialogForChangeNumber below.
        if(NsUtils.isUber(context)) {
            showUberCallDialog(context, nsData, nsCall);
        } else {
            if (NsUtils.isBts(context) ||
                    (nsData.roleIdentity == NsConstant.RoleIdentity.DRIVER || nsData.roleIdentity == NsConstant.RoleIdentity.HK_DRIVER)) {

                showDriverConfirmPhoneDialog(context, nsData, nsCall);

            } else {
                NsDialogForChangeNumber.Builder builder = new NsDialogForChangeNumber.Builder(context);
                String originTel = nsCall.callerMobileNum;
                final String orderId = nsCall.oriderId;
                // tracCallerTel is the number displayed and tracked, meaning the changed number or
                // else the original. realTel is only the changed number and may be null; it is
                // what goes into CallInfo.modifyTel.
                final String tracCallerTel = getRealTel(orderId, originTel);
                final String realTel = BindDataHelper.getInstance().getModifyTel(orderId);
                String showCallerTel = tracCallerTel;
                if (showCallerTel == null) {
                    showCallerTel = "";
                }

                StringBuilder stringBuilder = new StringBuilder(showCallerTel);

                // Splits the number into space-separated groups, keeping a "+852" prefix as its
                // own group. "+85212345678" becomes "+852 1234 5678", because the second index
                // already counts the first space, and "13812345678" becomes "138 1234 5678". An
                // index past the end throws and is swallowed, so "12345" shows as "123 45" and ""
                // stays empty.
                try {

                    if (showCallerTel.startsWith("+852")) {
                        stringBuilder.insert(4, " ");
                        stringBuilder.insert(9, " ");
                    } else {
                        stringBuilder.insert(3, " ");
                        stringBuilder.insert(8, " ");
                    }
                } catch (Exception e) {
                    e.toString();
                }

                builder.setPhoneNum(stringBuilder.toString());
                builder.setIconTitle(context.getString(R.string.number_security_dialog_title));
                builder.setIconMessage(context.getString(R.string.number_security_dialog_msg));

                // Cancel closes the dialog and tracks ctype "1"; CallInfo stays populated.
                builder.setNegativeButton(context.getString(R.string.number_security_cancel_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (dialog != null) {
                                    dialog.cancel();
                                    mConfirmPhoneDialog = null;
                                }
                                callDialogTrack(tracCallerTel, orderId, "1");
                            }
                        });

                // Modify closes the dialog, reports the edit click, tracks ctype "2", and passes
                // the same call to NumSecuritySDK.showRebindDialog.
                builder.setModifyPhoneClickListener(new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (dialog != null) {
                            dialog.cancel();
                            mConfirmPhoneDialog = null;
                        }
                        tracelog(false);
                        callDialogTrack(tracCallerTel, orderId, "2");
                        NumSecuritySDK.showRebindDialog(context, nsCall);
                    }
                });
                // The call button dials from CallInfo rather than from the captured arguments, so
                // it dials whatever pending call was stored last. It then clears CallInfo and
                // tracks ctype "0".
                builder.setPositiveButton(context.getString(R.string.number_security_dialog_call_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                    mConfirmPhoneDialog = null;
                                }
                                Map<String,Object> map =new HashMap<>();
                                map.put("type","0");
                                map.put("means","2");
                                // The event name depends on whether TrackManager reports a
                                // passenger. Type "0" with means "2" marks a dial from a confirm
                                // dialog, while the NsUber edit confirm sends means "3".
                                if (TrackManager.isPassenger()) {
                                    TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "", map,true);
                                }else {
                                    TrackManager.trackEvent("tone_d_x_mmodify_mcall_ck", "", map,true);
                                }
                                systemDialOrCall(context, CallInfo.nsData, CallInfo.call, CallInfo.modifyTel);
                                CallInfo.clearInfo();
                                callDialogTrack(tracCallerTel, orderId, "0");
                            }
                        });
                // CallInfo is filled after create and before show, so no button can run before the
                // pending call is stored.
                mConfirmPhoneDialog = builder.create();

                CallInfo.nsData = nsData;
                CallInfo.call = nsCall;
                CallInfo.modifyTel = realTel;
                // A touch outside the dialog does not close it.
                mConfirmPhoneDialog.setCanceledOnTouchOutside(false);
                mConfirmPhoneDialog.show();
            }
        }
    }

    /**
     * Confirm dialog for Bts and driver roles, with the same formatting, buttons and ctype
     * tracking as the default path, except that its call button goes through clickCall.
     */
    public static void showDriverConfirmPhoneDialog(final Context context, final NsBindData nsData, final NsCall call) {
        if (context == null || nsData == null || call == null) {
            return;
        }

        NsDriverComfirmDialog.Builder builder = new NsDriverComfirmDialog.Builder(context);

        // modifyTel is only the changed number, may be null, and is stored in CallInfo.
        // tracCallerTel falls back to the original and is what is displayed and tracked.
        final String modifyTel = BindDataHelper.getInstance().getModifyTel(call.oriderId);
        final String orderId = call.oriderId;
        final String tracCallerTel = getRealTel(orderId, call.callerMobileNum);
        String showCallerTel = tracCallerTel;

        if (showCallerTel == null) {
            showCallerTel = "";
        }

        StringBuilder stringBuilder = new StringBuilder(showCallerTel);

        // Same grouping as the default confirm dialog, and insert failures on short numbers are
        // ignored the same way.
        try {
            if (showCallerTel.startsWith("+852")) {
                stringBuilder.insert(4, " ");
                stringBuilder.insert(9, " ");
            } else {
                stringBuilder.insert(3, " ");
                stringBuilder.insert(8, " ");
            }
        } catch (Exception e) {
            e.toString();
        }

        builder.setPhoneNum(stringBuilder.toString());
        builder.setIconTitle(context.getString(R.string.number_security_dialog_title));
        builder.setIconMessage(context.getString(R.string.number_security_dialog_msg));

        builder.setNegativeButton(context.getString(R.string.number_security_cancel_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.cancel();
                            mConfirmPhoneDialog = null;
                        }
                        callDialogTrack(tracCallerTel, orderId, "1");
                    }
                });

        builder.setModifyPhoneClickListener(new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,
                                int which) {
                if (dialog != null) {
                    dialog.cancel();
                    mConfirmPhoneDialog = null;
                }
                tracelog(false);
                callDialogTrack(tracCallerTel, orderId, "2");
                NumSecuritySDK.showRebindDialog(context, call);
            }
        });
        builder.setPositiveButton(context.getString(R.string.number_security_dialog_call_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                            mConfirmPhoneDialog = null;
                        }
                        // clickCall dials from CallInfo, clears it, and cancels
                        // mConfirmPhoneDialog if still set. Here the slot was normally nulled just
                        // above, so only the dial and tracking run.
                        clickCall(context);
                        callDialogTrack(tracCallerTel, orderId, "0");
                    }
                });
        mConfirmPhoneDialog = builder.create();
        mConfirmPhoneDialog.setCanceledOnTouchOutside(false);

        // CallInfo stays set even if show() below throws.
        CallInfo.nsData = nsData;
        CallInfo.call = call;
        CallInfo.modifyTel = modifyTel;

        // An exception from show() is printed and swallowed, leaving the slot and CallInfo holding
        // the unshown dialog and call.
        try {
            mConfirmPhoneDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every caller here passes ctype "0" for call, "1" for cancel and "2" for modify. When bind
     * data exists for the order, its omegaMap reference receives order_id and ctype and is sent;
     * otherwise a fresh map carries only those two keys.
     */
    public static void callDialogTrack(String tracCallerTel, String orderId, String type) {
        NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(orderId);
        Map<String,Object> map = null;
        if (nsBindData != null) {
            map = nsBindData.omegaMap;
        }

        if (map == null) {
            map = new HashMap<String,Object>();
        }

        map.put("order_id", orderId);
        map.put("ctype", type);

        TrackManager.trackEvent("num_protection_modify_ck", "", map);
    }

    /**
     * Dials the pending call stored by a confirm dialog. Returns false, without tracking or
     * dialing, only when all three CallInfo fields are null. If any field is set, it tracks,
     * dials, clears CallInfo, closes the confirm dialog and returns true.
     */
    public static boolean clickCall(Context context) {
        if(CallInfo.nsData == null && CallInfo.call == null && CallInfo.modifyTel == null) {
            return false;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "0");
            map.put("means", "2");
            if (TrackManager.isPassenger()) {
                TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "", map, true);
            } else {
                TrackManager.trackEvent("tone_d_x_mmodify_mcall_ck", "", map, true);
            }
            // The dial must happen before clearInfo, because its arguments are read from CallInfo.
            systemDialOrCall(context, CallInfo.nsData, CallInfo.call, CallInfo.modifyTel);
            CallInfo.clearInfo();
            // Both cancel and dismiss run, and the slot is then nulled so later dismiss calls skip
            // it.
            if(mConfirmPhoneDialog != null) {
                mConfirmPhoneDialog.cancel();
                mConfirmPhoneDialog.dismiss();
                mConfirmPhoneDialog = null;
            }
            return true;
        }
    }

    /**
     * Passes only the context and the call on to NsSchemeDispatcher.systemDialOrCall.
     */
    private static void systemDialOrCall(Context context, NsBindData nsData, NsCall nsCall, String modifyTel) {
        NsSchemeDispatcher.systemDialOrCall(context, nsCall);
    }



    /**
     * 通过dialog展示EditText
     *
     * @param activity
     */
    public static void showUberEditDialog(Activity activity) {
        // Returns early for a null or finishing Activity. The dialog built from the builder's
        // defaults is kept in mTechDialog, so dismissTechDialog closes it.
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        NsUberEditDialog.Builder builder = new NsUberEditDialog.Builder(activity);

        mTechDialog = builder.create();
        mTechDialog.show();
    }

    /**
     * 通过dialog展示devTel和底部tip的提示语
     *
     * @param activity
     * @param devTel
     */
    public static void showUberCallDialog(Activity activity, String devTel) {
        // Same guards as above. The number is shown as given, without space grouping, and the
        // dialog is kept in mTechDialog.
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        NsUberCallDialog.Builder builder = new NsUberCallDialog.Builder(activity);
        builder.setPhone(devTel);

        mTechDialog = builder.create();
        mTechDialog.show();
    }

    /**
     * 显示编辑dialog
     *
     * @param context
     * @param bindData
     * @param isNew
     */
    public static void showUberEditDialog(final Context context, final NsBindData bindData, final NsCall nsCall, final boolean isNew) {
        // devTel is the call's original number and originalTel is the number currently in effect,
        // which may equal devTel. The confirm handler compares the input with both.
        final String devTel = nsCall.callerMobileNum;
        final String originalTel = getRealTel(nsCall.oriderId, devTel);

        final NsUberEditDialog.Builder builder = new NsUberEditDialog.Builder(context);

        // Reads the stored "new_config" JSON to set the input hint. Parse errors are logged and
        // the builder's default hint stays; a null stored value makes Gson return null, which the
        // null check covers.
        try {
            String config = SpUtills.get("new_config", context);
            Gson gson = new Gson();
            ConfigInfo out = gson.fromJson(config, ConfigInfo.class);
            if(out != null && !TextUtils.isEmpty(out.modifyText2)) {
                builder.setHint(out.modifyText2);
            }
        } catch (Exception e) {
            LogUtil.E(e.toString());
        }
        // Cancel closes the edit dialog. When isNew is false, meaning it was opened from
        // NsUberCallDialog, a new call dialog is shown.
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditDialog != null) {
                    mEditDialog.cancel();
                    mEditDialog = null;
                }

                if (!isNew) {
                    showUberCallDialog(context, bindData, nsCall);
                }
            }
        });
        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims outer whitespace, then removes every remaining space, so " 138 1234 5678 "
                // becomes "13812345678" before comparing.
                String tel = builder.getEditTextString().trim().replaceAll(" ", "");
                Map<String, Object> map = new HashMap<>();
                // Entering the number already in effect closes the dialog and, when isNew is
                // false, returns to a new call dialog. Any other input leaves the edit dialog
                // open, and the tracking below runs in both cases.
                if (tel.equals(originalTel)) {
                    mEditDialog.dismiss();
                    mEditDialog = null;
                    if (!isNew) {
                        showUberCallDialog(context, bindData, nsCall);
                    }
                }
                // Type "1" means the input equals the caller's original number and type "2" means
                // anything else; means "3" marks this edit dialog as the source.
                if (tel.equals(devTel)) {
                    map.put("type", "1");
                    map.put("means", "3");
                    TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "", map, true);
                } else {
                    map.put("type", "2");
                    map.put("means", "3");
                    TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "", map, true);
                }
            }
        });
        // showSoftPan runs after show(), once the dialog's window exists.
        mEditDialog = builder.create();
        mEditDialog.show();
        builder.showSoftPan();
    }

    /**
     * Hides the keyboard for the dialog's window when the input method is active and the window
     * exists. Null arguments return at once.
     */
    private static void hideSoftInput(Context context, Dialog dialog) {
        if (dialog == null || context == null) {
            return;
        }
        //edittext hideSoftInput
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        Window mWindow = dialog.getWindow();
        if (inputMethodManager.isActive() && mWindow != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    mWindow.getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * The isUber confirm dialog, kept in mConfirmPhoneDialog. Unlike the other confirm dialogs it
     * does not fill CallInfo: its call button dials the captured nsCall directly.
     */
    public static void showUberCallDialog(final Context context, final NsBindData bindData, final NsCall nsCall) {

        if (context == null || bindData == null || nsCall == null) {
            return;
        }

        NsUberCallDialog.Builder builder = new NsUberCallDialog.Builder(context);

        String originTel = nsCall.callerMobileNum;
        final String modifyTel = BindDataHelper.getInstance().getModifyTel(nsCall.oriderId);
        final String originalTel = getRealTel(nsCall.oriderId, originTel);
        // Groups at offsets 3 and 8 only, with no "+852" case. A null number becomes "", and a
        // short number keeps whatever inserts succeeded before the swallowed exception.
        StringBuilder stringBuilder = new StringBuilder(originalTel == null ? "" : originalTel);
        try {
            stringBuilder.insert(3, " ");
            stringBuilder.insert(8, " ");
        } catch (Exception e) {
            e.toString();
        }
        builder.setPhone(stringBuilder.toString());
        builder.setTipTxt(context.getString(R.string.number_security_dialog_msg));
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.cancel();
                    mConfirmPhoneDialog = null;
                }
            }
        });
        // The tip opens the edit dialog with isNew false. Cancelling there, or re-entering the
        // current number, then shows a new call dialog.
        builder.setTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.cancel();
                    mConfirmPhoneDialog = null;
                }
                tracelog(false);
                showUberEditDialog(context, bindData, nsCall, false);
            }
        });
        // Tracks the passenger event with type "0" and means "2", then dials. This dialog sends no
        // ctype event.
        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.dismiss();
                    mConfirmPhoneDialog = null;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("type", "0");
                map.put("means", "2");
                TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "", map, true);

                systemDialOrCall(context, bindData, nsCall, modifyTel);
            }
        });
        mConfirmPhoneDialog = builder.create();

        mConfirmPhoneDialog.show();
    }

    /**
     * Shows the number and closes on the builder's single click listener. Title and content come
     * from guideText1 and guideText3 of the stored "new_config" JSON when those are non-empty.
     */
    public static void showUberTeachDialog(final Activity activity, String devTel, String oid) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        NsUberTeachDialog.Builder builder = new NsUberTeachDialog.Builder(activity);
        builder.setPhone(devTel);
        builder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTechDialog != null) {
                    mTechDialog.cancel();
                    mTechDialog = null;
                }
            }
        });

        // Parse errors are logged and leave the builder's default texts.
        try {
            String config = SpUtills.get("new_config", activity);
            Gson gson = new Gson();
            ConfigInfo out = gson.fromJson(config, ConfigInfo.class);
            if(out != null && !TextUtils.isEmpty(out.guideText1)) {
                builder.setTitle(out.guideText1);
            }
            if(out != null && !TextUtils.isEmpty(out.guideText3)) {
                builder.setContent(out.guideText3);
            }
        } catch (Exception e) {
            LogUtil.E(e.toString());
        }

        mTechDialog = builder.create();
        mTechDialog.show();

        // The shown event is tracked only after show() returns.
        techDialogTrack(devTel, oid);
    }

    /**
     * 显示通话教育页
     */
    public static void showTeachDialog(Activity activity,
                                       String devTel,
                                       NsConstant.RoleIdentity roleIdentity,
                                       String oid, int countryCode) {
        // A null or finishing Activity returns before any branch runs.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // Routing matches showConfirmPhoneDialog: isUber first, then Bts or a driver role, with
        // isHK true only for HK_DRIVER, then the default NsTeachDialog below.
        if(NsUtils.isUber(activity)) {
            showUberTeachDialog(activity, devTel, oid);
        } else {
            if (NsUtils.isBts(activity) || (roleIdentity == NsConstant.RoleIdentity.DRIVER || roleIdentity == NsConstant.RoleIdentity.HK_DRIVER)) {
                showNewDriverTeachDialog(activity, devTel, oid, countryCode, roleIdentity == NsConstant.RoleIdentity.HK_DRIVER);
            } else {

                NsTeachDialog.Builder builder = new NsTeachDialog.Builder(
                        activity);
                builder.setPhone(devTel);
                // Resource text is set first, chosen by passenger or driver, and is replaced below
                // only by non-empty Apollo text.
                if(TrackManager.isPassenger()){
                    builder.setTitle(activity.getString(R.string.ns_dialog_title_tip));
                }else {
                    builder.setTitle(activity.getString(R.string.ns_dialog_title_tip_driver));
                }
                builder.setContentMessage(activity
                        .getString(R.string.ns_dialog_content_hint));

                String valueTitle = "guide_alert_title";
                String valueContent = "guide_alert_subtitle";

                // countryCode 310 switches to the _hk keys within the same ApolloKey_Config
                // namespace.
                if (310 == countryCode) {
                    valueTitle = "guide_alert_title_hk";
                    valueContent = "guide_alert_subtitle_hk";
                }

                String title = getApolloText(ApolloKey_Config, valueTitle);
                String content = getApolloText(ApolloKey_Config, valueContent);

                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }

                if (!TextUtils.isEmpty(content)) {
                    builder.setContentMessage(content);
                }

                // The single button cancels the dialog and clears the slot; touches outside are
                // disabled below.
                builder.setPositiveButton(activity.getString(R.string.ns_dialog_commit_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.cancel();
                                    mTechDialog = null;
                                }
                            }
                        });
                mTechDialog = builder.create();
                mTechDialog.setCanceledOnTouchOutside(false);
                mTechDialog.show();

                techDialogTrack(devTel, oid);
            }
        }
    }

    /**
     * Text sources by case: with isHK true, the plain keys are read from ApolloKeyHK_Config. With
     * isHK false and countryCode 310, the _hk keys are read from ApolloKey_Config; otherwise the
     * plain keys come from ApolloKey_Config.
     */
    public static void showNewDriverTeachDialog(Activity activity,
                                                String devTel,
                                                String oid,
                                                int countryCode,
                                                boolean isHK) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // An isUber activity still goes to NsUberTeachDialog when this method is called directly.
        if(NsUtils.isUber(activity)) {
            showUberTeachDialog(activity, devTel, oid);
        } else {
            NsDriverTeachDialog.Builder builder = new NsDriverTeachDialog.Builder(
                    activity);
            builder.setPhone(devTel);
            if (TrackManager.isPassenger()) {
                builder.setTitle(activity.getString(R.string.ns_dialog_title_tip));
            } else {
                builder.setTitle(activity.getString(R.string.ns_dialog_title_tip_driver));
            }

            builder.setContentMessage(activity
                    .getString(R.string.ns_dialog_content_hint));

            String valueTitle = "guide_alert_title";
            String valueContent = "guide_alert_subtitle";

            String configKey = ApolloKey_Config;

            if (isHK) {
                configKey = ApolloKeyHK_Config;
            }

            // Under isHK the namespace already differs, so the _hk key switch is applied only
            // outside it.
            if (!isHK && 310 == countryCode) {
                valueTitle = "guide_alert_title_hk";
                valueContent = "guide_alert_subtitle_hk";
            }

            String title = getApolloText(configKey, valueTitle);
            String content = getApolloText(configKey, valueContent);

            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }

            if (!TextUtils.isEmpty(content)) {
                builder.setContentMessage(content);
            }

            // Same closing behaviour as the default teach dialog: cancel and clear the slot.
            builder.setPositiveButton(activity.getString(R.string.ns_dialog_commit_text),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.cancel();
                                mTechDialog = null;
                            }
                        }
                    });
            mTechDialog = builder.create();
            mTechDialog.setCanceledOnTouchOutside(false);
            mTechDialog.show();

            techDialogTrack(devTel, oid);
        }
    }

    /**
     * Reports that a teach dialog was shown for an order. It reuses the bind data's omegaMap
     * reference when present and adds order_id, with no ctype.
     */
    public static void techDialogTrack(String devTel, String oid) {
        NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(oid);
        Map<String,Object> map = null;
        if (nsBindData != null) {
            map = nsBindData.omegaMap;
        }

        if (map == null) {
            map = new HashMap<String,Object>();
        }
        map.put("order_id", oid);

        TrackManager.trackEvent("num_protection_mfirst_sw", "", map);
    }

    /**
     * isUber picks the passenger event when true and the driver event when false; every call in
     * this class passes false. The map carries TrackManager.sBusinessId under "biz".
     */
    private static void tracelog(boolean isUber) {
        Map<String, Object> map =new HashMap<>();
        map.put("biz",TrackManager.sBusinessId);
        if (isUber){
            TrackManager.trackEvent("tone_p_x_mmodify_medit_ck", "", map,false);
        }else {
            TrackManager.trackEvent("tone_d_x_mmodify_medit_ck","",map,false);
        }
    }
}
