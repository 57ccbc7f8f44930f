/*
 * Connects an app to the video-call client and launches VideoActivity. init saves the options'
 * signKey to preferences and hands the options, a VideoClientCallback and the caller's listener to
 * CSDClient. The two start methods save the queue name and user data to preferences, then start
 * VideoActivity in a new task. attachApplication must be called with the Application first: it
 * sets the static appContext that every launch method uses and registers this object for activity
 * lifecycle events. Those events drive a counter of started activities, whose 0-to-1 and 1-to-0
 * steps notify the registered ApplicationCallBack listeners of foreground and background.
 */
package com.privinex.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.privinex.ui.video.VideoActivity;
import com.privinex.ui.video.VideoClientCallback;

import imip.com.csd.manager.CSDClient;
import imip.com.csd.manager.VideoCallManager;
import imip.com.csd.modle.ImipOptions;
import imip.com.csd.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The activity count is only correct if attachApplication ran before the first activity started.
 * The one shared instance holds the listener list and the counter for every caller.
 */
public class PajfVideoHelper implements Application.ActivityLifecycleCallbacks {
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static Context appContext;
    /**
     * volatile so the double-checked locking in getInstance never gives another thread a reference
     * before the object's field initialisers are visible.
     */
    private static volatile PajfVideoHelper instance;
    private Handler handler;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means none is
     * visible, which is what both foreground and background dispatch key on.
     */
    private int activityCount = 0;
    private WeakHashMap<String, Activity> activityMap = new WeakHashMap<String, Activity>();
    /**
     * Listeners are notified in insertion order. A listener added twice is notified twice, and
     * each removeCallBack call removes one occurrence.
     */
    private List<ApplicationCallBack> callBacks = new ArrayList<>();

    public static PajfVideoHelper getInstance() {
        if (instance == null) {
            synchronized (PajfVideoHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new PajfVideoHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Null listeners are stored as well; both dispatch loops skip them.
     */
    public void addCallBack(ApplicationCallBack callBack) {
        if (callBacks == null) {
            callBacks = new ArrayList<>();
        }
        callBacks.add(callBack);
    }


    /**
     * 初始化Video
     *
     * @param imipOptions 配置信息
     * @param context     上下文
     * @param initListenerr     初始化监听
     */
    public void init(ImipOptions imipOptions, Context context,InitListener initListenerr) {
        // The sign key is saved before the client is initialised, so it is already in preferences
        // when CSDClient.init runs.
        PreferencesUtil.saveGaodeApiService(context, imipOptions.signKey);
        CSDClient.getInstance().init(imipOptions, context, new VideoClientCallback(), initListenerr);
    }

    /**
     * Recreates the map if the field was null, so callers never receive null.
     */
    public WeakHashMap<String, Activity> getActivityMap() {
        if (activityMap == null) {
            activityMap = new WeakHashMap<>();
        }
        return activityMap;
    }

    public void removeCallBack(ApplicationCallBack callBack) {
        if (callBacks != null) {
            callBacks.remove(callBack);
        }
    }


    /**
     * Both methods are called from the lifecycle callbacks, so they run on the main thread.
     */
    public interface ApplicationCallBack {
        void onAppInForeground();

        void onAppBackground();
    }

    /**
     * Passes the callback straight to VideoCallManager.setExternalCallBack; this class keeps no
     * reference to it.
     */
    public void removeStartCallCallBack(VideoCallManager.StartCallCallBackExternal callBackExternal) {
        VideoCallManager.getInstance().setExternalCallBack(callBackExternal);
    }

    /**
     * 跳转到视频通话页面，麦克风被通话占用时提示并返回
     *
     * @param queueName 申请加入的队列名称
     */
    public void startVideoActivity(String queueName, String userData, String location, int EXPIRE) {
        // Needs appContext from attachApplication. MODE_IN_CALL means the audio system is in a
        // phone call, so the method shows a toast and returns without saving anything or starting
        // the activity.
        AudioManager mAudioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null && mAudioManager.getMode() == AudioManager.MODE_IN_CALL) {
            Toast.makeText(appContext,"麦克风占用中，请稍后再试！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Queue name and user data are stored in preferences as well as passed as intent extras.
        PreferencesUtil.saveQueueType(appContext, queueName);
        PreferencesUtil.saveUserData(appContext, userData);
        Intent intent = new Intent(appContext, VideoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because appContext is the Application, not an
        // Activity, and starting an activity from a non-activity context needs it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_VIDEO_OFF", false);
        intent.putExtra("KEY_QUEUE_TYPE", queueName);
        intent.putExtra("KEY_USER_DATA", userData);
        intent.putExtra("LOCATION", location);
        intent.putExtra("EXPIRE", EXPIRE);
        appContext.startActivity(intent);
    }
    /**
     * 跳转到视频通话页面，视频关闭
     *
     * @param queueName 申请加入的队列名称
     */
    public   void startVideoActivityVideoOff(String queueName, String userData) {
        // Unlike startVideoActivity, this path does no microphone check and sends no LOCATION or
        // EXPIRE extras; KEY_VIDEO_OFF is true.
        PreferencesUtil.saveQueueType(appContext, queueName);
        PreferencesUtil.saveUserData(appContext, userData);
        Intent intent = new Intent(appContext, VideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_VIDEO_OFF", true);
        intent.putExtra("KEY_QUEUE_TYPE", queueName);
        intent.putExtra("KEY_USER_DATA", userData);
        appContext.startActivity(intent);
    }
    /**
     * Redeclares CSDClient.InitListener's two methods so callers implement a type from this
     * package; init passes the object to CSDClient.init as is.
     */
    public interface InitListener extends CSDClient.InitListener {
        @Override
        void onInitSucceed();
        @Override
        void onError(int errCode,String msg);
    }

    /**
     * 配置Application，主要用于判断App前后台
     *
     * @param context application的上下文
     */
    public void attachApplication(Context context) {
        // Only an Application is accepted, since it lives as long as the process and is what
        // registers activity lifecycle callbacks. Calling this twice registers this object twice,
        // so every lifecycle event would be counted twice.
        if (context instanceof Application) {
            appContext = context;
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
        } else {
            throw new RuntimeException("context is not an instance of application,please call this method in application");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: the first activity starting moves the count from 0 to 1 and fires
        // onAppInForeground; a second activity on top moves it from 1 to 2 with no callback. This
        // branch also runs on the very first launch, not only on a return from background.
        if (activityCount == 0) {
            if (callBacks != null && callBacks.size() > 0) {
                for (ApplicationCallBack callBack : callBacks) {
                    if (callBack != null) {
                        callBack.onAppInForeground();
                    }
                }
            }

            // 回到前台时，视频页面不在活动状态则重新打开
            try {
                // Every 0-to-1 start also reopens VideoActivity when its static isActive is false.
                // If starting it throws, the error is printed and the counter still increments.
                if (!VideoActivity.isActive) {
                    Intent intent = new Intent(appContext, VideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When moving between two activities, Android starts B before stopping A, so the count
        // goes 1, 2, 1 and never reaches 0. Only leaving the app's last visible activity brings it
        // to 0 and fires onAppBackground.
        activityCount--;
        if (activityCount == 0) {
            if (callBacks != null && callBacks.size() > 0) {
                for (ApplicationCallBack callBack : callBacks) {
                    if (callBack != null) {
                        callBack.onAppBackground();
                    }
                }
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    /**
     * Stored through PreferencesUtil.saveUserData.
     */
    public void saveUserData(String userData) {
        // Like the launch methods, this needs appContext set by attachApplication.
        PreferencesUtil.saveUserData(appContext, userData);
    }
}
