/*
 * Runs speech recognition so the user can speak a place-search entry, then hands the recognized
 * text to the hosting activity and pops itself off the back stack. The listener built in
 * onActivityCreated drives everything: status events animate the wave view and show partial text,
 * the final status parses the result and calls handleResult, and errors either close the fragment
 * with a toast or go through handleNoSpeech. The 60-second timeout and the no-speech errors share
 * the errorTimes counter, so recognition restarts at most three times before the fragment closes.
 * The host activity must implement AsrInputCallback, which onAttach enforces.
 */
package com.didi.alvilix.driver.base.module.loc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.asr.AsrContent;
import com.didi.alvilix.driver.base.module.asr.SpeechRecognitionManager;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.SpeechWaveView;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.speech.asr.VoiceClientStatusChangeListener;
import com.google.gson.Gson;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 语音识别 poi input
 */
public class PoiAsrFragment extends BaseFragment implements EasyPermissions.RationaleCallbacks {

    private static final String TAG = "PoiAsrFragment";
 
    /**
     * 语音识别超时次数
     */
    private int errorTimes = 0;

    private TextView tvResult;
    private SpeechWaveView waveView;
    private SpeechRecognitionManager mSpeechRecognitionManager;
    private VoiceClientStatusChangeListener listener;
    private AsrInputCallback mAsrInputCallback; //客户端需要实现AsrInputCallback接口
    /**
     * Holds the latest parsed result, partial or final, so the cancel button can submit whatever
     * was recognized so far.
     */
    private AsrContent lastAsrContent;
    /**
     * Carries only the 60-second no-speech timeout; it is cleared on the final result, just before
     * the timeout is posted, and in onDestroy.
     */
    private Handler mHandler = new Handler();

    public static PoiAsrFragment newInstance() {
        return new PoiAsrFragment();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poi_asr_input, container, false);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                // Cancelling after some speech submits the latest recognition instead of
                // discarding it; handleResult still pops the fragment even when that result has no
                // best text.
                if (lastAsrContent != null) {
                    handleResult(lastAsrContent);
                } else {
                    popBackStack();
                }
            }
        });
        tvResult = view.findViewById(R.id.tv_result);
        waveView = view.findViewById(R.id.waveview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSpeechRecognitionManager = new SpeechRecognitionManager(this);
        //定义语音识别状态变化监听器
        listener = new VoiceClientStatusChangeListener() {
            @Override
            public void onClientStatusChange(int status, Object obj) {
                DJLog.logData(TAG, "onClientStatusChange, status=" + status + ",obj=" + obj);
                switch (status) {
                    case 1001://语音准备就绪
                        waveView.start();
                        break;
                    case 1003://录音音量变化中
                        // For this status obj is cast to Float without a type check, so any other
                        // payload type would throw ClassCastException.
                        waveView.addSample(((Float)obj).floatValue());
                        break;
                    case 1005://语音停止
                        waveView.stop();
                        break;
                    case 1006://语音录音识别实时返回
                        if (obj != null && obj instanceof Bundle) {
                            Bundle bundle = (Bundle)obj;
                            // Each partial result replaces lastAsrContent, so the cancel button
                            // always submits the most recent text.
                            lastAsrContent = new Gson()
                                    .fromJson(bundle.getString("origin_result"), AsrContent.class);
                            String best = lastAsrContent.getBest();
                            if (!TextUtils.isEmpty(best)) {
                                tvResult.setText(best);
                            }
                        }
                        break;
                    case 1007://识别结束，并将识别的最终结果返回
                        if (obj != null && obj instanceof Bundle) {
                            Bundle bundle = (Bundle)obj;
                            String result = bundle.getString("origin_result");
                            DJLog.logData(TAG, "Result: origin_result = " + result);
                            lastAsrContent = new Gson().fromJson(result, AsrContent.class);
                            handleResult(lastAsrContent);
                        }
                        //这里的返回是最终语音识别完成后的结果
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                }
            }

            @Override
            public void onError(int type, int errorCode, Object obj) {
                DJLog.logError(TAG, "onError, errorType=" + type + ",errorCode=" + errorCode + ", obj=" + obj);
                // Only errorCode selects the action; type is just logged, and codes not listed
                // here are logged with no further handling.
                switch (errorCode) {
                    case 1001:
                        ToastUtils.showResToast(BaseApplication.getApplication(), R.string.loc_mod_speak_error_1001);
                        popBackStack();
                        break;
                    case 1002:
                        ToastUtils.showResToast(BaseApplication.getApplication(), R.string.loc_mod_speak_error_1002);
                        popBackStack();
                        break;
                    case 2001:
                        ToastUtils.showResToast(BaseApplication.getApplication(), R.string.loc_mod_speak_error_2001);
                        popBackStack();
                        break;
                    case 2002:
                        ToastUtils.showResToast(BaseApplication.getApplication(), R.string.loc_mod_speak_error_2001);
                        popBackStack();
                        break;
                    case 3005://未采集到有效的语音
                    // Both codes are treated like the 60-second timeout: they count toward
                    // errorTimes and restart recognition.
                    case 4002:
                        handleNoSpeech();
                        break;
                }
            }
        };
        mSpeechRecognitionManager.start(listener);

        mHandler.removeCallbacksAndMessages(null);
        // Posted once, 60 * 1000 = 60000 ms after recognition starts; the restarts in
        // handleNoSpeech do not post it again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleNoSpeech();
            }
        }, 60 * 1000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time, so mAsrInputCallback is non-null once the fragment is
        // attached.
        if (!(activity instanceof AsrInputCallback)) {
            throw new ClassCastException(activity.toString() + "must implement AsrInputCallback");
        }
        mAsrInputCallback = (AsrInputCallback)activity;

    }

    private void popBackStack() {
        // The back stack is touched only while isRunning() is true, so late recognizer callbacks
        // do not pop it.
        if (isRunning()) {
            getFragmentManager().popBackStack();
        }
    }

    private void handleNoSpeech() {
        // Trace: calls one to three show the retry message and restart; on the fourth call
        // errorTimes is 4 and the fragment closes.
        ++errorTimes;
        if (errorTimes > 3) { //语音超时3次，关闭语音窗口
            popBackStack();
        } else { // 语音超时,重新开始
            tvResult.setText(R.string.loc_mod_speak_error_4002);
            // The current session is cancelled before a new one starts with the same listener, so
            // only one session reports at a time.
            mSpeechRecognitionManager.cancel(); //取消本次识别
            mSpeechRecognitionManager.start(listener);
        }
    }

    private void handleResult(AsrContent asrContent) {
        String bestResult = asrContent.getBest();
        // An empty best result closes the fragment without notifying the host.
        if (!TextUtils.isEmpty(bestResult)) {
            tvResult.setText(bestResult);
            tvResult.setTextColor(BaseApplication.getApplication().getResources().getColor(R.color.theme_yellow));
            if (mAsrInputCallback != null) {
                mAsrInputCallback.onAsrInput(asrContent);
            }
        }
        popBackStack();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // 拒绝录音权限则通过回调通知
        if (listener != null) {
            // Routes through the errorCode 1001 branch of onError, which shows that toast and pops
            // the fragment.
            listener.onError(0, 1001, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending timeout is removed before recognition is cancelled, so handleNoSpeech cannot
        // restart it after destruction.
        mHandler.removeCallbacksAndMessages(null);
        //销毁语音识别
        mSpeechRecognitionManager.cancel();
    }

    public interface AsrInputCallback {
        void onAsrInput(AsrContent asrContent);
    }
}
