package com.didi.sdk.safety.onealarm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.widget.NestedScrollView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.commoninterfacelib.permission.IntentUtil;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.kdlogin.api.KDFacade;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.config.SafetyConfig;
import com.didi.sdk.safety.contacter.EmergencyContacterAddActivity;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didi.sdk.safety.manager.SafetyManager;
import com.didi.sdk.safety.onealarm.record.ActivityLifecycleManager;
import com.didi.sdk.safety.onealarm.record.IFragmentBackHandler;
import com.didi.sdk.safety.onealarm.record.NotificationManager;
import com.didi.sdk.safety.onealarm.record.RecordConfig;
import com.didi.sdk.safety.onealarm.record.view.RecordWaveView;
import com.didi.sdk.safety.util.Util;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.util.AudioPermissionCheckUtils;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.privinex.dg.gdlibrary.manager.PaConfigCallBack;
import com.privinex.dg.gdlibrary.manager.PaHelper;
import com.privinex.dg.gdlibrary.manager.Parameter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.didi.com.safety.R;

/**
 * Back presses reach this fragment through IFragmentBackHandler; onBackPressed always consumes
 * them and lets exitRecordPage decide whether to leave or ask first.
 */
@SuppressWarnings("ALL")
public class SafetyOneAlarmFragment extends Fragment implements IFragmentBackHandler {


    public static final String BASE_ALARM_URL = "http://alarm.example";
    public static final String BASE_ALARM_TEST_URL = "http://alarm-test.example/rd";

    /**
     * Three hours in milliseconds: 3 × 60 × 60 × 1000 = 10,800,000, which still fits in an int.
     */
    private static final int LIMIT_RECORD_TIME = 3 * 60 * 60 * 1000;
    /**
     * Request code for the microphone-only request made by requestRecordPermission;
     * onRequestPermissionsResult uses it to tell that answer apart from the video request.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 0;
    /**
     * Request code for the camera-plus-microphone request made by requestVideoPolicePermission;
     * its answer re-enters that method with jump set to false.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 10086;
    static Logger logger = LoggerFactory.getLogger("SafetyOneAlarmFragment");
    /**
     * Height in dp of the bottom action area in guangdong mode; normal mode uses half of it, 79
     * dp, and changeGuangDong sizes the scroll view's bottom margin from the same value.
     */
    public static final Float BOTTOM_HEIGHT = 158f;
    /**
     * Subtracted from the bottom area height to get the scroll view's bottom margin, so the scroll
     * content overlaps the bottom area by 10 dp: 158 − 10 = 148 dp in guangdong mode, 79 − 10 = 69
     * dp otherwise.
     */
    public static final Float BOTTOM_HEIGHT_BUFFER = 10f;

    private CommonTitleBar mTitleBar = null;


    private TextView tv_alarm_title, tv_alarm_warning;

    View ll_alarm_car_info;

    View ll_alarm_car_info_error_wrapper;

    View ll_alarm_sub_car_info;

    private View ll_alarm_sub_location_info;

    private TextView ll_alarm_todo_title;

    private TextView ll_alarm_todo_subtitle;

    private View ll_alarm_todo_add_contact;

    private TextView ll_alarm_todo_sms;

    private ImageView ll_alarm_todo_sms_image_view;

    private TextView ll_alarm_todo_service;

    private ImageView ll_alarm_todo_service_image_view;

    private TextView ll_alarm_todo_record_tv;

    private ImageView ll_alarm_todo_record_image_view;

    private Button ll_alarm_center_button;

    private TextView ll_alarm_center_notice;

    private NestedScrollView mScrollView;
    //录音相关
    private TextView mRecordTitle, mRecordWarmingContent;

    private TextView mStartRecord;

    private RecordWaveView mRecordingSrc;

    private View ll_alarm_record_layout;

    private View line_start_record_top,line_start_record_bottom;

    TextView mRecordingTime;

    private TextView mStopRecord;

    private View ll_alarm_call;

    private ConstraintLayout ll_alarm_bottom_todo_area;

    private View guagndong_self_service_divide;


    private TextView guangdong_self_service;


    private TextView guangdong_self_service_notice;




    private TextView ll_alarm_call_text;

    private TextView tv_car_info, tv_daijiao_info, tv_driver_name, tv_location_info;

    private LinearLayout ll_alarm_sms;

    private ImageView iv_alarm_sms;

    private TextView tv_alarm_sms_110;

    private TextView tv_location_tip;

    /**
     * Threshold that every RPC failure callback in this class compares against curRetrycount.
     */
    int RETRYCOUNT = 3;

    /**
     * One counter shared by all RPC callbacks here; each onSuccess resets it to 1 and failures
     * raise it, so failures of one request also shift the retry decisions of the others.
     */
    int curRetrycount = 1;


    private SafetyConfig config = SafetyConfig.getInstance();

    /**
     * Becomes true only when emergencyCall receives a non-null reply; until then performStopRecord
     * returns at once and the phone-state listener neither pauses nor resumes recording.
     */
    boolean mInitial = false;

    /**
     * token and oid come from the fragment arguments; LoginListener later refreshes token and
     * performStartRecord replaces oid from the request config. address keeps the last address text
     * from the server and only sets the location flag of the SMS tracking event.
     */
    String token, oid, address;

    SafetyConfig.OnAlarmAction alarmAction;

    SafetyDataGenerator safetyDataGenerator;

    SafetyOneAlarmReporter mSosEventReporter;

    private RpcServiceFactory mRpcServiceFactory;

    private TelephonyManager mTelephonyManager;

    private PhoneStateListener mPhoneStateListener;

    LoginListener loginListener;

    private LogoutListener mLogoutListener;

    NetChangeBroadcastReceiver mNetChangeBroadcastReceiver;

    String appversion;

    int product;

    /**
     * Coordinates from the fragment arguments, sent with every request; performStartRecord takes
     * its own coordinates as strings from the request config instead.
     */
    double lng, lat;

    /**
     * Read from the arguments and replaced by LoginListener after a login, where it receives the
     * same store token as token.
     */
    String alvilixToken;

    String alvilixPid;

    String channel;

    String lang;

    String networkType;

    private String dataType;

    String maptype;

    String imei;

    /**
     * Set from each emergency-info reply inside configSmsComponent; setTodoAddContact and the
     * title logic in showCurEmgInfo read it to switch to rider wording when isDaiJiaoAvaliable()
     * is true.
     */
    CallCarInfo mCallCarInfo;

    /**
     * Set by onPauseRecord only when it actually paused a running recording, so onResumeRecord
     * resumes only a recording that this class paused.
     */
    private boolean isPauseRecord;

    /**
     * Set true when recording starts from this screen and false when it stops; AppStateListener
     * refreshes it from AudioRecordManager, and exitRecordPage and LogoutListener read it.
     */
    private boolean mIsRecording = false;

    private boolean mIsPauseRecord = false;

    /**
     * Filled from recordInfo.passengerRecord in the emergency-info reply; while false,
     * performStartRecord rewrites the record row to say both sides are recorded.
     */
    private boolean passenger = false;

    private SmsOptionDialog smsOptionDialog;

    private ContactFinishReceiver contactFinishReceiver;

    boolean guangdong = false;

    /**
     * Filled with address, city and phone details in showCurEmgInfo when alarmPageId is 1;
     * startVideoPolice and callContact pass this same object to PaHelper, so before that fill they
     * send a Parameter with none of those fields set.
     */
    Parameter param = new Parameter();

    /**
     * callContact sets it to "alarm" and the record-start callback sets it to the id it reports;
     * in guangdong mode onCallCanceled proceeds only when it equals "alarm" and then clears it, so
     * one cancel goes through per callContact.
     */
    private String formCaller = "";

    /**
     * Deadline in milliseconds before which isFlierUnuseFire treats a click as too soon.
     */
    private long timetemp = 0;

    private ActivityLifecycleManager.AppStateListener mAppStateListener;


    static enum IconStatus {
        NONE, YES, NO
    }

    /**
     * The data generator is loaded first because getUserInfo and every later request read it; it
     * may be null, and those readers then substitute "unknown" or empty strings. The reporter, the
     * RPC factory and the record listeners all need getActivity(), which is available because
     * onCreate runs after the fragment is attached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
        alarmAction = config.getAlarmAction();
        logger.info("enter OnAlarm activity , user info = " + getUserInfo());
        if (alarmAction != null)
            alarmAction.onCreate();
        mSosEventReporter = new SafetyOneAlarmReporter(getActivity());
        mRpcServiceFactory = new RpcServiceFactory(getActivity());
        initRecordConfig();
    }

    /**
     * Registers four listeners: phone state, connectivity, logout and app foreground/background.
     * The first three are released by onDestroyRecord from onDestroy, while the app-state listener
     * is removed earlier, in onDestroyView.
     */
    private void initRecordConfig() {
        initTelephonyStatusListener();
        registerNetChanged();
        mLogoutListener = new LogoutListener();
        OneLoginFacade.getFunction().addLoginOutListener(mLogoutListener);

        ActivityLifecycleManager.init(getActivity().getApplication());
        mAppStateListener = new AppStateListener();
        ActivityLifecycleManager.getInstance().addAppStateListener(mAppStateListener);
    }

    /**
     * Builds a one-line user summary for the log, or "unknown" when no data generator was loaded.
     */
    private String getUserInfo() {

        if (safetyDataGenerator == null) {
            return "unknown";
        }
        return "uid = " + safetyDataGenerator.getUid() + ",cityId = " + safetyDataGenerator.getCityID() + ",phone = " +
                safetyDataGenerator.getPhone() + ",bizid = " + safetyDataGenerator.getCurrentBizId();
    }

    /**
     * Returns true when no data generator exists, false while the fragment is not attached, and
     * otherwise whether getLang returns exactly "zh-CN"; texts and gravities branch on it, for
     * example the police number is appended to the call button only in Chinese.
     */
    private boolean isZHCN() {
        if (safetyDataGenerator == null) {
            return true;
        }
        boolean isZh = false;
        if (isAdded()) {
            isZh = safetyDataGenerator.getLang(getActivity()).equals("zh-CN");
        } else {
            isZh = false;
        }
        return isZh;
    }


