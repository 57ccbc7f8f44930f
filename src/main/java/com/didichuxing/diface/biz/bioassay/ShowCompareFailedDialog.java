/*
 * Shows the failure dialog after a face comparison. It chooses between an appeal path, when the
 * param has an appeal id, and a simple acknowledgement. The title and message depend on the appeal
 * id first and on the result code second. The buttons then either launch the appeal flow, with its
 * logging sent to DiFaceFacade, or finish the activity with a failed result built from the code.
 */
package com.didichuxing.diface.biz.bioassay;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import com.didi.security.diface.appeal.AppealParam;
import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.appeal.AppealLauncher;
import com.didichuxing.diface.appeal.ILogInterface;
import com.didichuxing.diface.biz.bioassay.fpp.DFBioassayFailedAct;
import com.didichuxing.diface.core.DiFaceFacade;

import java.util.HashMap;

public class ShowCompareFailedDialog {

    public static void exitCompareFailed(DFBaseAct activity, int result) {
        openFailedPage(activity, result);
    }

    private static void openFailedPage(DFBaseAct activity, int result) {
        // Event "59" is reported on every exit path, before the activity returns the failed
        // result.
        DiFaceFacade.getInstance().reportEvent("59");
        //退出并返回失败结果
        activity.finishWithResult(DFBioassayFailedAct.buildFailedResult(result));
    }

    /**
     * param must be non-null because its appeal id is read first. msg must be non-null when result
     * is 100001 and a name is set.
     */
    public static void showCompareFailed(final DFBaseAct activity, final int result, String msg, final AppealParam param, String pageName) {
        boolean needAppeal = false;
        int titleRes;
        CharSequence message = msg;
        // An appeal id takes precedence over the result code: the title, message and buttons all
        // switch to the appeal version, and msg is ignored.
        if (!TextUtils.isEmpty(param.getAppealId())) {
            titleRes = R.string.df_bi_failed_act_id_recognize_failed_title;
            needAppeal = true;
            message = activity.getString(R.string.df_face_notify_dialog_need_appeal_msg);
        } else {
            if (result == 100001) {
                titleRes = R.string.df_bi_failed_act_compare_failed_title;//图片比对失败
                String name = param.name;
                //高亮消息中的姓名
                if (!TextUtils.isEmpty(name) && msg.contains(name)) {
                    SpannableString msgSpanString = new SpannableString(msg);
                    // Only the first match is coloured. For example, a 2-character name found at
                    // index 5 spans 5 to 7, with the end exclusive.
                    int start = msg.indexOf(name);
                    int end = start + name.length();
                    TypedValue typedValue = new TypedValue();
                    // Resolved without following references, and typedValue.data is used directly
                    // as the colour.
                    activity.getTheme().resolveAttribute(R.attr.df_orange_martin, typedValue, false);
                    msgSpanString.setSpan(new ForegroundColorSpan(typedValue.data), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message = msgSpanString;
                }
            } else if (result == 100004) {
                titleRes = R.string.df_bi_failed_act_system_error_title;//系统错误
                // The empty message makes FaceNotifyDialog hide its message view.
                message = "";
            } else {
                // Any other code uses the compare-failed title and keeps msg unchanged.
                titleRes = R.string.df_bi_failed_act_compare_failed_title;
            }
        }
        final FaceNotifyDialog dialog = new FaceNotifyDialog(activity, titleRes, pageName);
        dialog.setMessage(message);

        if (needAppeal) {
            //需要申诉
            final AppealParam paramGotoAppeal = param;
            dialog.setMainButton(R.string.df_goto_appeal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DiFaceFacade.getInstance().reportEvent("58");
                    // The activity finishes before the appeal starts but is still passed as the
                    // launch context.
                    activity.finish();
                    // The logger forwards each appeal log event, with its params and extras, to
                    // DiFaceFacade.
                    AppealLauncher.difaceStart(activity, paramGotoAppeal, new ILogInterface() {
                        @Override
                        public void logEvent(String logId, HashMap<String, Object> paramBundle, HashMap<String, Object> extraBundle) {
                            DiFaceFacade.getInstance().reportEvent(logId, paramBundle, extraBundle);
                        }
                    });
                }
            });
            dialog.setSecondaryButton(R.string.df_exit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Exit takes the same failed-result route as the acknowledgement button.
                    exitCompareFailed(activity, result);
                }
            });
        } else {
            //不需要申诉
            dialog.setMainButton(R.string.df_I_know, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    exitCompareFailed(activity, result);
                }
            });

        }
        dialog.show();
    }
}
