/*
 * A bottom dialog asks the user to confirm a map event, offering two answer buttons, a close icon
 * and a countdown that ends it automatically. Every way of ending it goes through
 * handleEventUpload, which records the result and the time shown, logs and sends the verification
 * request, then dismisses. show starts the timer after super.show has built the views in onCreate,
 * and onShow stamps the start time that the duration is measured from. onDismiss reports the
 * stored result to the callback, stops the timer and resets the result to -1.
 */
package com.didi.sdk.keyreport.verification;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class MapVerifyDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    public static final String TAG = "MapVerifyDialog";


    /**
     * These are the result codes for the countdown ending, the close icon and an external close;
     * button results come from the button values in the param.
     */
    public static final int AUTO_CLOSE_RESULT = 5;
    public static final int USER_CLOSE_RESULT = 4;
    public static final int FORCE_CLOSE_RESULT = 6;

    /**
     * Because the timer adds one extra second, the label counts down from about this value.
     */
    private static long CLOSE_INSTNANT_TIME = 12 * 1000L;//自动关闭时间

    private VerificationEventParam mapVerifyDialogParam;

    private MapVerifyCallBack mapVerifyCallBackListener;

    private TextView mLeftButton = null;//左边按钮

    private TextView mRightButton = null;//右边按钮

    private TextView mContentTextView = null;

    private ImageView mCloseView = null;

    private ImageView mTitleView = null;

    /**
     * -1 means no result yet; it is set before dismissing so onDismiss can report it, then reset.
     */
    private int mResult = -1;//退出类型

    private CountDownTimer timer;//倒数计时器

    /**
     * Set in onShow; the duration is measured from this value.
     */
    private long dialogShowTime = 0;

    private Activity mActivity;


    GradientDrawable mBackgroundGradDrawable = null;

    public MapVerifyDialog(@NonNull Activity context, @NonNull VerificationEventParam mapVerifyDialogParam) {
        super(context, R.style.verifyDialog);
        this.mActivity = context;
        this.mapVerifyDialogParam = mapVerifyDialogParam;
    }

    @Override
    public void onClick(View view) {
        // Each answer button reports its value to the callback first, then uploads the same value;
        // the close icon only uploads.
        if (view.getId() == R.id.left_button) {
            if (mapVerifyCallBackListener != null) {
                mapVerifyCallBackListener.onButtonClick(mapVerifyDialogParam.getLeftButton(getContext()).buttonValue);
            }
            handleEventUpload(mapVerifyDialogParam.getLeftButton(getContext()).buttonValue);
        } else if (view.getId() == R.id.right_button) {
            if (mapVerifyCallBackListener != null) {
                mapVerifyCallBackListener.onButtonClick(mapVerifyDialogParam.getRightButton(getContext()).buttonValue);
            }
            handleEventUpload(mapVerifyDialogParam.getRightButton(getContext()).buttonValue);
        } else if (view.getId() == R.id.close_image_view) {
            handleEventUpload(USER_CLOSE_RESULT);
        }
    }

    private void handleEventUpload(int resultType) {
        // This is the time in milliseconds since onShow; a dialog shown at 1,000 and closed at
        // 7,500 gives 6,500.
        mapVerifyDialogParam.duration = (int) (System.currentTimeMillis() - dialogShowTime);
        mResult = resultType;
        mapVerifyDialogParam.result = resultType;
        // The request is sent without waiting. Its callbacks only log the outcome, 1 for success
        // and 2 for failure, and the dialog closes right away.
        MapVerifyTrack.trackMapVerificationRequestBegin(mapVerifyDialogParam);
        ReportUtil.verificationEventRequest(getContext(), mapVerifyDialogParam, new RpcService.Callback<VerificationEventResult>() {
            @Override
            public void onSuccess(VerificationEventResult verificationEventResult) {
                MapVerifyTrack.trackMapVerificationRequestEndResult(mapVerifyDialogParam, verificationEventResult, 1);
            }

            @Override
            public void onFailure(IOException e) {
                MapVerifyTrack.trackMapVerificationRequestEndResult(mapVerifyDialogParam, null, 2);
            }
        });
        // Dismissing while the activity is finishing would touch a window that is going away, so
        // it is skipped and the dismiss handling runs directly instead.
        if (mActivity != null && !mActivity.isFinishing()) {
            // dismiss reaches onDismiss through the listener set in onCreate, so both branches
            // report the result.
            dismiss();
        } else {
            onDismiss(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // lp is the window's own attribute object, changed in place; assigning flags replaces any
        // already set with FLAG_NOT_FOCUSABLE alone.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().getAttributes().windowAnimations = R.style.verifyDialog;
        // Touches outside do not close the dialog. The dialog serves as its own dismiss and show
        // listener.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        setOnShowListener(this);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.report_map_verify_dialog, null);
        this.setContentView(view);

        mLeftButton = view.findViewById(R.id.left_button);
        mRightButton = view.findViewById(R.id.right_button);
        mCloseView = view.findViewById(R.id.close_image_view);
        mTitleView = view.findViewById(R.id.title_image_view);
        mContentTextView = view.findViewById(R.id.title_content_name);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        // The cast expects the layout root's background to be a GradientDrawable, which handleView
        // recolors for day or night.
        mBackgroundGradDrawable = (GradientDrawable) view.getBackground();

        //倒计时12s自动消失
        timer = new CountDownTimer(CLOSE_INSTNANT_TIME + 1 * 1000L, 1 * 1000L) {
            // The timer runs 13 seconds with a tick each second. Integer division truncates the
            // remaining time, so 12,400 ms left shows (12s).
            @Override
            public void onTick(long millisUntilFinished) {
                if (mLeftButton != null) {
                    mLeftButton.setText(mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle + "(" + millisUntilFinished / 1000L + "s)");
                }
            }

            // Reaching the end counts as an automatic close and goes through the same upload and
            // dismiss path.
            @Override
            public void onFinish() {
                handleEventUpload(AUTO_CLOSE_RESULT);
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Reports whatever mResult holds, so a dismiss that does not come through
        // handleEventUpload reports -1.
        if (mapVerifyCallBackListener != null) {
            mapVerifyCallBackListener.onDialogDismiss(mResult);
        }
        if (timer != null) {
            timer.cancel();
        }
        mResult = -1;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialogShowTime = System.currentTimeMillis();
        if (mapVerifyCallBackListener != null) {
            mapVerifyCallBackListener.onDialogShow();
        }
        MapVerifyTrack.trackMapVerificationShow(mapVerifyDialogParam);
    }

    public void setMapVerifyCallBackListener(MapVerifyCallBack mapVerifyCallBackListener) {
        this.mapVerifyCallBackListener = mapVerifyCallBackListener;
    }

    /**
     * Acts only while the dialog is showing, and uploads FORCE_CLOSE_RESULT.
     */
    public void dissmissDialog(int resultType) {
        if (!isShowing()) {
            return;
        }
        handleEventUpload(FORCE_CLOSE_RESULT);
    }


    @Override
    public void show() {
        // super.show runs onCreate on the first show, which creates the views and the timer that
        // the next two lines use.
        super.show();
        handleView(mapVerifyDialogParam.isNightMode);
        timer.start();
    }


    /**
     * Later clicks, ticks and uploads read the new param; texts already set stay until handleView
     * runs on the next show.
     */
    public void upDateMapVerifyDialogParam(VerificationEventParam mapVerifyDialogParam) {
        this.mapVerifyDialogParam = mapVerifyDialogParam;
    }

    /**
     * Texts change only when the param gives non-empty values; otherwise the layout's text stays.
     * The left label starts with the full countdown, such as its title plus (12s). Colors and
     * drawables switch on isNight, while the title icon is chosen from the param's own night flag
     * and type.
     */
    private void handleView(boolean isNight) {
        if (!TextUtils.isEmpty(mapVerifyDialogParam.mDialogTitilValue)) {
            mContentTextView.setText(mapVerifyDialogParam.mDialogTitilValue);
        }
        if (!TextUtils.isEmpty(mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle)) {
            mLeftButton.setText(mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle + "(" + CLOSE_INSTNANT_TIME / 1000L + "s)");
        }
        if (!TextUtils.isEmpty(mapVerifyDialogParam.getRightButton(getContext()).buttonTitle)) {
            mRightButton.setText(mapVerifyDialogParam.getRightButton(getContext()).buttonTitle);
        }
        mTitleView.setImageResource(CommonUtil.getDrawableId(mapVerifyDialogParam.isNightMode, String.valueOf(mapVerifyDialogParam.mType)));
        mBackgroundGradDrawable.setColor(getContext().getResources().getColor(isNight ? R.color.driver_key_report_road_night_bg : R.color.driver_key_report_road_bg));
        mRightButton.setTextColor(getContext().getResources().getColor(isNight ? R.color.driver_key_report_button_night_text_color : R.color.driver_key_report_button_text_color));
        mRightButton.setBackgroundResource(isNight ? R.drawable.driver_report_night_submit_agree_or_not_button_selector : R.drawable.driver_report_submit_agree_or_not_button_selector);
        mLeftButton.setBackgroundResource(isNight ? R.drawable.driver_report_night_submit_agree_or_not_button_selector : R.drawable.driver_report_submit_agree_or_not_button_selector);
        mLeftButton.setTextColor(getContext().getResources().getColor(isNight ? R.color.driver_key_report_button_night_text_color : R.color.driver_key_report_button_text_color));
        mContentTextView.setTextColor(getContext().getResources().getColor(isNight ? R.color.driver_key_report_title_night_text_color : R.color.driver_key_report_title_text_color));
        mCloseView.setImageResource(isNight ? R.drawable.driver_report_verify_dialog_night_close : R.drawable.driver_report_verify_dialog_day_close);

    }

    public void updateMapVerifyDialogParam(VerificationEventParam mapVerifyDialogParam) {
        this.mapVerifyDialogParam = mapVerifyDialogParam;
    }
}
