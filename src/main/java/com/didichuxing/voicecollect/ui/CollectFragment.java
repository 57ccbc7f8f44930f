/*
 * Guides the user through reading a task's statements one at a time. Each statement is shown, and
 * the user holds the microphone icon to record it. The result then leads to an error with a
 * restart option, a next button, or the completion page. index is 1-based into statements, and a
 * non-zero task.status entry marks a statement as done, which findNextIndex skips. Client
 * callbacks arrive through onClientStatusChange and onError. lastError carries a failure from
 * recording time to touch release.
 */
package com.didichuxing.voicecollect.ui;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.ui.fragment.DJNAFragment;
import com.didi.ph.foundation.log.PLog;
import com.didi.speech.asr.VoiceClientStatusChangeListener;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.voicecollect.AsrContent;
import com.didichuxing.voicecollect.VoiceCollectManager;
import com.didichuxing.voicecollect.model.CollectTask;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CollectFragment extends DJNAFragment implements VoiceClientStatusChangeListener {
    private static final String TAG = "VoCollect";
    /**
     * Read from the arguments. If absent, it is replaced by an empty instance before the page is
     * finished.
     */
    private CollectTask task;

    private int index = -1; // The current index to read.
    /**
     * True after beginTask until the next press. Only then does showCollecting animate the
     * statement and tips away.
     */
    private boolean beginPending = false;
    private TextView indexTipsView;
    private TextView textView;
    private TextView tipsView;
    private TextView pressTip;
    private View nextView;
    private View restartView;
    private HoloCircularProgressBar progressBar;
    private View iconView;

    private VoiceCollectManager collectManager;
    private AsrContent asrContent;

    /**
     * The error to report at touch release. showCollecting sets a placeholder with type and code
     * -1, a READY status clears it, and onError replaces it.
     */
    private AsrError lastError = null;
    /**
     * While true, onError only records the error, and finishCollecting shows it on release.
     */
    private boolean touchPressed = false;

    /**
     * Holds an error's type, code and display text until finishCollecting or onError decides what
     * to show.
     */
    public class AsrError {
        public int errorType;
        public int errorCode;
        public String message;

        public AsrError(int errorType, int errorCode, String message) {
            this.errorType = errorType;
            this.errorCode = errorCode;
            this.message = message;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectManager = VoiceCollectManager.getInstance();
        if (getArguments() != null) {
            task = (CollectTask)getArguments().getSerializable("ARG_VOCOLLECT_TASK");
        }

        if(task == null) {
            PLog.error(TAG, "Arguments not valid.");
            task = new CollectTask();
            // Some unknown issues occurs.
            finish();
        }

        OmegaHelper.trackEvent("desd_d_vocollect_collect_page_sw");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voice_collect_collecting,
                container, false);

        rippleView = root.findViewById(R.id.ripple_view_group);
        indexTipsView = root.findViewById(R.id.tv_index_tips);
        textView = root.findViewById(R.id.tv_text);
        tipsView = root.findViewById(com.didi.didipay.R.id.tv_tips);
        pressTip = root.findViewById(R.id.tv_press);
        nextView = root.findViewById(R.id.tv_next);
        restartView = root.findViewById(R.id.tv_restart);
        progressBar = root.findViewById(R.id.pb_loading);
        iconView = root.findViewById(com.didi.zxing.R.id.iv_icon);

        tipsView.setText(task.reminder);

        View ignoreView = root.findViewById(R.id.tv_ignore);
        ignoreView.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                PLog.info(TAG, "Show ignore page.");
                // The ignore page is added on top with a back-stack entry, so pressing back
                // returns here with index unchanged.
                Fragment fragment = new IgnoreNoticeFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARG_VOCOLLECT_TASK", task);
                fragment.setArguments(bundle);
                getFragmentManager()
                        .beginTransaction()
                        .add(getContainerId(), fragment)
                        .addToBackStack(IgnoreNoticeFragment.class.getName())
                        .commit();
            }
        });

        restartView.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                PLog.info(TAG, "Restart.");
                restartView.setVisibility(View.INVISIBLE);
                // Restart resets index and clears the done marks, so findNextIndex starts again
                // from statement 1 and no statement counts as done.
                index = -1;
                task.status = null;
                beginTask();
            }
        });

        nextView.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                PLog.info(TAG, "Next clicked.");
                beginTask();
            }
        });

        iconView.setOnTouchListener(new View.OnTouchListener() {
            // Used to report how long the icon was held. For example, a press at 1000 ms and a
            // release at 3500 ms gives a duration of 2500.
            public long downTime = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Pressing shows the recording state and starts the permission check and
                    // recognition through showCollecting.
                    case MotionEvent.ACTION_DOWN:
                        PLog.info(TAG, "TouchDown.");
                        touchPressed = true;
                        downTime = System.currentTimeMillis();
                        HashMap<String, Object> downParam = new HashMap<>();
                        downParam.put("round", index);
                        downParam.put("targetText", task.statements[index - 1]);
                        OmegaHelper.trackEventWithParams("desd_d_vocollect_touchdown", downParam);
                        showCollecting();
                        // Consuming the down event lets this listener receive the later up or
                        // cancel events.
                        return true;
                    // Cancel is handled like a release, so recognition is stopped even when the
                    // gesture is taken away.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        PLog.info(TAG, "TouchUp.");
                        touchPressed = false;

                        HashMap<String, Object> upParam = new HashMap<>();
                        upParam.put("duration", System.currentTimeMillis() - downTime);
                        upParam.put("round", index);
                        upParam.put("targetText", task.statements[index - 1]);
                        OmegaHelper.trackEventWithParams("desd_d_vocollect_touchup", upParam);
                        finishCollecting();
                        return true;
                }
                return true;
            }
        });

        // index lives on the fragment instance, so a recreated view rebinds the current statement
        // instead of advancing. A new fragment starts at -1 and picks the first pending statement.
        if(index <= 0) {
            beginTask();
        } else {
            bindTask();
        }
        return root;
    }

    // Begin task by auto find next task.
    // If no more task valid, stop all task.
    private void beginTask() {
        index = findNextIndex();
        // Set even when no index is found, so the next press animates the statement out.
        beginPending = true;
        if(index < 0) {
            // All task completed?
            PLog.error(TAG, "Begin task failed. index:" + index);
            finish();
        } else {
            bindTask();
        }
    }

    // Bind task by specified index.
    private void bindTask() {
        // index is 1-based, so index equal to statements.length is still valid and its text comes
        // from statements[index - 1].
        if(index < 0 || task.statements == null || task.statements.length < index) {
            // No more task available.
            PLog.error(TAG, "Bind task failed. index:" + index);
            return;
        }

        PLog.info(TAG, "Bind task index:" + index);

        indexTipsView.clearAnimation();
        tipsView.clearAnimation();
        pressTip.clearAnimation();
        textView.clearAnimation();

        indexTipsView.setTextColor(getActivity().getResources().getColor(R.color.common_text_hint));
        // Shows the position and the total, for example index 2 of 5 statements.
        indexTipsView.setText(getActivity().getString(R.string.voice_collect_index_tips, index, task.statements.length));
        iconView.setVisibility(View.VISIBLE);

        pressTip.clearAnimation();
        nextView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        textView.setText(task.statements[index - 1]);
    }


    // Perform this task as terminated, by error or other ignorance.
    private void showError(String errorText) {
        // Leaves the icon visible and shows restart, so the user can record again or start over.
        // index is unchanged.
        PLog.error(TAG, "handleError:" + errorText);

        indexTipsView.clearAnimation();
        indexTipsView.setTextColor(getResources().getColor(R.color.theme_yellow_normal));
        indexTipsView.setText(errorText);
        progressBar.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.VISIBLE);

        restartView.setVisibility(View.VISIBLE);
    }

    // Handle the recognition result of this task.
    private void handleResult(final AsrContent content) {
        // Takes the top hypothesis from the parsed result. It is null when no hypothesis is
        // present.
        String resultTxt = content.getBestText();
        PLog.info(TAG, "handleResult:" + resultTxt + ", targetText:"
                + task.statements[index - 1] + ", index:" + index + ", register:" + content.getRegister());

        HashMap<String, Object> params = new HashMap<>();
        params.put("round", index);
        params.put("targetText", task.statements[index - 1]);
        params.put("asrText", resultTxt);
        params.put("register", content.getRegister());
        OmegaHelper.trackEventWithParams("desd_d_vocollect_result_sw", params);

        // Empty text always fails. When the remote toggle is on, a register value other than 1
        // also fails, so with the toggle off any non-empty text counts as success.
        if(TextUtils.isEmpty(resultTxt) || (Apollo.getToggle("dj_voice_collect_check_result").allow()
                && content.getRegister() != 1)) {
            // Error, not register well(1).
            showError(getActivity().getString(R.string.voice_collect_speak_failed));
        } else {
            // Success.
            if(findNextIndex() >= 0) {
                // If more statements remain, it shows the upload-success tip with the next and
                // restart buttons. index stays the same until next is tapped.
                indexTipsView.clearAnimation();
                indexTipsView.setTextColor(getActivity().getResources().getColor(R.color.common_text_hint));
                indexTipsView.setText(R.string.voice_collect_upload_success);
                progressBar.setVisibility(View.INVISIBLE);
                iconView.setVisibility(View.INVISIBLE);
                nextView.setVisibility(View.VISIBLE);
                restartView.setVisibility(View.VISIBLE);
            } else {
                PLog.info(TAG, "All task completed.");
                OmegaHelper.trackEvent("desd_d_vocollect_complete_sw");
                // The completion page is opened in a posted runnable, after the current callback
                // returns, with FLAG_ACTIVITY_CLEAR_TOP set on the intent.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), CompleteFragment.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startFragment(intent);
                    }
                });
            }
        }
    }

    // Find & return the next valid task index, if not exists return -1.
    private int findNextIndex() {
        // An index at or past the end returns -1 at once, for example index 5 with 5 statements.
        if(task == null || task.statements.length <= index) {
            return -1;
        }

        for(int i = 0; i < task.statements.length; i++) {
            // Picks the first 1-based position after index whose status entry is 0 or missing. For
            // example, index 1 with status {1,1,0} gives 3, and a null status gives index + 1.
            if((i + 1) > index && (task.status == null || task.status.length - 1 < i || task.status[i] == 0)) {
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * Adds 0.02 every 20 ms, so progress grows by 1.0 after 50 ticks, about one second. It stops
     * rescheduling once the bar is hidden.
     */
    private final Runnable progressRunner = new Runnable() {
        @Override
        public void run() {
            if(progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setProgress(progressBar.getProgress() + 0.02f);
                progressBar.postDelayed(this, 20);
            }
        }
    };

    private RippleViewGroup rippleView;
    private void showCollecting() {
        // A placeholder error with type and code -1. If no READY status clears it before release,
        // finishCollecting shows the loc_mod_speak_error_4002 text instead of this message.
        lastError = new AsrError(-1, -1, getActivity().getString(com.didi.zxing.R.string.locate_how_to_open));
        asrContent = null;

        rippleView.setVisibility(View.VISIBLE);
        rippleView.startRipples();

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);

        // 一个放大的动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);

        // The statement and tips fade away only on the first press after a task is bound. The
        // index tip fades on every press.
        if(beginPending) {
            textView.startAnimation(scaleAnimation);
            tipsView.startAnimation(alphaAnimation);
            pressTip.startAnimation(alphaAnimation);
        }

        indexTipsView.startAnimation(alphaAnimation);

        beginPending = false;

        // Recognition starts only after the permission callback grants access.
        requestPermissionAndCollect();
    }

    private void finishCollecting() {

        rippleView.setVisibility(View.INVISIBLE);
        rippleView.stopRipples();

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // Removing pending callbacks first keeps a single progress loop, even after repeated
        // releases.
        progressBar.removeCallbacks(progressRunner);
        progressBar.post(progressRunner);

        iconView.setVisibility(View.INVISIBLE);

        indexTipsView.clearAnimation();
        indexTipsView.setTextColor(getActivity().getResources().getColor(R.color.common_text_hint));
        indexTipsView.setText(R.string.voice_collect_uploading);

        // Stops recognition before checking lastError. A result or error that arrives later still
        // goes through the status and error callbacks.
        stopManager();

        // A recorded error is shown at release. The -1/-1 placeholder means no READY status came
        // after the press.
        if(lastError != null) {
            showError(lastError.errorType == -1 && lastError.errorCode == -1
                    ? getActivity().getString(R.string.loc_mod_speak_error_4002) : lastError.message);
        }
    }

    private void requestPermissionAndCollect() {
        // Request permission
        String[] perms = new String[]{Manifest.permission.RECORD_AUDIO};
        PermissionUtils.requestPermissions(this, perms,
                getActivity().getString(R.string.permission_description_record),
                new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        PLog.info(TAG, "Start collect, targetText:" + task.statements[index - 1] + ", index:" + index);
                        // The manager receives this fragment as its listener together with the
                        // target text and round, so its callbacks come back here.
                        collectManager.startVoiceRecognition(CollectFragment.this, task.statements[index - 1], index);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        // Denial goes through onError with code 1001, producing the same hint and
                        // tracking as a client error.
                        onError(0, 1001, null);
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                           @NonNull int[] grantResults) {

                    }
                });
    }

    private void stopManager() {
        collectManager.stopVoiceRecognition();
    }

    @Override
    public void onClientStatusChange(int status, Object obj) {
        if(PLog.isDebug()) {
            PLog.debug(TAG, "onClientStatusChange, status=" + status + ",obj=" + obj);
        }

        switch(status) {
            case 1001:
                PLog.info(TAG, "StatusChange:READY");
                // READY clears the press-time placeholder, so a release with no later error shows
                // no error.
                lastError = null;
                break;
            case 1005:
                PLog.info(TAG, "StatusChange:END");
                break;
            case 1007:
                PLog.info(TAG, "StatusChange:RESULTS");
                // For the final result, the origin_result JSON is parsed into AsrContent and
                // judged at once by handleResult.
                if(obj != null && obj instanceof Bundle) {
                    String result = ((Bundle) obj).getString("origin_result");
                    PLog.debug(TAG, "Result: origin_result = " + result);
                    asrContent = new Gson().fromJson(result, AsrContent.class);
                    handleResult(asrContent);
                }
                break;
            case 1006:
                // 流式输出
                if(obj != null && obj instanceof Bundle) {
                    // Partial results only replace asrContent and log the text. They change
                    // nothing in the UI.
                    Bundle bundle = (Bundle) obj;
                    String result = bundle.getString("origin_result");
                    asrContent = new Gson().fromJson(result, AsrContent.class);
                    String text = asrContent.getBestText();
                    if(!TextUtils.isEmpty(text)) {
                        PLog.info(TAG, "Partial Result:" + text);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int errorType, int errorCode, Object obj) {
        PLog.error(TAG, "onError, errorType=" + errorType + ",errorCode=" + errorCode
                + ", obj=" + obj);

        String errorHint;
        // Maps codes to hint strings. 2001 and 2002 share one hint, 3005 and 4002 share another,
        // and all other codes get the generic error text.
        switch(errorCode) {
            case 1001:
                errorHint = getActivity().getString(R.string.loc_mod_speak_error_1001);
                break;
            case 1002:
                errorHint = getActivity().getString(R.string.loc_mod_speak_error_1002);
                break;
            case 2001:
            case 2002:
                errorHint = getActivity().getString(R.string.loc_mod_speak_error_2001);
                break;
            case 3005:
            case 4002:
                errorHint = getActivity().getString(R.string.loc_mod_speak_error_4002);
                break;
            default:
                PLog.error(TAG, "Unknown error.");
                errorHint = getActivity().getString(R.string.toast_error_kop);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("round", index);
        params.put("targetText", task.statements[index - 1]);
        params.put("errorMsg", errorHint);
        params.put("errorType", errorType);
        params.put("errorCode", errorCode);
        OmegaHelper.trackEventWithParams("desd_d_vocollect_error_sw", params);

        // Stored so that finishCollecting can show it at release.
        lastError = new AsrError(errorType, errorCode, errorHint);

        // While the icon is held, the error is only recorded. Otherwise it is shown at once.
        if(!touchPressed) {
            showError(errorHint);
        }
    }
}
