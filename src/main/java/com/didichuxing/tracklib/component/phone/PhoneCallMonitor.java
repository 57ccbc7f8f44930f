/*
 * Tracks the phone's call state through one shared instance and turns the platform's raw state
 * changes into ringing, off-hook and hang-up callbacks on registered listeners. registerForCall
 * adds listeners and attaches a single platform listener to the telephony service. Each state
 * change then runs through a small state machine that keeps the previous state and whether the
 * call was incoming, so hang-up events can report the call's direction. unregister detaches the
 * platform listener and drops all listeners. hasNewCall polls the current state directly and needs
 * no registration.
 */
package com.didichuxing.tracklib.component.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.didichuxing.tracklib.component.log.LogUtil;
import com.didichuxing.tracklib.component.omega.OmegaHelper;
import com.didichuxing.tracklib.util.L;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PhoneCallMonitor {
    private static final String  TAG             = "PhoneCallMonitor";
    /**
     * Eagerly created singleton, so all callers share the listener set and the call-state fields
     * below.
     */
    private static final PhoneCallMonitor INSTANCE = new PhoneCallMonitor();
    /**
     * A HashSet, so registering the same listener twice keeps one entry, and each callback runs
     * once per listener in no fixed order.
     */
    private Set<CallStateListener>        mPhoneStateListeners    = new HashSet<>();
    /**
     * Previous state seen by mListener; it starts idle, so the first idle event after registration
     * is ignored.
     */
    private int                            mLastCallState         = TelephonyManager.CALL_STATE_IDLE;
    //是否为呼入电话，被叫为true
    private boolean                        mCallIn                = false;

    public static PhoneCallMonitor  getInstance() {
        return INSTANCE;
    }

    //监听通话状态变化
    private final PhoneStateListener mListener = new PhoneStateListener() {
        // The telephony service calls this with the new state. The platform callback runs first
        // inside a try, so a failure there is only logged and the dispatch below still runs.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                super.onCallStateChanged(state, incomingNumber);
            } catch (Throwable e) {
                LogUtil.info(LogUtil.TAG_OTHER, "onCallStateChanged()", " error " + Log.getStackTraceString(e));
            }

            L.d(TAG, "onCallStateChanged: " + incomingNumber);
            // States other than the three handled here pass through the switch with no effect.
            switch (state){
                //空闲
                case TelephonyManager.CALL_STATE_IDLE:
                    // An IDLE event with no call before it reports no hang-up; a later OFFHOOK
                    // without ringing reports mCallIn as false.
                    if (mLastCallState == TelephonyManager.CALL_STATE_IDLE) {
                        break;
                    }
                    mLastCallState = TelephonyManager.CALL_STATE_IDLE;
                    //主动结束通话或被动结束通话
                    for(CallStateListener listener:mPhoneStateListeners){
                        // mCallIn keeps its value from the last ringing or off-hook state.
                        listener.onCallHungUp(mCallIn);
                    }
                    break;
                // Trace: RINGING then OFFHOOK sets mCallIn to true, an answered incoming call;
                // IDLE then OFFHOOK sets it to false, an outgoing call.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //用户接起的来电，被叫为true
                    mCallIn = mLastCallState == TelephonyManager.CALL_STATE_RINGING;
                    mLastCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                    //接听来电或者拨打电话
                    for(CallStateListener listener:mPhoneStateListeners){
                        listener.onCallHookOff(incomingNumber);
                    }
                    break;
                // Ringing always marks the call as incoming, so if the call ends without being
                // answered, the following IDLE reports onCallHungUp(true).
                case TelephonyManager.CALL_STATE_RINGING:
                    //有来电
                    mCallIn = true;
                    mLastCallState = TelephonyManager.CALL_STATE_RINGING;
                    for(CallStateListener listener:mPhoneStateListeners){
                        //手机处在响铃状态
                        L.i(TAG, "the phone is in the state of ringing");
                        listener.onNewCallRinging(incomingNumber);
                    }
                    break;
            }

        }
    };

    /**
     * A null varargs array is ignored; otherwise every element is added to the shared set.
     */
    private void registerCallStateListener(CallStateListener... listener){
        if(listener != null ) {
            mPhoneStateListeners.addAll(Arrays.asList(listener));
        }
    }


    /**
     * Answers from the live call state instead of mListener's tracking, so it works without
     * registerForCall; ringing and off-hook both count as a call.
     */
    public boolean hasNewCall(Context context){

        // Above SDK level R the state is read only when READ_PHONE_STATE is granted; without it
        // the method reports no call and does not query.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R &&
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return false;
        }
        TelephonyManager telephony = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            try {
                //获取通话状态
                //CALL_STATE_IDLE,空闲
                //CALL_STATE_OFFHOOK,摘机
                //CALL_STATE_RINGING，响铃
                final int state = telephony.getCallState();
                return state != TelephonyManager.CALL_STATE_IDLE;
            } catch (Throwable e) {
                // Any failure while reading the state is logged and falls through to false.
                LogUtil.info(LogUtil.TAG_OTHER, "getCallState()", " READ_PHONE_STATE error " + Log.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Adds the given listeners to the shared set and attaches the platform listener; each further
     * call adds more listeners to the same set.
     */
    public void  registerForCall(Context context, CallStateListener... l){
        try {
            // The permission check comes before registration, so when it fails the given listeners
            // are not kept and the platform listener is not attached.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R &&
                    context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            registerCallStateListener(l);
            TelephonyManager telephony = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                telephony.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }catch (Exception e){
            // Any exception from the steps above is reported through the tracking helper and not
            // rethrown; listeners added before the failure stay registered.
            OmegaHelper.trackException("registerForCall",e);
        }

    }

    /**
     * Detaches the platform listener and removes every CallStateListener, so listeners have to be
     * registered again after this.
     */
    public void unregister(Context context) {
        TelephonyManager telephony = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            telephony.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }

        mPhoneStateListeners.clear();
    }

    /**
     * Removes one listener but leaves the platform listener attached, so the remaining listeners
     * keep getting events.
     */
    public void unregisterCallStateListener(CallStateListener listener){
        mPhoneStateListeners.remove(listener);
    }

}