    /**
     * The contact receiver is registered with the view's context and unregistered in
     * onDestroyView, so it reloads the page on a "FINISH_NOTIFY" local broadcast only while the
     * view exists. The page-open event is tracked with is_common 1 because guangdong is still
     * false at this point.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_one_alarm_fragment, container, false);
        contactFinishReceiver = new ContactFinishReceiver();
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(contactFinishReceiver, new IntentFilter("FINISH_NOTIFY"));
        initFragment(view);
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_common", 1);
        OmegaSDK.trackEvent("sos_op", map);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The local receiver is unregistered through the view's context, which is still
        // available here even after the fragment has been removed.
        if (getView() != null) {
            LocalBroadcastManager.getInstance(getView().getContext()).unregisterReceiver(contactFinishReceiver);
        }
        // The app-state listener is removed here rather than in onDestroy, so background
        // notifications stop reacting once the view is gone; the other record listeners live until
        // onDestroy.
        ActivityLifecycleManager.getInstance().removeAppStateListener(mAppStateListener);
        PaHelper.getInstance().disposeAll();
        super.onDestroyView();
    }


    /**
     * Binds every view, wires click handlers and then, only when the fragment has arguments,
     * copies the request fields from them and either starts the first emergency-info request or
     * shows the login prompt. Views are looked up before anything reads them; the record icon, for
     * example, is bound before its context sizes the start-record drawable. Without arguments no
     * request is made and the page stays in its initial state.
     */
    private void initFragment(View view) {
        if (view == null) {
            return;
        }

        // Experiment texts default to "" so the isEmpty checks below fall back to the bundled
        // string resources.
        String mainTitle = getApolloExperimentValue("onecar_alarm_text_control_share", "MainTitle", "");
        String subTitle = getApolloExperimentValue("onecar_alarm_text_control_share", "SubTitle", "");
        getApolloExperimentValue("onecar_alarm_text_control_share", "Description", "");
        mTitleBar = view.findViewById(R.id.title_bar);
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        mTitleBar.setPadding(0, Util.getStatusBarHeight(getActivity()), 0, 0);
        mTitleBar.setTitle(R.string.one_alarm_title);
        mTitleBar.setRightText(getString(R.string.alarm_function_description));
        // Preferences file named after this class; only the guangdong debug entry below reads it.
        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        // Hidden debug menu on the title: when Util.isSerialClick() returns true, a dialog lets
        // the API environment be chosen and guangdong mode be switched on or off.
        mTitleBar.getMiddleTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isSerialClick()) {
                    View content = LayoutInflater.from(getActivity()).inflate(R.layout.debug_safety_one_alarm_activity, null);

                    RadioButton dev = (RadioButton) content.findViewById(R.id.dev);
                    RadioButton staging = (RadioButton) content.findViewById(R.id.staging);
                    RadioButton pre = (RadioButton) content.findViewById(R.id.pre);
                    RadioButton pro = (RadioButton) content.findViewById(R.id.pro);
                    RadioGroup debug = (RadioGroup) content.findViewById(R.id.rg_debug);
                    // A missing API type is shown as DEV.
                    SafetyConfig.AlarmAPIType currentType = config.getUseApiType() == null ? SafetyConfig.AlarmAPIType.DEV :
                            config.getUseApiType();

                    dev.setChecked(true);

                    switch (currentType) {
                        case DEV:
                            dev.setChecked(true);
                            break;
                        case STAGING:
                            staging.setChecked(true);
                            break;
                        case PRE:
                            pre.setChecked(true);
                            break;
                        case PROD:
                            pro.setChecked(true);
                            break;
                    }
                    // Each radio change stores the chosen API type in the shared config
                    // immediately, before either dialog button is pressed.
                    debug.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            SafetyConfig.AlarmAPIType alarmAPIType = SafetyConfig.AlarmAPIType.DEV;
                            switch (checkedId) {
                                case R.id.dev:
                                    alarmAPIType = SafetyConfig.AlarmAPIType.DEV;
                                    break;
                                case R.id.staging:
                                    alarmAPIType = SafetyConfig.AlarmAPIType.STAGING;
                                    break;
                                case R.id.pre:
                                    alarmAPIType = SafetyConfig.AlarmAPIType.PRE;
                                    break;
                                case R.id.pro:
                                    alarmAPIType = SafetyConfig.AlarmAPIType.PROD;
                                    break;
                            }
                            config.setUseApiType(alarmAPIType);
                        }
                    });


                    // The positive button switches guangdong mode on and the negative button
                    // switches it off; both dismiss the dialog first.
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setView(content)
                            .setPositiveButton("启用测试环境(ूٶ•ㅅ•ू)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SafetyOneAlarmFragment.this.changeGuangDong(true);
                                }
                            })
                            .setNegativeButton("启用测试环境(૭ु ˃᷄ ‸ ˂᷅)૭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SafetyOneAlarmFragment.this.changeGuangDong(false);
                                }
                            })
                            .setTitle("测试环境选择")
                            .create();
                    dialog.show();
                }

            }
        });

        // When the debug entry status is on, the saved choice, defaulting to PaHelper's current
        // setting, is pushed into PaHelper and announced with a toast.
        if (Util.getStatus("safety_guangdong_debug_entrence", false)) {
            boolean isDebugMode = sharedPreferences.getBoolean("safety_guangdong_debug_entrence", PaHelper.getInstance().isTestEnv());
            PaHelper.getInstance().setTestEnv(isDebugMode);
            Toast.makeText(view.getContext(), isDebugMode ? "线下环境" : "正式环境", Toast.LENGTH_SHORT).show();
        }
        // The right title text does not open another page; it reloads the emergency info.
        mTitleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurEmgInfo();
            }
        });
        // The title's back arrow takes the same path as the system back key, so an active
        // recording asks for confirmation before leaving.
        mTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRecordPage();
            }
        });

        tv_alarm_title = (TextView) view.findViewById(R.id.tv_alarm_title);
        // An empty experiment value falls back to the bundled title; in Chinese the titles are
        // centered, otherwise left-aligned.
        tv_alarm_title.setText(TextUtils.isEmpty(mainTitle) ? getString(R.string.alarm_title) : mainTitle);
        tv_alarm_title.setGravity(isZHCN() ? Gravity.CENTER : Gravity.LEFT);
        tv_alarm_warning = (TextView) view.findViewById(R.id.tv_alarm_warning);
        tv_alarm_warning.setText(TextUtils.isEmpty(subTitle) ? getString(R.string.alarm_warning) : subTitle);
        tv_alarm_warning.setGravity(isZHCN() ? Gravity.CENTER : Gravity.LEFT);

        ll_alarm_car_info = view.findViewById(R.id.ll_alarm_car_info);
        ll_alarm_car_info_error_wrapper = view.findViewById(R.id.ll_alarm_car_info_error_wrapper);
        ll_alarm_sub_car_info = view.findViewById(R.id.ll_alarm_sub_car_info);
        ll_alarm_sub_location_info = view.findViewById(R.id.ll_alarm_sub_location_info);
        ll_alarm_todo_title = view.findViewById(R.id.ll_alarm_todo_title);
        ll_alarm_todo_subtitle = view.findViewById(R.id.ll_alarm_todo_subtitle);
        ll_alarm_todo_add_contact = view.findViewById(R.id.ll_alarm_todo_add_contact);

        ll_alarm_todo_sms = view.findViewById(R.id.ll_alarm_todo_sms);
        ll_alarm_todo_sms_image_view = view.findViewById(R.id.ll_alarm_todo_sms_icon);

        ll_alarm_todo_service = view.findViewById(R.id.ll_alarm_todo_service);
        ll_alarm_todo_service_image_view = view.findViewById(R.id.ll_alarm_todo_service_icon);

        ll_alarm_todo_record_tv = view.findViewById(R.id.ll_alarm_todo_record);
        ll_alarm_todo_record_image_view = view.findViewById(R.id.ll_alarm_todo_record_icon);

        ll_alarm_center_button = view.findViewById(R.id.ll_alarm_center_button);
        ll_alarm_center_notice = view.findViewById(R.id.ll_alarm_center_notice);
        mScrollView = view.findViewById(R.id.ns_scroll_view_root);

        mRecordTitle = view.findViewById(R.id.ll_alarm_start_record_title);
        ll_alarm_record_layout = view.findViewById(R.id.ll_alarm_record_layout);

        line_start_record_top = view.findViewById(R.id.line_start_record_top);
        line_start_record_bottom = view.findViewById(R.id.line_start_record_bottom);

        ll_alarm_bottom_todo_area = view.findViewById(R.id.ll_alarm_bottom_todo_area);
        guagndong_self_service_divide = view.findViewById(R.id.guagndong_self_service_divide);
        guangdong_self_service = view.findViewById(R.id.guangdong_self_service);
        guangdong_self_service_notice = view.findViewById(R.id.guangdong_self_service_notice);


        mRecordWarmingContent = (TextView) view.findViewById(R.id.ll_alarm_start_record_warming);
        mRecordWarmingContent.setText(getApolloExperimentValue("onecar_alarm_text_control_share",
                "RecordEffectTitle", getActivity().getString(R.string.alarm_recording_content)));
        mStartRecord = view.findViewById(R.id.ll_alarm_start_record_btn);
        Drawable[] drawables = mStartRecord.getCompoundDrawables();
        // Sizes come from the record icon's context, so that view must already be bound: 6 dp for
        // the start and stop icons, 10 dp for the recording-time icon.
        int startIconSize = (int) WindowUtil.dip2px(ll_alarm_todo_record_image_view.getContext(), 6);
        if (null != drawables && drawables.length > 0 && null != drawables[0]) {
            drawables[0].setBounds(0, 0, startIconSize, startIconSize);//必须设置图片大小，否则不显示
            mStartRecord.setCompoundDrawables(drawables[0], null, null, null);
        }
        // A click within a second of the last accepted one is dropped by isFlierUnuseFire before
        // recording is offered.
        mStartRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFlierUnuseFire()) {
                    onClickRecord();
                }
            }
        });
        mRecordingTime = view.findViewById(R.id.ll_alarm_recording_time);
        Drawable[] drawables1 = mRecordingTime.getCompoundDrawables();
        int recordIconSize = (int) WindowUtil.dip2px(ll_alarm_todo_record_image_view.getContext(), 10);
        if (null != drawables1 && drawables1.length > 0 && null != drawables1[0]) {
            drawables1[0].setBounds(0, 0, recordIconSize, recordIconSize);//必须设置图片大小，否则不显示
            mRecordingTime.setCompoundDrawables(drawables1[0], null, null, null);
        }
        mRecordingSrc = view.findViewById(R.id.ll_alarm_recording_src);
        mStopRecord = view.findViewById(R.id.ll_alarm_recording_stop_btn);
        Drawable[] stopRecordDrawable = mStopRecord.getCompoundDrawables();
        if (null != stopRecordDrawable && stopRecordDrawable.length > 0 && null != stopRecordDrawable[0]) {
            stopRecordDrawable[0].setBounds(0, 0, startIconSize, startIconSize);//必须设置图片大小，否则不显示
            mStopRecord.setCompoundDrawables(stopRecordDrawable[0], null, null, null);
        }
        // The same one-second guard protects stopping.
        mStopRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFlierUnuseFire()) {
                    performStopRecord();
                }
            }
        });
        // Starts in the idle layout: start button and hint visible, timer, waveform and stop
        // button hidden.
        switchRecordStatus(true);
        ll_alarm_todo_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isSerialClick()) {
                    Intent intent = new Intent(v.getContext(), EmergencyContacterAddActivity.class);
                    v.getContext().startActivity(intent);
                }

            }
        });

        changTodoStatus(false);


        tv_car_info = view.findViewById(R.id.tv_car_info);
        tv_driver_name = view.findViewById(R.id.tv_driver_name);
        tv_location_info = view.findViewById(R.id.tv_location_info);
        ll_alarm_sms = view.findViewById(R.id.ll_alarm_sms);
        ll_alarm_call = view.findViewById(R.id.ll_alarm_call);
        ll_alarm_call_text = view.findViewById(R.id.tv_alarm_call_110);
        // The police number is appended only in Chinese; showCurEmgInfo later replaces both text
        // and click handler when the server sends its own number.
        ll_alarm_call_text.setText(getString(R.string.alarm_call_110) + (isZHCN() ? "110" : ""));
        tv_daijiao_info = view.findViewById(R.id.tv_daijiao_call_car);
        iv_alarm_sms = view.findViewById(R.id.iv_alarm_sms);
        tv_alarm_sms_110 = view.findViewById(R.id.tv_alarm_sms_110);
        tv_location_tip = view.findViewById(R.id.tv_location_tip);
        // The first handler dials the number from the request config, and only while the fragment
        // is attached with a non-null activity.
        ll_alarm_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isSerialClick()) {
                    if (isAdded() && getActivity() != null)
                        callContact(config.getRequestConfig().callPolice, getActivity());
                }
            }
        });
        config.getRequestConfig();
        // All request fields are read only here; without arguments they stay null or zero and no
        // request is sent.
        if (getArguments() != null) {
            token = getArguments().getString("token");
            product = getArguments().getInt("product");
            oid = getArguments().getString("oid");
            appversion = SystemUtil.getVersionName(view.getContext());
            // dataType is kept as text, so an int 2 becomes "2" and a missing key gives "0".
            dataType = getArguments().getInt("dataType") + "";
            lng = getArguments().getDouble("lng");
            lat = getArguments().getDouble("lat");
            alvilixToken = getArguments().getString("alvilixToken");
            alvilixPid = getArguments().getString("alvilixPid");
            // Network type and device id are captured once, when the view is created; callContact
            // reads a fresh network type for its own report.
            networkType = SystemUtil.getNetworkType();
            channel = getArguments().getString("channel");
            lang = getArguments().getString("lang");
            maptype = getArguments().getString("maptype");
            imei = SystemUtil.getIMEI();
            // Hands token, product, oid and lang to RecordConfig before any recording starts; the
            // tracking calls later read RecordConfig.PRODUCT and RecordConfig.OID.
            RecordConfig.initBusInfo(token,product,oid,lang);
            // Logged-in users fetch the emergency info at once; others get the login prompt, whose
            // LoginListener fetches after a successful login.
            if (OneLoginFacade.getStore().isLoginNow()) {
                getCurEmgInfo();
            } else {
                showErrorLoginLayout();
            }
            guangdong_self_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isSerialClick())
                        performStartRecord();
                    SafetyOneAlarmFragment.this.changTodoStatus(false);
                    SafetyOneAlarmFragment.this.changeGuangDong(true);
                }
            });
        }


    }

    /**
     * Leaves at once when nothing is recording; while recording, the exit confirmation is shown
     * and only its confirm button finishes the activity.
     */
    final void exitRecordPage() {
        if (!mIsRecording) {
            getActivity().finish();
        } else {
               showRecordDialog(true);
        }
    }

    /**
     * The flag is stored first because changTodoStatus, called below, reads it to choose texts and
     * icons. Switching the mode on hides the recording section; switching it off does not show it
     * again, which stays up to showCurEmgInfo. The self-service views and layout changes apply
     * only in Chinese.
     */
    final void changeGuangDong(boolean flag) {
        this.guangdong = flag;
        ll_alarm_todo_title.setText(R.string.ll_alarm_todo_title);
        ll_alarm_todo_sms.setText(flag ? R.string.alarm_video_content : R.string.upload_info_for_police_check);
        ll_alarm_todo_sms_image_view.setImageResource(flag ? R.drawable.ll_alarm_todo_police_icon_xml : R.drawable.ll_alarm_todo_sms_icon_xml);
        changTodoStatus(false);
        ll_alarm_todo_subtitle.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            ll_alarm_record_layout.setVisibility(View.GONE);
            line_start_record_top.setVisibility(View.GONE);
            line_start_record_bottom.setVisibility(View.GONE);
            mRecordTitle.setVisibility(View.GONE);
        }
        if (isZHCN()) {
            guangdong_self_service.setVisibility(flag ? View.VISIBLE : View.GONE);
            guangdong_self_service_notice.setVisibility(flag ? View.VISIBLE : View.GONE);
            guagndong_self_service_divide.setVisibility(flag ? View.VISIBLE : View.GONE);
            ConstraintLayout.LayoutParams call_car_params = (ConstraintLayout.LayoutParams) ll_alarm_call.getLayoutParams();
            // -1 is ConstraintLayout's UNSET and 0 its PARENT_ID: in guangdong mode the call
            // button is no longer pinned to the parent's bottom and loses its margin, otherwise it
            // is pinned 10 dp above it.
            call_car_params.bottomToBottom = flag ? -1 : 0;
            call_car_params.bottomMargin = flag ? 0 : (int) WindowUtil.dip2px(ll_alarm_call.getContext(), 10);
            ll_alarm_call.setLayoutParams(call_car_params);

            ConstraintLayout.LayoutParams sms_params = (ConstraintLayout.LayoutParams) ll_alarm_sms.getLayoutParams();
            sms_params.bottomToBottom = flag ? -1 : 0;
            sms_params.bottomMargin = flag ? 0 : (int) WindowUtil.dip2px(ll_alarm_sms.getContext(), 10);
            ll_alarm_sms.setLayoutParams(sms_params);

            ConstraintLayout.LayoutParams todo_params = (ConstraintLayout.LayoutParams) ll_alarm_todo_title.getLayoutParams();
            todo_params.bottomMargin = (int) WindowUtil.dip2px(ll_alarm_todo_subtitle.getContext(), flag ? 12 : 8);
            ll_alarm_todo_title.setLayoutParams(todo_params);

            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) ll_alarm_bottom_todo_area.getLayoutParams();
            // 158 dp in guangdong mode and 79 dp otherwise, converted to pixels for the current
            // density.
            lparams.height = (int) WindowUtil.dip2px(guangdong_self_service.getContext(), flag ? BOTTOM_HEIGHT : (BOTTOM_HEIGHT / 2));
            ll_alarm_bottom_todo_area.setLayoutParams(lparams);
            //加高guagndong_self_service_divide 需要调整mScrollView底部距离，屏幕尺寸太小时可以防止挤压bottom区域视图
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            lp.bottomMargin = (int) WindowUtil.dip2px(guangdong_self_service.getContext(), (flag ? BOTTOM_HEIGHT : (BOTTOM_HEIGHT / 2)) - BOTTOM_HEIGHT_BUFFER);
            mScrollView.setLayoutParams(lp);
        }
    }

    /**
     * Without prior recording authorization the consent dialog comes first; its confirm button
     * calls requestRecordPermission and its cancel button closes the activity.
     */
    final void onClickRecord() {
        if (!RecordConfig.RECORD_AUTH) {
            showRecordDialog(false);
        } else {
            requestRecordPermission();
        }
    }

    /**
     * Starts recording when the microphone is usable, otherwise asks for it. A granted result is
     * trusted only under runtime permissions; on older targets or systems the microphone is
     * probed, and a failed probe opens the settings dialog. A denied result is checked once more
     * through PermissionUtil before the system prompt (Android 6.0+) or the settings dialog
     * (older) is shown.
     */
    final void requestRecordPermission() {
        Context context = getActivity();
        int recordBlock = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        if (recordBlock == PackageManager.PERMISSION_GRANTED) {

            // Runtime permissions apply only when both the app's target SDK and the device are
            // Android 6.0 (M) or newer.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //权限管控
                trackMicEvent(true);
                performStartRecord();
            } else {
                // without runtime permissions the grant result is not reliable, so probe the microphone
                Boolean status = AudioPermissionCheckUtils.checkAudioPermission(context);

                if (status) {
                    trackMicEvent(true);
                    performStartRecord();
                } else {
                    IntentUtil.showPermissionSettingDialog(getActivity(), Manifest.permission.RECORD_AUDIO, null);
                }
            }

        } else {
            // If PermissionUtil still reports the permission, recording starts without tracking a
            // mic event.
            if (PermissionUtil.hasPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})) {
                performStartRecord();
            } else {
                // The system prompt's answer arrives in onRequestPermissionsResult under
                // REQUEST_CODE_RECORD_AUDIO; older systems cannot ask at runtime, so the failure
                // is tracked and the settings dialog is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
                else {
                    trackMicEvent(false);
                    IntentUtil.showPermissionSettingDialog(getActivity(), Manifest.permission.RECORD_AUDIO, null);
                }
            }
        }
    }

    /**
     * For the microphone request only the first result is read, since only RECORD_AUDIO was asked
     * for. For the video request the check is rerun with jump false, so anything still denied
     * leads to a settings dialog instead of another system prompt, which keeps the two from
     * looping.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_RECORD_AUDIO && permissions.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackMicEvent(true);
                performStartRecord();
            } else {
                trackMicEvent(false);
                IntentUtil.showPermissionSettingDialog(getActivity(), permissions[0], new IntentUtil.PermissionDialogCallback() {
                    @Override
                    public void onResult(String s) {
                    }
                });
            }
        }
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // The cast requires the call button to live inside a FragmentActivity.
            requestVideoPolicePermission((FragmentActivity) ll_alarm_call.getContext(), false);

        }
    }


    /**
     * Tracks whether the microphone was usable (mic 1 or 0) with user, product and order ids, and
     * is_common 2 in guangdong mode, 1 otherwise.
     */
    private void trackMicEvent(boolean status) {
        Map<String, Object> param = new HashMap<>();
        param.put("pid", OneLoginFacade.getStore().getUid());
        param.put("business_id", RecordConfig.PRODUCT);
        param.put("order_id", RecordConfig.OID);
        param.put("mic", status ? 1 : 0);
        param.put("is_common", guangdong ? 2 :1);
        OmegaSDK.trackEvent("sos_recordstart_ck",  param);
    }

    /**
     * Does nothing when SafetyManager reports that no audio recording is needed. Otherwise the UI
     * switches to recording and mIsRecording is set before the background task runs, so an exit
     * right after the tap already asks for confirmation. Business setup and the start call run on
     * AsyncTask's thread pool, off the main thread.
     */
    private void performStartRecord() {
         if( !SafetyManager.getInstance().isNeedAudioRecord()){
             return;
         }
        switchRecordStatus(false);
        // When the server said the passenger is not recorded, the record row is shown anyway with
        // the both-sides wording, and the service icon gets a 6 dp bottom margin to make room for
        // it.
        if (!passenger) {
            String text = getActivity().getString(R.string.alarm_driver_passenger_content);
            ll_alarm_todo_record_tv.setText(text);
            ll_alarm_todo_record_tv.setVisibility(View.VISIBLE);
            ll_alarm_todo_record_image_view.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams line_params = (ConstraintLayout.LayoutParams) ll_alarm_todo_service_image_view.getLayoutParams();
            line_params.bottomMargin = (int) WindowUtil.dip2px(ll_alarm_todo_record_image_view.getContext(), 6);
            ll_alarm_todo_service_image_view.setLayoutParams(line_params);
        }
        mIsRecording = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The oid field is replaced with the request config's oid, which later requests
                // then send; coordinates come from extendInfoOne and extendInfoSecond as strings.
                oid = config.getRequestConfig().oid;
                String lng = config.getRequestConfig().extendInfoOne;
                String lat = config.getRequestConfig().extendInfoSecond;
                Context context = SafetyManager.getInstance().getContext();
                String serverUrl = SafetyManager.getInstance().getServerUrl();
                // The callback stores the reported id in formCaller, which onCallCanceled checks
                // in guangdong mode.
                RecordConfig.initBusinessInfo(oid, lng, lat, context, serverUrl, new RecordConfig.Formcall() {
                    @Override
                    public void formcall(String id) {
                        formCaller = id;
                    }
                });
                RecordConfig.startRecord(RetDialogCallback.NORMAL);
            }
        });
    }

    /**
     * Ignored until an emergency call has succeeded and set mInitial. The UI returns to idle on
     * the calling thread, while stopRecord and then resumeUpload run in that order on the thread
     * pool, so uploads resume only after stopRecord has returned.
     */
    final void performStopRecord() {
        if (!mInitial) {
            //没有初始化的情况下，直接返回
            return;
        }
        switchRecordStatus(true);
        mIsRecording = false;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RecordConfig.stopRecord();
                RecordConfig.resumeUpload();
            }
        });
    }

    /**
     * true shows the idle layout and stops the waveform; false shows the timer at 00:00, the
     * waveform and the stop button, and restarts the waveform from a reset state. Both branches
     * call getActivity(), so the fragment must be attached.
     */
    final void switchRecordStatus(boolean startRecord) {
        if (startRecord) {
            mRecordWarmingContent.setVisibility(View.VISIBLE);
            mStartRecord.setVisibility(View.VISIBLE);
            mRecordTitle.setText(getActivity().getString(R.string.alarm_record_title));
            mRecordingSrc.stop();
            mRecordingTime.setVisibility(View.GONE);
            mRecordingSrc.setVisibility(View.GONE);
            mStopRecord.setVisibility(View.GONE);
        } else {
            mRecordingTime.setText("00:00");
            mRecordingTime.setVisibility(View.VISIBLE);
            mRecordingSrc.setVisibility(View.VISIBLE);
            mStopRecord.setVisibility(View.VISIBLE);
            mRecordTitle.setText(getActivity().getString(R.string.alarm_start_recording_title));
            mRecordWarmingContent.setVisibility(View.GONE);
            mStartRecord.setVisibility(View.GONE);
            mRecordingSrc.reset();
            mRecordingSrc.start();
        }
    }

    /**
     * Builds one of two dialogs. With isExit true it is the recording-exit warning: cancel keeps
     * the page, confirm finishes the activity. With isExit false it is the recording consent
     * dialog: cancel finishes the activity, confirm moves on to the permission check. Nothing is
     * shown while detached.
     */
    private void showRecordDialog(boolean isExit) {
        if (getActivity() == null) {
            return;
        }
        String cancelStr = "";
        String confirmStr = "";
        String title = "";
        String message = "";
        if (isExit) {
            cancelStr = getActivity().getString(R.string.alarm_dialog_exit_cancel);
            confirmStr = getActivity().getString(R.string.alarm_dialog_exit_enable);
            title = getActivity().getString(R.string.alarm_dialog_exit_title);
            message = getActivity().getString(R.string.alarm_dialog_exit_context);
        } else {
            cancelStr = getActivity().getString(R.string.alarm_dialog_cancel);
            confirmStr = getActivity().getString(R.string.alarm_dialog_enable);
            // The RecordDescription experiment value can replace the bundled consent text.
            message = getApolloExperimentValue("onecar_alarm_text_control_share", "RecordDescription",
                    getActivity().getString(R.string.alarm_dialog_content));
            title = getActivity().getString(R.string.alarm_dialog_title);
        }





        new FreeDialog.Builder(getActivity())
                .addButton(new FreeDialogParam.Button.Builder(cancelStr)
                        .setTextColor(getActivity().getResources().getColor(R.color.color_007AFF))
                        .setTextSize(17)
                        .setClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog) {
                                if (isExit) {
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            }
                        })
                        .build())
                .addButton(new FreeDialogParam.Button.Builder(confirmStr)
                        .setTextColor(getActivity().getResources().getColor(R.color.color_007AFF))
                        .setTextSize(17)
                        .setClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog) {
                                if (isExit) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                } else {
                                    requestRecordPermission();
                                    dialog.dismiss();
                                }
                            }
                        })
                        .build())
                .setTitle(title)
                .setTitleMultiLine(2)
                .setTitleColor(getActivity().getResources().getColor(R.color.black))
                .setTitleSize(17)
                .setMessage(message)
                .setMessageColor(getActivity().getResources().getColor(R.color.color_4A4A4A))
                .setMessageSize(12)
                .setCloseVisible(false)
                .setMessageGravity(isExit ? Gravity.CENTER : Gravity.LEFT)
                .setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ll_alarm_dialog_bg))
                .build().show(getFragmentManager(), "record dialog");
        // Only the consent dialog is tracked, as record_authorize_sw.
        if (!isExit) {
            Map<String, Object> param = new HashMap<>();
            param.put("pid", OneLoginFacade.getStore().getUid());
            param.put("business_id", RecordConfig.PRODUCT);
            param.put("order_id", RecordConfig.OID);
            param.put("is_common", !guangdong ? 1 : 2);
            OmegaSDK.trackEvent("record_authorize_sw", param);

        }

    }

    /**
     * false draws pending wording and default icons, true the done wording and result icons. Order
     * matters in guangdong mode: setTodoAddContact writes the contact text into the service row,
     * and setTodoService, run after it, leaves that text and only sets the icon.
     */
    final void changTodoStatus(boolean hasDone) {
        ll_alarm_todo_title.setText(hasDone ? R.string.ll_alarm_todo_title_done : R.string.ll_alarm_todo_title);
        setTodoAddContact(hasDone);
        setTodoService(hasDone);
        setTodoRecordStatus(hasDone);
    }

    /**
     * Only the icon changes: layer 1 when done, layer 0 otherwise, and nothing once the fragment
     * is detached.
     */
    private void setTodoRecordStatus(boolean hasDone) {
        if (ll_alarm_todo_record_image_view == null || ll_alarm_todo_record_tv == null) {
            return;
        }
        if (!isAdded()) {
            //当前fragment已经销毁,不允许更新控件
            return;
        }
        setImageLayerStatus(ll_alarm_todo_record_image_view, hasDone ? IconStatus.YES : IconStatus.NONE);
    }

    private void setTodoService(boolean hasDone) {
        String todoText = "";

        if (ll_alarm_todo_service_image_view == null || ll_alarm_todo_service == null) {
            return;
        }
        if (!isAdded()) {
            //当前fragment已经销毁,不允许更新控件
            return;
        }
        // Guangdong mode skips the text because setTodoAddContact has already put the contact
        // wording into this row.
        if(!guangdong) {
            boolean status = Util.getStatus("police_platform_city");
            // Four outcomes: done with the police platform status on gives
            // has_upload_info_for_police, done without it share_info_to_police_request_big,
            // pending with it upload_info_for_police_check, pending without it
            // share_info_to_police_request.
            todoText = getString(hasDone ?  status ? R.string.has_upload_info_for_police :  R.string.share_info_to_police_request_big : status ? R.string.upload_info_for_police_check: R.string.share_info_to_police_request);
            ll_alarm_todo_service.setText(todoText);
        }
        setImageLayerStatus(ll_alarm_todo_service_image_view, hasDone ? IconStatus.YES : IconStatus.NONE);

    }


    private void setTodoAddContact(boolean hasDone) {
        if (ll_alarm_todo_sms == null || !isAdded() || ll_alarm_todo_add_contact == null) {
            return;
        }
        if (ll_alarm_todo_sms_image_view == null) {
            return;
        }
        List<EmergencyContacter> contacterList = AutoShareTravelManager.getInstance(ll_alarm_todo_sms.getContext()).getAutoShareState().mDefaultContacter;
        String template = "";
        int size = contacterList.size();
        // Done with no contacts shows layer 2 (NO), done with contacts layer 1 (YES), pending
        // layer 0.
        setImageLayerStatus(ll_alarm_todo_sms_image_view, hasDone ? size == 0 ? IconStatus.NO : IconStatus.YES : IconStatus.NONE);
        boolean isAlviLixUse = mCallCarInfo != null && mCallCarInfo.isDaiJiaoAvaliable();
        if ((hasDone || isAlviLixUse) || guangdong) {
            ll_alarm_todo_add_contact.setVisibility(View.GONE);
        }
        // The text names at most two contacts. In Chinese with contacts A, B and C the loop yields
        // 已通知{A}、{B}、, the trailing separator is cut off, and 等,共{3人} is appended, giving
        // 已通知{A}、{B}等,共{3人}; with exactly two the English text is Notified {A} and {B}.
        switch (size) {
            case 0:
                template = hasDone ? getString(R.string.not_set_emergen_contact) : getString(R.string.send_your_contact);
                break;
            case 1:
                template =  hasDone ? (isZHCN() ? "已通知{" + contacterList.get(0).name + "}" : "Notified  {" + contacterList.get(0).name + "}") : getString(R.string.send_your_contact);
                break;
            case 2:
                template = hasDone ? (isZHCN() ? "已通知{" + contacterList.get(0).name + "}、{" + contacterList.get(1).name + "}" : "Notified {" + contacterList.get(0).name + "} and {" + contacterList.get(1).name + "}") : getString(R.string.send_your_contact);
                break;
            default:
                StringBuffer buffer = isZHCN() ? new StringBuffer("已通知") : new StringBuffer();
                if (isZHCN()) {
                    for (int i = 0; i < contacterList.size(); i++) {
                        if (i <= 1) {
                            buffer.append("{" + contacterList.get(i).name + "}、");
                        }
                    }
                    buffer.delete(buffer.lastIndexOf("、"), buffer.length());
                    buffer.append("等,").append("共").append("{").append(contacterList.size()).append("人").append("}");
                } else {
                    buffer.append(" Notified ").append("{" + contacterList.size() + "}").append(" people including ");
                    for (int i = 0; i < contacterList.size(); i++) {
                        if (i <= 1) {
                            buffer.append("{" + contacterList.get(i).name + "} and ");
                        }
                    }
                    buffer.delete(buffer.lastIndexOf(" and "), buffer.length() - 1);
                }
                template = hasDone ? buffer.toString() : getString(R.string.send_your_contact);
                break;
        }
        // Alvilix orders replace the contact text with the rider wording, and the icon ignores the
        // contact count.
        if (isAlviLixUse) {
            template = hasDone ? (isZHCN() ? "已通知{乘车人}" : "Notified the {rider}") : getString(R.string.send_your_contact_for_daijiao);
            setImageLayerStatus(ll_alarm_todo_sms_image_view, hasDone ? IconStatus.YES : IconStatus.NONE);
        }
        // In guangdong mode the contact text moves to the service row with the SMS icon, the SMS
        // row shows the video-alarm text instead, and both icons follow hasDone only.
        if (guangdong) {
            ll_alarm_todo_service.setText(Util.markTextOrange(template));
            ll_alarm_todo_service_image_view.setImageResource(R.drawable.ll_alarm_todo_sms_icon_xml);
            setImageLayerStatus(ll_alarm_todo_service_image_view, hasDone ? IconStatus.YES : IconStatus.NONE);
            setImageLayerStatus(ll_alarm_todo_sms_image_view, hasDone ? IconStatus.YES : IconStatus.NONE);
            template = ll_alarm_todo_sms.getContext().getString(hasDone ? R.string.alarm_video_content_sent : R.string.alarm_video_content);
        }
        ll_alarm_todo_sms.setText(Util.markTextOrange(template));
    }


    private void setImageLayerStatus(ImageView imageView, IconStatus status) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            Drawable day = null;
            if(layerDrawable.getNumberOfLayers() == 3){
                day = layerDrawable.findDrawableByLayerId(layerDrawable.getId(2));
            }
            Drawable night = layerDrawable.findDrawableByLayerId(layerDrawable.getId(1));
            Drawable gard = layerDrawable.findDrawableByLayerId(layerDrawable.getId(0));
            switch (status) {
                case NONE:
                    if (day != null) {
                        day.setVisible(false, false);
                        day.setAlpha(0);
                    }
                    night.setVisible(false, false);
                    night.setAlpha(0);
                    gard.setVisible(true, true);
                    gard.setAlpha(255);
                    break;
                case YES:
                    night.setVisible(true, false);
                    night.setAlpha(255);
                    if (day != null) {
                        day.setVisible(false, false);
                        day.setAlpha(0);
                    }
                    gard.setVisible(false, false);
                    gard.setAlpha(0);

                    break;
                case NO:
                    if (day != null) {
                        day.setVisible(true, false);
                        day.setAlpha(255);
                    }
                    night.setVisible(false, false);
                    night.setAlpha(0);
                    gard.setVisible(false, false);
                    gard.setAlpha(0);
                    break;
            }
        }
    }


    /**
     * Extra request params are optional and copied so later changes to the config do not affect
     * the call.
     */
    private Map<String, Object> copyRequestParams() {
        Map<String, Object> extraParams = new HashMap<>();
        if (config.getRequestConfig().params != null) {
            extraParams.putAll(config.getRequestConfig().params);
        }
        return extraParams;
    }

    /**
     * Returns at once when detached. Sends the fields captured in initFragment, the app and city
     * ids (empty without a data generator), a timestamp and the copied extra params to the
     * configured info URL; a successful reply goes to showCurEmgInfo.
     */
    final void getCurEmgInfo() {
        if (!isAdded()) {
            return;
        }
        String appId = safetyDataGenerator == null?"":safetyDataGenerator.getAppId();
        String cityId = safetyDataGenerator == null?"":(safetyDataGenerator.getCityID() + "");
        logger.info("in OnAlarm activity ,begin getCurEmgInfo...");
        RpcServiceFactory factory = new RpcServiceFactory(getActivity());
        Map<String, Object> extraParams = copyRequestParams();
        long timestamp = System.currentTimeMillis();
        factory.newRpcService(SafetyOneAlarmService.class, config.getRequestConfig().getAlarmInfoUrl)
                .getCurEmgInfo(token, product, oid, appversion, dataType, lng, lat, alvilixToken, alvilixPid, channel, lang, maptype, imei, appId, cityId, timestamp, extraParams, new RpcService.Callback<SafetyOneAlarmEmgInfoResponse>() {
                    @Override
                    public void onSuccess(SafetyOneAlarmEmgInfoResponse response) {
                        curRetrycount = 1;
                        showCurEmgInfo(response);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (curRetrycount <= RETRYCOUNT) {
                            onSuccess(null);
                            curRetrycount++;
                        }
                        logger.error("getCurEmgInfo failed,err = " + e.getMessage());
                        showErrorNetLayout();
                    }
                });


    }

    final void showCurEmgInfo(SafetyOneAlarmEmgInfoResponse response) {
        if (response != null) {
            SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult data = response.result;
            ConstraintLayout.LayoutParams line_params = (ConstraintLayout.LayoutParams) ll_alarm_todo_service_image_view.getLayoutParams();
            ll_alarm_todo_record_tv.setVisibility(View.VISIBLE);
            ll_alarm_todo_record_image_view.setVisibility(View.VISIBLE);
            if (data != null) {
                String content = "";
                // Record row text by who is recorded: driver only gives alarm_driver_content,
                // passenger only alarm_passenger_content, both alarm_driver_passenger_content;
                // neither hides the row and sets a 28 dp margin under the service icon.
                boolean hasDriver = data.soundRecord;
                if (data.recordInfo != null) {
                    passenger = data.recordInfo.passengerRecord;
                }
                if (hasDriver && !passenger) {
                    content = getActivity().getString(R.string.alarm_driver_content);
                } else if (!hasDriver && passenger) {
                    content = getActivity().getString(R.string.alarm_passenger_content);
                } else if (hasDriver && passenger) {
                    content = getActivity().getString(R.string.alarm_driver_passenger_content);
                } else {
                    ll_alarm_todo_record_tv.setVisibility(View.GONE);
                    ll_alarm_todo_record_image_view.setVisibility(View.GONE);
                    line_params.bottomMargin = (int) WindowUtil.dip2px(ll_alarm_todo_record_image_view.getContext(), 28);
                }
                // A hidden row keeps its old text, since content is still "" in that case.
                if (ll_alarm_todo_record_tv.getVisibility() == View.VISIBLE) {
                    ll_alarm_todo_record_tv.setText(content);
                }
            }
            if (data != null) {
                ll_alarm_todo_title.setVisibility(View.VISIBLE);
                ll_alarm_todo_sms.setVisibility(View.VISIBLE);
                ll_alarm_todo_sms_image_view.setVisibility(View.VISIBLE);
                ll_alarm_todo_service.setVisibility(View.VISIBLE);
                ll_alarm_todo_service_image_view.setVisibility(View.VISIBLE);
                // The add-contact button shows only when the server returns no contacts.
                ll_alarm_todo_add_contact.setVisibility(data.contactPeoples == null || data.contactPeoples.length <= 0 ? View.VISIBLE : View.GONE);
                ll_alarm_car_info_error_wrapper.setVisibility(View.GONE);
                ll_alarm_car_info.setVisibility(View.VISIBLE);
                // A server number replaces the first handler, which dialed the request config's
                // number.
                final String callPoliceUrl = data.callPolice;
                if (!TextUtils.isEmpty(callPoliceUrl) && isAdded()) {
                    if (isAdded()) {
                        ll_alarm_call_text.setText(getString(R.string.alarm_call_110) + (isZHCN() ? callPoliceUrl : ""));
                    }
                    ll_alarm_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Util.isSerialClick()) {
                                if (getActivity() != null)
                                    callContact(callPoliceUrl, getActivity());
                            }
                        }
                    });
                }
                if (data.isAvailble()) {
                    //做非空判断,driverName有传入图片的情况,就走driverName,兼容代叫
                    final String driverNameResult = isStringAvailble(data.driverName) ? data.driverName : data.alvilixDriverName;
                    final String addressResult = data.addrInfo;
                    address = addressResult;
                    LinearLayout.LayoutParams line2_layout_params = (LinearLayout.LayoutParams) ll_alarm_sub_location_info.getLayoutParams();
                    // The location block gets a 16 dp top gap only when the driver block above it
                    // is shown.
                    line2_layout_params.topMargin = (int) WindowUtil.dip2px(ll_alarm_sub_location_info.getContext(), data.isDriverAvailble() ? 16 : 0);
                    ll_alarm_sub_location_info.setLayoutParams(line2_layout_params);
                    ll_alarm_sub_car_info.setVisibility(data.isDriverAvailble() ? View.VISIBLE : View.GONE);
                    tv_car_info.setVisibility(data.isStringAvailble(data.driverInfo) ? View.VISIBLE : View.GONE);
                    tv_car_info.setText(data.driverInfo);
                    tv_location_info.setVisibility(data.isStringAvailble(addressResult) ? View.VISIBLE : View.GONE);
                    tv_location_info.setText(addressResult);
                    if (TextUtil.isEmpty(addressResult)) {
                        ll_alarm_sub_location_info.setVisibility(View.GONE);
                    } else {
                        ll_alarm_sub_location_info.setVisibility(View.VISIBLE);
                    }
                    IToggle pmToggle = Apollo.getToggle("app_sos_recording");
                    boolean isAllowRecord = RecordConfig.isAllowRecord();
                    // Recording is offered only when driver info exists, RecordConfig allows
                    // recording and the app_sos_recording toggle is on; showing it starts the
                    // waveform and tracks sos_op with the current is_common.
                    if (!TextUtils.isEmpty(data.driverInfo) && isAllowRecord && pmToggle!=null && pmToggle.allow()) {
                        ll_alarm_record_layout.setVisibility(View.VISIBLE);
                        line_start_record_top.setVisibility(View.VISIBLE);
                        line_start_record_bottom.setVisibility(View.VISIBLE);
                        mRecordTitle.setVisibility(View.VISIBLE);
                        mRecordingSrc.reset();
                        mRecordingSrc.start();
                        Map<String, Object> param = new HashMap<>();
                        param.put("pid", OneLoginFacade.getStore().getUid());
                        param.put("business_id", RecordConfig.PRODUCT);
                        param.put("order_id", RecordConfig.OID);
                        param.put("is_common", guangdong ? 2 : 1);
                        OmegaSDK.trackEvent("sos_op", param);
                    } else {
                        ll_alarm_record_layout.setVisibility(View.GONE);
                        line_start_record_top.setVisibility(View.GONE);
                        line_start_record_bottom.setVisibility(View.GONE);
                        mRecordTitle.setVisibility(View.GONE);
                    }
                }
                // Page id 1 with complete address info sets up the police helper: the shared
                // Parameter is filled, PaHelper reads data.isGdPolice() through the config
                // callback, and its answer picks the mode, a number switching guangdong mode on
                // and a failure keeping normal mode. Any other page id goes straight to normal
                // mode.
                if (data.alarmPageId == 1 && data.isAddressInfoOK()) {
                    param.setAddress(data.addressInfo.address);
                    param.setCity(data.addressInfo.city);
                    param.setProvince(data.addressInfo.province);
                    param.setPhone(safetyDataGenerator.getPhone());
                    param.setTimeout(60);
                    param.setChannel("301");
                    param.setStreet(data.addressInfo.latitude);
                    param.setDistrict(data.addressInfo.longitude);
                    PaHelper.getInstance().setConfigCallBack(new PaConfigCallBack() {
                        @Override
                        public boolean isGuangDong() {
                            return data.isGdPolice();
                        }
                    });
                    PaHelper.getInstance().init(tv_alarm_title.getContext(), safetyDataGenerator.getPhone(), param, new PaHelper.PaCallBack() {
                        @Override
                        public void onSuccess(String policePhone) {
                            // The answer may arrive after the fragment is detached, when its views
                            // must not be touched.
                            if (!isAdded()) {
                                return;
                            }
                            SMCModeConfig.getInstance().pa110(policePhone);
                            changeGuangDong(true);
                        }

                        @Override
                        public void onFailed() {
                            if (!isAdded()) {
                                return;
                            }

                            changeGuangDong(false);
                        }
                    });
                } else {
                    changeGuangDong(false);
                }
                // configSmsComponent also stores mCallCarInfo, so it must run before the
                // rider-mode block below, which reads it.
                configSmsComponent(data);
                if (mCallCarInfo != null) {
                    if (mCallCarInfo.isDaiJiaoAvaliable()) {
                        if (mCallCarInfo.isCallCarPushAvaliable()) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv_alarm_title.getLayoutParams();
                            params.setMargins(0, (int) WindowUtil.dip2px(tv_alarm_title.getContext(), 12), 0, 0);
                            tv_alarm_title.setLayoutParams(params);
                            tv_daijiao_info.setVisibility(View.VISIBLE);
                            tv_daijiao_info.setText(mCallCarInfo.callCarPush);
                        }
                        tv_alarm_title.setText(R.string.alarm_title_daijiao);
                        tv_alarm_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        setTodoAddContact(false);
                        tv_location_tip.setText(R.string.alarm_car_location_tip);
                    }
                }
            } else {
                if (response.errno == 1001) {
                    showErrorLoginLayout();
                }
            }
        } else {
            showErrorNetLayout();
        }

        if (!config.getUIConfig().displayAlarmTravel) {
            ll_alarm_sub_car_info.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the second bottom button one role, in this order: SMS to police when the server
     * supports it and video mode is off, calling the passenger in rider mode when a phone is
     * present, or the video alarm in guangdong mode. When no role applies the button is hidden and
     * the call button is anchored to the parent's left edge.
     */
    final void configSmsComponent(SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult data) {
        boolean showSms = data.isSmsSupport();
        boolean showSmsIconVedio = false;
        if (getVideoApollo() && guangdong) {
            showSmsIconVedio = true;
        }
        if (showSmsIconVedio)
            showSms = false;
        mCallCarInfo = data.callCarInfo;
        boolean showAlviLixCall = mCallCarInfo != null && mCallCarInfo.isDaiJiaoAvaliable() && mCallCarInfo.isPassengerPhoneAvalibale();

        if (showSms) {
            iv_alarm_sms.setImageResource(R.drawable.ic_alarm_sms);
            tv_alarm_sms_110.setText(R.string.alarm_sms_110);
        } else {
            if (showAlviLixCall) {
                iv_alarm_sms.setImageResource(R.drawable.ic_call_passenger);
                tv_alarm_sms_110.setText(R.string.call_passenger);
            } else {
                if (getVideoApollo() && guangdong) {
                    iv_alarm_sms.setImageResource(R.drawable.ll_alarm_video);
                    tv_alarm_sms_110.setText(R.string.alarm_video);
                }
            }
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ll_alarm_call.getLayoutParams();
        if (showSms || showAlviLixCall || showSmsIconVedio) {
            // With a second button the call button sits right of the placeholder with a 5.5 dp
            // margin, and -1 unsets its left-to-left constraint.
            params.leftToRight = R.id.alarm_place_holder;
            params.leftToLeft = -1;
            params.leftMargin = (int) WindowUtil.dip2px(ll_alarm_call.getContext(), 5.5f);
            ll_alarm_sms.setVisibility(View.VISIBLE);
            // Copied into a final local so the click handler uses the choice made now.
            final boolean smsEnabled = showSms;
            ll_alarm_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFlierUnuseFire()) return;
                    if (smsEnabled) {
                        showSmsDialog(data);
                    } else if (showAlviLixCall) {
                        startCallPhoneActivity(mCallCarInfo.passengerPhone, getActivity());
                    } else if (getVideoApollo() && guangdong) {
                        requestVideoPolicePermission((FragmentActivity) v.getContext(), true);

                    }
                }
            });
        } else {
            params.leftToLeft = 0;
            params.leftToRight = -1;
            // Without the second button the call button gets equal left and right margins.
            params.leftMargin = params.rightMargin;
            ll_alarm_sms.setVisibility(View.GONE);
        }
        ll_alarm_call.setLayoutParams(params);
    }

    /**
     * Shows the option dialog, then sets its callback and options. Each choice texts every server
     * contact plus 110: option 1 sends the daily text followed by the value of isOrderMsgValid(),
     * option 0 the daily text alone, and any other value only closes the dialog.
     */
    final void showSmsDialog(SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult data) {
        smsOptionDialog = new SmsOptionDialog();
        smsOptionDialog.show(getFragmentManager(), "smsOptionDialog");
        smsOptionDialog.setCallBack(new SmsCallBack() {
            @Override
            public void onClick(int type) {
                if (smsOptionDialog != null) {
                    smsOptionDialog.dismiss();
                }
                String telNo = "";
                String smsBody = "";

                List<String> callList = new ArrayList<>();
                // Missing contacts give an empty loop, so 110 is always a recipient; contacts with
                // phones P1 and P2 give [P1, P2, 110].
                for (EmergencyContacter contacter : data.contactPeoples != null ? data.contactPeoples : new EmergencyContacter[0]) {
                    callList.add(contacter.phone);
                }
                callList.add("110");
                if (type == 1) {
                    telNo = data.shortMsgTarget;
                    smsBody = (TextUtils.isEmpty(data.dailyMsgContent) ? "" : data.dailyMsgContent) + data.isOrderMsgValid();
                    sendEmergenceSms(callList.toArray(new String[0]), smsBody);
                } else if (type == 0) {
                    telNo = data.shortMsgTarget;
                    smsBody = data.dailyMsgContent;
                    sendEmergenceSms(callList.toArray(new String[0]), smsBody);

                }
            }
        });
        smsOptionDialog.setData(data.alarmSmsOptions);
    }


    /**
     * Treats null, "" and the literal text "null" as absent.
     */
    public boolean isStringAvailble(String str) {
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }

    /**
     * Starts the video alarm once camera and microphone are allowed. On Android 4.4 to 5.x only
     * the microphone is probed. Otherwise missing permissions are requested from the system when
     * jump is true on Android 6.0+, with the answer back under REQUEST_PERMISSIONS_CODE, or
     * explained by a settings dialog for the first missing one, camera before microphone, when
     * jump is false.
     */
    final void requestVideoPolicePermission(FragmentActivity activity, boolean jump) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //兼容4.4，5.0系统,使用判断录音权限做判断
            Boolean status = AudioPermissionCheckUtils.checkAudioPermission(activity);
            if (status) {//有权限
                startVideoPolice(activity);
            } else {//没权限
                IntentUtil.showPermissionSettingDialog(activity, Manifest.permission.RECORD_AUDIO, null);
            }
            return;
        }
        int recordBlock = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int recordBlock2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (recordBlock == PackageManager.PERMISSION_GRANTED && recordBlock2 == PackageManager.PERMISSION_GRANTED) {
            startVideoPolice(activity);
            return;
        } else {
            String[] strings = new String[]{"", ""};
            if (recordBlock != PackageManager.PERMISSION_GRANTED) {
                strings[0] = Manifest.permission.CAMERA;
            }

            if (recordBlock2 != PackageManager.PERMISSION_GRANTED) {
                strings[1] = Manifest.permission.RECORD_AUDIO;
            }
            if (jump) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(strings, REQUEST_PERMISSIONS_CODE);
                else {
                    IntentUtil.showPermissionSettingDialog(getActivity(), Manifest.permission.RECORD_AUDIO, null);
                }
            } else {
                if (recordBlock != PackageManager.PERMISSION_GRANTED) {
                    IntentUtil.showPermissionSettingDialog(activity, Manifest.permission.CAMERA, null);
                } else if (recordBlock2 != PackageManager.PERMISSION_GRANTED) {
                    IntentUtil.showPermissionSettingDialog(activity, Manifest.permission.RECORD_AUDIO, null);
                }
            }
        }
    }



    private void startVideoPolice(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        int recordBlock = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int recordBlock2 = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        params.put("is_camera_authorize", (recordBlock == PackageManager.PERMISSION_GRANTED) ? 1 : 0);
        params.put("is_record_authorize",( recordBlock2 == PackageManager.PERMISSION_GRANTED) ? 1 : 0);
        params.put("is_common",!guangdong ? 1 : 2 );
        OmegaUtil.track("sos_gd_video_ck", params);

        SafetyOneAlarmFragment.this.changTodoStatus(true);
        SafetyOneAlarmFragment.this.emergencyCall(oid, "videoAlarm", token, alvilixToken, alvilixPid, product, lng, lat, "", networkType, channel, appversion, maptype, imei, lang, "", "");
        PaHelper.getInstance().setConfigCallBack(new PaConfigCallBack() {
            @Override
            public boolean isGuangDong() {
                return guangdong;
            }
        });
        PaHelper.getInstance().requestPolicePhone(context, param, new PaHelper.PaCallBack() {
            @Override
            public void onSuccess(String policePhone) {
                if (!isAdded()) {
                    return;
                }
                SMCModeConfig.getInstance().pa110(policePhone);
                SafetyOneAlarmFragment.this.callContact(policePhone, (Activity) context);
            }

            @Override
            public void onFailed() {
                if (!isAdded()) {
                    return;
                }

                changeGuangDong(false);
            }
        });
    }

    private void showErrorNetLayout() {
        ll_alarm_car_info_error_wrapper.setVisibility(View.VISIBLE);
        ll_alarm_car_info.setVisibility(View.GONE);
        ll_alarm_todo_title.setVisibility(View.GONE);
        ll_alarm_todo_add_contact.setVisibility(View.GONE);
        ll_alarm_todo_sms.setVisibility(View.GONE);
        ll_alarm_todo_sms_image_view.setVisibility(View.GONE);
        ll_alarm_todo_service.setVisibility(View.GONE);
        ll_alarm_todo_service_image_view.setVisibility(View.GONE);
        ll_alarm_todo_record_tv.setVisibility(View.GONE);
        ll_alarm_todo_record_image_view.setVisibility(View.GONE);
        ll_alarm_center_button.setText(R.string.refresh);
        ll_alarm_center_notice.setText(R.string.ll_alarm_center_notice_net);
        ll_alarm_center_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlierUnuseFire()) return;
                getCurEmgInfo();
            }
        });
        line_start_record_top.setVisibility(View.GONE);
        line_start_record_bottom.setVisibility(View.GONE);
    }

    /**
     * Same hidden state with a login button. A new LoginListener is created each time this layout
     * is shown, registered only on click, and removed by itself after a successful login.
     */
    private void showErrorLoginLayout() {
        ll_alarm_car_info_error_wrapper.setVisibility(View.VISIBLE);
        ll_alarm_car_info.setVisibility(View.GONE);
        ll_alarm_todo_title.setVisibility(View.GONE);
        ll_alarm_todo_add_contact.setVisibility(View.GONE);
        ll_alarm_todo_sms.setVisibility(View.GONE);
        ll_alarm_todo_sms_image_view.setVisibility(View.GONE);
        ll_alarm_todo_service.setVisibility(View.GONE);
        ll_alarm_todo_service_image_view.setVisibility(View.GONE);
        ll_alarm_todo_record_tv.setVisibility(View.GONE);
        ll_alarm_todo_record_image_view.setVisibility(View.GONE);
        line_start_record_top.setVisibility(View.GONE);
        line_start_record_bottom.setVisibility(View.GONE);
        ll_alarm_center_button.setText(R.string.login);
        ll_alarm_center_notice.setText(R.string.ll_alarm_center_notice_login);
        loginListener = new LoginListener();
        ll_alarm_center_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlierUnuseFire()) return;
                OneLoginFacade.getFunction().addLoginListener(loginListener);
                OneLoginFacade.getAction().openOneLogin(v.getContext(), loginListener);
            }
        });
    }

    /**
     * After a login it refreshes token and alvilixToken, both from the same store token, and the
     * pid, then reloads the emergency info.
     */
    class LoginListener implements LoginListeners.LoginListener {
        @Override
        public void onSuccess(Activity activity, String loginTypes) {
            OneLoginFacade.getFunction().removeLoginListener(this);
            token = OneLoginFacade.getStore().getToken();
            alvilixToken = OneLoginFacade.getStore().getToken();
            alvilixPid = KDFacade.getInstance().getPid(activity);
            getCurEmgInfo();
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Logging out stops a running recording, which takes effect only after an emergency call has
     * set mInitial.
     */
    class LogoutListener implements LoginListeners.LoginOutListener {
        @Override
        public void onSuccess() {
            if (mIsRecording) {
                performStopRecord();
            }
        }
    }

    /**
     * Reports the call, then dials. A number such as emg_110 is dialed as 110, while emergencyCall
     * receives the original text. formCaller becomes "alarm" so a later cancel passes
     * onCallCanceled's guard. In guangdong mode the dialed number comes from PaHelper instead, and
     * nothing is dialed if that request fails.
     */
    final void callContact(final String phone, final Activity activity) {
        String networkType = SystemUtil.getNetworkType();
        formCaller = "alarm";
        String phoneNumber = phone;
        if (phone.startsWith("emg_")) {
            phoneNumber = phone.substring(4);
        }
        // Reporter errors are swallowed so they never keep the call from going out.
        try {
            mSosEventReporter.setCallback(mSosEventReporter.new PreExcuteConfigCallback() {
                @Override
                public void excutePreCall() {
                }
            });
            mSosEventReporter.prepare();
            mSosEventReporter.reportStatus(SafetyOneAlarmReporter.Status.STATUS_PRECALL);
        } catch (Throwable e) {
        }
        emergencyCall(oid, "alarm", token, alvilixToken, alvilixPid, product, lng, lat, "", networkType, channel, appversion, maptype, imei, lang, phone, "");
        changTodoStatus(true);
        if(!guangdong) {
            startCallPhoneActivity(phoneNumber, activity);
        }else{
            PaHelper.getInstance().requestPolicePhone(activity, param, new PaHelper.PaCallBack() {
                @Override
                public void onSuccess(String policePhone) {
                    SafetyOneAlarmFragment.this.startCallPhoneActivity(policePhone, activity);
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and the user still places the call,
     * so no CALL_PHONE permission is needed.
     */
    final void startCallPhoneActivity(String phone, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * Joins the numbers for one smsto: URI, so ["A", "B", "110"] becomes smsto:A;B;110. The only
     * caller always appends 110, so the array is never empty; with an empty array lastIndexOf
     * returns -1 and deleteCharAt throws StringIndexOutOfBoundsException.
     */
    final void sendEmergenceSms(String[] phone, String content) {
        if (!isAdded()) {
            return;
        }
        changTodoStatus(true);
        StringBuffer buffer = new StringBuffer();
        for (String item : phone) {
            buffer.append(item);
            buffer.append(";");
        }
        buffer.deleteCharAt(buffer.lastIndexOf(";"));
        Uri smsToUri = Uri.parse("smsto:" + buffer.toString());
        Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
        it.putExtra("sms_body", content);
        // When no installed app handles smsto:, only the tracking event with order 0 is sent and
        // no emergency call is reported.
        ComponentName componentName = it.resolveActivity(getActivity().getPackageManager());
        logger.info("in OnAlarm activity ,sendEmergenceSms ,phone = " + phone + ",sms_body = " + content);
        if (componentName != null) {
            // The smsAlarm report is sent before the SMS app opens, with 110 as the phone.
            emergencyCall(oid, "smsAlarm", token, alvilixToken, alvilixPid, product, lng, lat, "", networkType, channel, appversion, maptype, imei, lang, "110", "");
            startActivity(it);
            Map<String, Object> param = new HashMap<>();
            param.put("location", !TextUtils.isEmpty(address) ? 1 : 0);
            param.put("order", 1);
            param.put("is_common", !guangdong ? 1 : 2);
           OmegaSDK.trackEvent("sos_smc_click", param);
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("location", !TextUtils.isEmpty(address) ? 1 : 0);
            param.put("order", 0);
            param.put("is_common", !guangdong ? 1 : 2);
            OmegaSDK.trackEvent("sos_smc_click", param);
        }
    }


    /**
     * When the toggle is off this returns defaultValue. The title fields also fall back on
     * isEmpty.
     */
    public String getApolloExperimentValue(String apolloKey, String apolloValueKey, String defaultValue) {
        IToggle mToggle = Apollo.getToggle(apolloKey);
        logger.info("in OnAlarm activity ,getApolloExperimentValue ,toggleKey = " + apolloKey + ",mToggle = " + mToggle.allow());
        if (mToggle.allow()) {
            IExperiment mExperiment = mToggle.getExperiment();
            return mExperiment.getParam(apolloValueKey, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * Passes a null callback, so the main overload hands the reply to alarmAction after its mode
     * check.
     */
    private void emergencyCall(String oid, String caller, String token, String alvilixToken, String alvilixPid, int product, double lng, double lat, String wyyToken, String networkType, String channel, String appVersion, String maptype, String imei, String lang, String phone, String inputText) {
        emergencyCall(oid, caller, token, alvilixToken, alvilixPid, product, lng, lat, wyyToken,
                networkType, channel, appVersion, maptype, imei, lang, phone, inputText, null);

    }


    /**
     * Reports an emergency action of the given caller type to the configured call URL with the
     * guangdong flag as 1 or 0. Nothing is sent once the fragment is detached. A non-null reply
     * sets mInitial, goes to the callback when given or otherwise to alarmAction, and is then
     * stored per order id.
     */
    final void emergencyCall(String oid, String caller, String token, String alvilixToken, String alvilixPid, int product, double lng, double lat, String wyyToken, String networkType, String channel, String appVersion,
                             String maptype, String imei, String lang, String phone, String inputText, final RpcService.Callback<SafetyOneAlarmCallResponse> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("caller", caller);
        String appId = safetyDataGenerator == null?"":safetyDataGenerator.getAppId();
        String cityId = safetyDataGenerator == null?"":(safetyDataGenerator.getCityID() + "");
        logger.info("in OnAlarm activity ,emergencyCall ,oid = " + oid + ",caller = " + caller);
        Map<String, Object> extraParams = copyRequestParams();
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            logger.info(" fragment is detached");
            return;
        }
        long timestamp = System.currentTimeMillis();
        new RpcServiceFactory(getActivity())
                .newRpcService(SafetyOneAlarmService.class, config.getRequestConfig().callAlarmUrl)
                .emergencyCall(oid == null ? "" : oid, caller, token, alvilixToken, alvilixPid, product, lng, lat, wyyToken, networkType, channel, appVersion, maptype, imei, lang, phone, appId, cityId, timestamp, guangdong ? 1 : 0, inputText, extraParams, new RpcService.Callback<SafetyOneAlarmCallResponse>() {
                    @Override
                    public void onSuccess(SafetyOneAlarmCallResponse response) {
                        curRetrycount = 1;
                        if (response != null) {
                            mInitial = true;
                            if (callback != null) {
                                callback.onSuccess(response);
                            } else {
                                // Without a callback, replies for another recorder mode or
                                // guangdong setting are dropped before alarmAction.onNext and also
                                // skip the database write below.
                                if (!response.isModeMatch(SafetyConfig.getInstance().getUIConfig().isRecorderMode, guangdong)) {
                                    return;
                                }
                                if (alarmAction != null) {
                                    alarmAction.onNext(response);
                                }
                            }
                            // Stores the call info keyed by response.result.oid, so the reply's
                            // result must be non-null here.
                            OidDBManager.getInstance(response.result.oid).addCallInfoToDB(response);
                        } else {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (curRetrycount <= RETRYCOUNT) {
                            onSuccess(null);
                            curRetrycount++;
                        }
                        logger.error("emergencyCall failed,err = " + e.getMessage());
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                });
    }


    /**
     * Ignores empty session ids. A fresh counter limits the extra re-sends of this one cancel, and
     * anything thrown while building the request is logged and dropped.
     */
    final void performCancelCall(String sessionId, String caller, String wyyToken, int retryCount) {
        logger.info("performCancelCall sessionId:" + sessionId);
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        AtomicInteger retry = new AtomicInteger(0);
        try {
            onCallCanceled(sessionId, caller, wyyToken, retryCount, retry);
        } catch (Throwable e) {
            logger.error("cancelEmergencyCall failed, err = " + e.getMessage());
        }
    }

    /**
     * In guangdong mode a cancel is sent only after callContact set formCaller to "alarm", and
     * formCaller is cleared so the same call is not cancelled twice.
     */
    final void onCallCanceled(final String sessionId, String caller, String wyyToken, final int retryCount, final AtomicInteger retry) {
        if (guangdong && !formCaller.equals("alarm")) {
            return;
        }
        formCaller = "";
        String appId = safetyDataGenerator == null?"":safetyDataGenerator.getAppId();
        String cityId = safetyDataGenerator == null?"":(safetyDataGenerator.getCityID() + "");
        logger.info("in OnAlarm activity, onCallCanceled, oid = " + oid + ", caller = " + caller);
        String oidParam = oid == null ? "" : oid;
        Map<String, Object> extraParams = copyRequestParams();
        String apiUrlSubString = config.getRequestConfig().cancelCallAlarmUrl;
        long timestamp = System.currentTimeMillis();
        mRpcServiceFactory.newRpcService(SafetyOneAlarmService.class, apiUrlSubString)
                .cancelEmergencyCall(sessionId, caller, token, product, wyyToken, oidParam, retryCount, alvilixToken, alvilixPid, lng, lat, networkType, channel, appversion, maptype, imei, lang, appId, cityId, timestamp, extraParams, new RpcService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        curRetrycount = 1;
                        logger.info("cancleCall onSuccess");
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (curRetrycount <= RETRYCOUNT) {
                            curRetrycount++;
                        } else {
                            // Once the shared counter exceeds RETRYCOUNT, up to two more attempts
                            // are sent with caller "alarm"; the counter is raised after the call
                            // returns, which works because the request is asynchronous.
                            if (retry.get() < 2) {
                                onCallCanceled(sessionId, "alarm", wyyToken, retryCount, retry);
                                retry.incrementAndGet();
                            }
                        }
                        logger.info("cancleBigCall onFailure " + (e == null ? "onFailure err is null" : e.getMessage()));
                    }
                });
    }


    /**
     * Posts a status update for a call id with status, type and command, plus the guangdong flag
     * as the string "1" or "0"; the reply is only logged.
     */
    final void alarmCallBack(String id, int status, String type, String cmd) {
        String apiUrl = config.getRequestConfig().emgCallBackUrl;
        mRpcServiceFactory.newRpcService(SafetyOneAlarmService.class, apiUrl)
                .alarmCallBack(oid, id, token, guangdong ? "1" : "0", alvilixToken, alvilixPid, status, type, cmd, product, lng, lat, "", networkType, channel, appversion, maptype, imei, lang, new RpcService.Callback<SafetyOneAlarmCallBackResponse>() {
                    @Override
                    public void onSuccess(SafetyOneAlarmCallBackResponse response) {
                        curRetrycount = 1;
                        logger.info("onSuccess，alarmCallBack " + (response == null ? "response is null" : response.errmsg));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (curRetrycount <= RETRYCOUNT) {
                            onSuccess(null);
                            curRetrycount++;
                        }
                        logger.error("notifyCode onFailure,err =" + (e == null ? "e is null" : e.getMessage()));
                    }
                });
    }


    /**
     * Ignores empty session ids; a fresh counter limits the extra re-sends of this upgrade, and
     * thrown errors are logged and dropped.
     */
    final void performUpgradeEmgCall(String sessionId, String caller, String wyyToken, int type) {
        logger.info("performUpgradeEmgCall sessionId:" + sessionId);
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        AtomicInteger retry = new AtomicInteger(0);
        try {
            onUpgradeEmgCall(sessionId, caller, wyyToken, type, retry);
        } catch (Throwable e) {
            logger.error("performUpgradeEmgCall failed, err = " + e.getMessage());
        }
    }

    /**
     * Sends the upgrade to the configured URL; unlike onCallCanceled it has no formCaller guard,
     * and it retries the same way, up to two more attempts with caller "alarm" once the shared
     * counter passes RETRYCOUNT.
     */
    final void onUpgradeEmgCall(final String sessionId, String caller, String wyyToken, final int type, final AtomicInteger retry) {
        String appId = safetyDataGenerator == null?"":safetyDataGenerator.getAppId();
        String cityId = safetyDataGenerator == null?"":(safetyDataGenerator.getCityID() + "");
        logger.info("in OnAlarm activity, onUpgradeEmgCall, oid = " + oid + ", caller = " + caller);
        String oidParam = oid == null ? "" : oid;
        Map<String, Object> extraParams = copyRequestParams();
        String apiUrlSubString = config.getRequestConfig().upgradeEmgCallUrl;
        long timestamp = System.currentTimeMillis();
        mRpcServiceFactory.newRpcService(SafetyOneAlarmService.class, apiUrlSubString)
                .upgradeEmgCall(type, sessionId, caller, token, product, wyyToken, oidParam, alvilixToken, alvilixPid, lng, lat, networkType, channel, appversion, maptype, imei, lang, appId, cityId, timestamp, extraParams, new RpcService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        curRetrycount = 1;
                        logger.info("performUpgradeEmgCall onSuccess");
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (curRetrycount <= RETRYCOUNT) {
                            onSuccess(null);
                            curRetrycount++;
                        } else {
                            if (retry.get() < 2) {
                                onUpgradeEmgCall(sessionId, "alarm", wyyToken, type, retry);
                                retry.incrementAndGet();
                            }
                        }
                        logger.info("performUpgradeEmgCall onFailure " + (e == null ? "onFailure err is null" : e.getMessage()));
                    }
                });
    }


    /**
     * Forwards the lifecycle to alarmAction when set; the reporter resumes here and leaves again
     * in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (alarmAction != null) {
            alarmAction.onStart();
        }
        mSosEventReporter.resume();
    }

    /**
     * The waveform restarts only when visible, matching the stop in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (alarmAction != null) {
            alarmAction.onResume();
        }
        if (mRecordingSrc.getVisibility() == View.VISIBLE) {
            mRecordingSrc.reset();
            mRecordingSrc.start();
        }
    }



    /**
     * Resumes only when the recorder is idle and this class paused it, so a recording stopped by
     * the user is not restarted.
     */
    final void onResumeRecord() {
        boolean isRecording = AudioRecordManager.get().isRecording();
        logger.info("onResumeRecord isPauseRecord status ==  " + isRecording);
        if (!isRecording && isPauseRecord) {
            isPauseRecord = false;
            AudioRecordManager.get().resumeRecord();
            logger.info("onResumeRecord be called");
        }
    }

    /**
     * Stops the waveform animation while hidden; recording itself continues.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (alarmAction != null) {
            alarmAction.onPause();
        }
        if (mRecordingSrc.getVisibility() == View.VISIBLE) {
            mRecordingSrc.stop();
        }

    }

    /**
     * Pauses only a running recording and remembers that in isPauseRecord for onResumeRecord.
     */
    final void onPauseRecord() {
        boolean isRecording = AudioRecordManager.get().isRecording();
        logger.info("onPauseRecord() isRecording status = " + isRecording);
        if (isRecording) {
            isPauseRecord = true;
            AudioRecordManager.get().pauseRecord();
            logger.info("AudioRecordManager.get().pauseRecord()");
        }
    }

    /**
     * The reporter leaves here, pairing with resume in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (alarmAction != null) {
            alarmAction.onStop();
        }
        mSosEventReporter.leave();
    }

    /**
     * Record teardown runs before the reporter is released.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (alarmAction != null) {
            alarmAction.onDestroy();
        }
        onDestroyRecord();
        mSosEventReporter.release();
    }


    /**
     * Detaches the phone, logout, error and network listeners, then cancels the recording
     * notification, stops the recorder and resumes pending uploads, in that order.
     */
    private void onDestroyRecord() {
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        if (mLogoutListener != null) {
            OneLoginFacade.getFunction().removeLoginOutListener(mLogoutListener);
        }

        AudioRecordManager.get().setOnErrorListener(null);
        if (mNetChangeBroadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mNetChangeBroadcastReceiver);
            mNetChangeBroadcastReceiver = null;
        }
        // Errors from stopping are logged so the rest of onDestroy still runs.
        try {
            NotificationManager.cancelNotification(SafetyManager.getInstance().getContext());
            AudioRecordManager.get().stopRecord();
            AudioRecordManager.get().resumeUploadTasks();
            logger.info("AudioRecordManager.get().stopRecord()");
        } catch (Exception e) {
            logger.error("AudioRecordManager.get().stopRecord()", e);
        }
    }

    /**
     * Formats seconds as mm:ss: 5 gives "00:05", 75 gives "01:15", and 3600 gives "60:00" since
     * minutes are not split into hours.
     */
    public static String second2Min(int time) {
        if (time < 60) {
            return "00:" + String.format("%1$02d", time);
        }
        int min = time / 60;
        int second = time % 60;
        if (min >= 1) {
            return String.format("%1$02d", min) + ":" + String.format("%1$02d", second);
        } else {
            return time + "";
        }
    }

    /**
     * Creates the call-state listener once and subscribes it. Ringing pauses a running recording
     * and idle resumes one this class paused, both only after mInitial is set; off-hook is not
     * handled.
     */
    private void initTelephonyStatusListener() {
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            if (mPhoneStateListener == null) {
                mPhoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        //电话状态变化
                        switch (state) {
                            case TelephonyManager.CALL_STATE_IDLE://电话处于闲置状态
                                logger.info("检测到挂机或者本身就为闲置状态");
                                if (mInitial) {
                                    if (isPauseRecord) {
                                        onResumeRecord();
                                        isPauseRecord = false;
                                    }
                                }
                                break;
                            case TelephonyManager.CALL_STATE_RINGING://通话状态变为振铃状态
                                logger.info("电话处于振铃状态");
                                if (mInitial) {
                                        onPauseRecord();
                                }
                                break;

                        }
                    }
                };
            }
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Always returns true so the host never handles back itself; exitRecordPage decides what
     * happens.
     */
    @Override
    public boolean onBackPressed() {
        exitRecordPage();
        return true;
    }

    /**
     * Needs an attached activity; the receiver is unregistered in onDestroyRecord.
     */
    private void registerNetChanged() {
        if (getActivity() == null) {
            return;
        }
        mNetChangeBroadcastReceiver = new NetChangeBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(mNetChangeBroadcastReceiver, netFilter);
    }

    /**
     * CONNECTIVITY_CHANGE is a sticky broadcast delivered as soon as the receiver is registered,
     * so the first delivery is skipped and only later changes resume uploads.
     */
    public static class NetChangeBroadcastReceiver extends BroadcastReceiver {

        boolean isFirst;

        @Override
        public void onReceive(final Context context, Intent intent) {
            String actionName = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(actionName)) {
                boolean isNetAvailable = NetUtil.isAvailable(context);
                if (!isFirst) {
                    isFirst = true;
                    return;
                } else {
                    // Uploads resume on the thread pool only when the network is up and
                    // SafetyManager is initialized.
                    if (isNetAvailable && SafetyManager.getInstance().isInitial()) {
                        logger.info("net status changed");
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                RecordConfig.resumeUpload();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Holds the fragment weakly so the recorder cannot keep it alive; each tick is posted to the
     * UI thread, where 75 seconds shows as 01:15.
     */
    static class RecordListener implements AudioRecorder.DurationChangedListener {
        WeakReference<SafetyOneAlarmFragment> mWeakRef;

        RecordListener(SafetyOneAlarmFragment fragment) {
            mWeakRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTimeTick(final int second) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    SafetyOneAlarmFragment fragment = mWeakRef.get();
                    if (fragment != null && fragment.isAdded()) {
                        fragment.mRecordingTime.setText(second2Min(second));
                    }
                }
            });
        }
    }

    /**
     * Error codes 5 to 8 stop the recording on the UI thread if the fragment is still attached;
     * other codes are only logged.
     */
    static class RecordErrorListener implements AudioRecorder.OnErrorListener {
        WeakReference<SafetyOneAlarmFragment> mWeakRef;

        RecordErrorListener(SafetyOneAlarmFragment fragment) {
            mWeakRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(int errorCode) {
            logger.error("RecordError errorCode " + errorCode);
            if (errorCode == 5 || errorCode == 6 || errorCode == 7 || errorCode == 8) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SafetyOneAlarmFragment fragment = mWeakRef.get();
                        if (fragment != null && fragment.isAdded()) {
                            fragment.performStopRecord();
                        }
                    }
                });
            }
        }
    }



    /**
     * fragment生命周期和录音同步
     */
    private class AppStateListener implements ActivityLifecycleManager.AppStateListener {
        /**
         * Refreshes mIsRecording from the recorder; going to the background while recording shows
         * a toast and a notification that reopens SafetyOneAlarmActivity, and any other state
         * cancels that notification.
         */
        @Override
        public void onStateChanged(int state) {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            mIsRecording = AudioRecordManager.get().isRecording();
            // state 0: the app went to the background
            if (mIsRecording && state == 0) {
                ToastHelper.showLongCompleted(activity, activity.getString(R.string.alarm_background_warming_content));
                NotificationManager.sendNotification(activity, activity.getString(R.string.alarm_notify_title),
                        activity.getString(R.string.alarm_notify_content), SafetyOneAlarmActivity.class);
            } else {
                NotificationManager.cancelNotification(SafetyManager.getInstance().getContext());
            }
        }
    }


    /**
     * 主页没有刷新按钮手动刷新页面
     */
    class ContactFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SafetyOneAlarmFragment.this.changTodoStatus(false);
            SafetyOneAlarmFragment.this.getCurEmgInfo();
        }
    }

    /**
     * One-second click guard: an accepted click at time t sets the deadline to t + 1000, a click
     * at t + 400 returns true and is dropped, and a click at t + 1200 returns false and moves the
     * deadline on.
     */
    final boolean isFlierUnuseFire() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < timetemp) {
            return true;
        }
        timetemp = timestamp + 1000;
        return false;
    }

    private boolean getVideoApollo() {
        return true;
    }

}
