/*
 * Fronts the SDK's call manager for one video or voice call with a service agent:
 * startVideoPreview initialises the call manager, startCall sets call options and sends a
 * call-request message, sendStream and subscribeStream publish the local stream and receive the
 * remote one, and endCall or releaseVideo tear the call down. The static isCalling flag is raised
 * when initialisation succeeds and lowered when a hang-up succeeds or releaseVideo runs to its
 * end. One optional StartCallCallBackExternal, held in externalCallBack, receives start-call
 * results alongside the per-call callback and also gets answered and not-answered events pushed in
 * through notifyCallAnswered and notifyCallNotAnswered. Most other methods forward directly to the
 * SDK, wrapping its callbacks so that a null caller callback is tolerated.
 */
package imip.com.csd.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.privinex.base.HangUpReason;
import com.privinex.base.callback.CallBack;
import com.privinex.base.callback.ValueCallBack;
import com.privinex.base.helper.DelegateHelper;
import com.privinex.chat.CallManager;
import com.privinex.chat.CallOptions;
import com.privinex.chat.ChatClient;
import com.privinex.chat.ChatManager;
import com.privinex.chat.ChatMessage;
import com.privinex.chat.StreamConfig;
import com.superrtc.mediamanager.EMediaStream;

import imip.com.csd.custom.ImipSurfaceView;
import imip.com.csd.util.PreferencesUtil;

/**
 * @describe 视频通讯管理器
 */
public final class VideoCallManager {
    /**
     * Public and static, read without synchronisation; true from a successful startVideoPreview
     * until endCall succeeds or releaseVideo reaches its end, and the 30-second-timeout early
     * return in releaseVideo leaves it unchanged.
     */
    public static boolean isCalling;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile VideoCallManager instance;
    /**
     * Package-private and shared by all calls; setExternalCallBack replaces it wholesale, so only
     * the most recently set callback is notified.
     */
    StartCallCallBackExternal externalCallBack;

    private VideoCallManager() {
    }

    public static VideoCallManager getInstance() {
        if (instance == null) {
            synchronized (VideoCallManager.class) {
                if (instance == null) {
                    instance = new VideoCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 视觉通信初始化
     */
    public void startVideoPreview(Activity activity, final PajfCallBack back) {
        // isCalling becomes true only after the SDK reports success and after the caller's
        // onSuccess has run; progress and errors leave it untouched.
        ChatClient.getInstance().getCallManager().initialize(activity, new CallBack() {
            @Override
            public void onProgress(int i, String s) {
                if (back != null) {
                    back.onProgress(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (back != null) {
                    back.onSuccess();
                }
                isCalling = true;
            }

            @Override
            public void onError(int i, String s) {
                if (back != null) {
                    back.onError(i, s);
                }
            }
        });
    }

    /**
     * 开始通讯
     *
     * @param context context
     * @param isVideo 是否视频
     * @param back    回调
     */
    public void startCall(Context context, boolean isVideo, String envId, boolean isTrans, String extra1, String extra2, final StartCallCallBack back, long waitQueueTimeout) {
        DelegateHelper.setDelegate(null);
        //开始通讯
        CallOptions callParams = new CallOptions();
        // Options are stored on the call manager before the request message goes out, so the call
        // starts with audio and video unmuted and with video on or off per isVideo.
        callParams.video = isVideo;
        callParams.audioMuted = false;
        callParams.videoMuted = false;
        ChatClient.getInstance().getCallManager().setCallOptions(callParams);
        // The request is an SDK call message built from the text "呼叫" and the user name stored for
        // this context, then filled with envId, isTrans, both extras and the wait-queue timeout.
        ChatMessage cmdMessage = ChatMessage.createCallMessage("呼叫", PreferencesUtil.getUserName(context));
        cmdMessage = PreferencesUtil.fillMessage(cmdMessage, context, envId, isTrans, extra1, extra2, waitQueueTimeout);

        //当前已经存在会话，先挂断之前的会话
        if (!TextUtils.isEmpty(ChatManager.getInstance().getSessionId())) {
            ChatManager.getInstance().closeSession();
        }
        // Both callbacks hear the outcome: the per-call StartCallCallBack gets no error details,
        // while externalCallBack receives the SDK's code and message; progress is ignored.
        ChatManager.getInstance().sendMessage(cmdMessage, new CallBack() {
            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onSuccess() {
                if (back != null) {
                    back.onStartCallSucceed();
                }
                if (externalCallBack != null) {
                    externalCallBack.onStartCallSucceed();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (back != null) {
                    back.onStartCallFailed();
                }
                if (externalCallBack != null) {
                    externalCallBack.onStartCallFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Null listeners are ignored here and in the other add and remove methods, so passing null
     * never reaches the SDK.
     */
    public void addVisitorWaitListener(VisitorWaitListener listener) {
        if (listener != null) {
            ChatClient.getInstance().getChatManager().addWaitListener(listener);
        }
    }

    public void removeVisitorWaitListener(VisitorWaitListener listener) {
        if (listener != null) {
            ChatClient.getInstance().getChatManager().removeWaitListener(listener);
        }
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null) {
            ChatClient.getInstance().getChatManager().addMessageListener(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        if (listener != null) {
            ChatClient.getInstance().getChatManager().removeMessageListener(listener);
        }
    }

    /**
     * The callback is used as a raw type, so the SDK's result object is passed on unchanged as a
     * plain Object.
     */
    public void queryVideoState(final PajfValueCallback callback) {
        ChatClient.getInstance().getCallManager().queryVideoState(new ValueCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * The image path is bitmap.toString(), the original is sent, and the message is tagged
     * capturePicture=true; it is filled with isTrans false, null in the first extra slot and a
     * timeout of -1, then handed to postMessage, so no success or failure reaches the caller.
     */
    public void sendCapturedPicture(Object bitmap, Context context, String envId, String extra) {
        ChatMessage imageMessage = ChatMessage.createImageMessage(bitmap.toString(), true, PreferencesUtil.getUserName(context));
        imageMessage.setAttribute("capturePicture", true);
        imageMessage = PreferencesUtil.fillMessage(imageMessage, context, envId, false, null, extra, -1);
        ChatClient.getInstance().getChatManager().postMessage(imageMessage);
    }

    /**
     * Binds the remote view for the given connection id, while setSurfaceView binds the local one.
     */
    public void bindSurfaceView(String connectionId, ImipSurfaceView surfaceView) {
        ChatClient.getInstance().getCallManager().setRemoteSurfaceView(connectionId, surfaceView);
    }

    public void queryCallInfo(String connectionId, final PajfValueCallback callback) {
        ChatClient.getInstance().getCallManager().queryCallInfo(connectionId, new ValueCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    public void stopVideo() {
        ChatClient.getInstance().getCallManager().stopVideo();
    }

    public void resumeVideo() {
        ChatClient.getInstance().getCallManager().resumeVideo();
    }

    public void pauseVideo() {
        ChatClient.getInstance().getCallManager().pauseVideo();
    }

    public void muteMicrophone() {
        ChatClient.getInstance().getCallManager().muteMicrophone();
    }

    public void stopPreview() {
        ChatClient.getInstance().getCallManager().stopPreview();
    }

    public String getCallId() {
        return ChatClient.getInstance().getCallManager().getCallId();
    }

    /**
     * 呼叫结果的有序广播：extra "result" 为坐席是否接通
     */
    public String getCallResultAction() {
        return ChatClient.getInstance().getCallManager().getCallResultAction();
    }

    /**
     * Non-null listeners go to the SDK's addCallListener; nothing in this class removes one.
     */
    public void setCallListener(CallManager.CallListener listener) {
        if (listener != null) {
            ChatClient.getInstance().getCallManager().addCallListener(listener);
        }
    }

    public void setSurfaceView(ImipSurfaceView localView) {
        ChatClient.getInstance().getCallManager().setLocalSurfaceView(localView);
    }

    /**
     * 视频发流
     */
    public void sendStream(EMediaStream localStream, StreamConfig callParams, final PajfCallBack back) {
        // Publishes the local stream with the given StreamConfig; SDK progress, success and error
        // are forwarded unchanged to back when it is non-null.
        ChatClient.getInstance().getCallManager().publish(localStream, callParams, new CallBack() {

            @Override
            public void onProgress(int i, String s) {
                if (back != null) {
                    back.onProgress(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (back != null) {
                    back.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (back != null) {
                    back.onError(i, s);
                }
            }
        });
    }

    /**
     * 接收客服流
     */
    public void subscribeStream(EMediaStream remoteStream, final PajfCallBack back) {
        // Mirror of sendStream for the agent's stream, with the same null-tolerant forwarding.
        ChatClient.getInstance().getCallManager().subscribe(remoteStream, new CallBack() {

            @Override
            public void onProgress(int i, String s) {
                if (back != null) {
                    back.onProgress(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (back != null) {
                    back.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (back != null) {
                    back.onError(i, s);
                }
            }
        });
    }

    /**
     * 停止通讯
     */
    public void endCall(final PajfCallBack back) {
        // isCalling is cleared only when the SDK reports the hang-up as successful; on error it
        // keeps its value.
        ChatClient.getInstance().getCallManager().hangUp(new CallBack() {
            @Override
            public void onProgress(int i, String s) {
                if (back != null) {
                    back.onProgress(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (back != null) {
                    back.onSuccess();
                }
                isCalling = false;
            }

            @Override
            public void onError(int i, String s) {
                if (back != null) {
                    back.onError(i, s);
                }

            }
        });
    }

    /**
     * 设置通讯管理器代理
     */
    public void setCallDelegate(CallManagerDelegate delegate) {
        // A null delegate is ignored, so this method cannot clear a delegate set earlier.
        if (delegate != null) {
            ChatClient.getInstance().getCallManager().setDelegate(delegate);
        }
    }

    /**
     * Null is accepted and stops further notifications, since every use of the field checks for
     * null first.
     */
    public void setExternalCallBack(StartCallCallBackExternal externalCallBack) {
        this.externalCallBack = externalCallBack;
    }

    /**
     * Called from outside to relay the agent's answer state; with no external callback set the
     * event is dropped.
     */
    public void notifyCallNotAnswered(int errorCode) {
        if (externalCallBack != null) {
            externalCallBack.onCallNotAnswered(errorCode);
        }
    }

    public void notifyCallAnswered(String fromUser) {
        if (externalCallBack != null) {
            externalCallBack.onCallAnswered(fromUser);
        }
    }

    public void acceptCall(String fromNumber, CallBack callBack) {
        ChatClient.getInstance().getCallManager().acceptCall(fromNumber, callBack);
    }

    /**
     * Tears down the call and sends a hang-up reason chosen from the flags, with release() always
     * running first. If the session has ended or has no id, a 30-second timeout returns at once;
     * otherwise sendHangUp gets 1 when isCalleeCall is false and 0 when it is true. If the session
     * is still live, the call is cancelled or left instead, and releaseCallback then closes any
     * session that remains.
     */
    public void releaseVideo(boolean isCalleeCall, boolean isHangUpFromPhone, boolean isCalleeTimeout, boolean is30SecondsTimeout) {
        Log.d("VideoCallManager", "videoRelease [isConnected:" + isCalleeCall + ", isPhoneCall:" + isHangUpFromPhone + ", isTimeOut:" + isCalleeTimeout + "]");
        ChatClient.getInstance().getCallManager().release();
        // Used for both SDK outcomes: on success or error alike, a session that still has a
        // non-empty id is closed.
        final ValueCallBack releaseCallback = new ValueCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (!TextUtils.isEmpty(ChatClient.getInstance().getChatManager().getSessionId())) {
                    ChatManager.getInstance().closeSession();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (!TextUtils.isEmpty(ChatClient.getInstance().getChatManager().getSessionId())) {
                    ChatManager.getInstance().closeSession();
                }
            }
        };
        // Session already over, so only a hang-up signal is sent. Example: isCalleeCall=false,
        // isHangUpFromPhone=true, isCalleeTimeout=false gives isOutgoing true and sendHangUp(1,
        // REASON_BUSY, null).
        if (ChatManager.getInstance().isSessionEnded() || ChatManager.getInstance().getSessionId() == null) {
            // This early return also skips the isCalling reset at the end of the method.
            if (is30SecondsTimeout) {
                return;
            }
            boolean isOutgoing = !isCalleeCall;
            HangUpReason callStateReason;
            if (isCalleeCall) {
                if (isHangUpFromPhone) {
                    callStateReason = HangUpReason.REASON_BUSY;
                } else {
                    callStateReason = HangUpReason.REASON_CLOSE;
                }
                // Only when a chat id is current or the phone hung up does a successful hang-up go
                // on to leave the call, which then runs releaseCallback; a hang-up error is
                // ignored, and in the remaining case no callback is given.
                if (ChatManager.getInstance().getCurrentChatId() != null || isHangUpFromPhone) {
                    ChatManager.getInstance().sendHangUp(isOutgoing ? 1 : 0, callStateReason, new ValueCallBack<String>() {
                        @Override
                        public void onSuccess(String value) {
                            ChatClient.getInstance().getCallManager().leaveCall(releaseCallback);
                        }

                        @Override
                        public void onError(int error, String errorMsg) {

                        }
                    });
                } else {
                    ChatManager.getInstance().sendHangUp(isOutgoing ? 1 : 0, callStateReason, null);
                }
            } else {
                // The caller side takes the first matching reason: a callee timeout wins over a
                // phone hang-up, and REASON_REFUSE covers the rest.
                if (isCalleeTimeout) {
                    callStateReason = HangUpReason.REASON_TIMEOUT_REFUSE;
                } else if (isHangUpFromPhone) {
                    callStateReason = HangUpReason.REASON_BUSY;
                } else {
                    callStateReason = HangUpReason.REASON_REFUSE;
                }
                ChatManager.getInstance().sendHangUp(isOutgoing ? 1 : 0, callStateReason, null);
            }
        } else {
            // Session still live: a caller with a current chat id cancels the call and every other
            // case leaves it, and both paths end in releaseCallback.
            if (!isCalleeCall && ChatManager.getInstance().getCurrentChatId() != null) {
                ChatClient.getInstance().getCallManager().cancelCall(releaseCallback);
            } else {
                ChatClient.getInstance().getCallManager().leaveCall(releaseCallback);
            }
        }
        isCalling = false;
    }

    /**
     * Forwards activity results to the SDK call manager, which sees them only if the host activity
     * calls this from its own onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChatClient.getInstance().getCallManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Library listener types re-exported under this class so callers can register them through
     * VideoCallManager.
     */
    public interface MessageListener extends ChatManager.OnMessageListener {
    }

    public interface VisitorWaitListener extends ChatManager.OnWaitListener {
    }

    public interface StartCallCallBackExternal {
        /**
         * 坐席接听
         */
        void onCallAnswered(String connectionId);

        /**
         * 坐席未接听
         */
        void onCallNotAnswered(int errorCode);

        /**
         * 开启视频失败
         * externalCallBack 用法
         * 在开启视频的activity的onCreate中：
         * VideoCallManager.getInstance().setExternalCallBack(externalCallBack);
         * <p>
         * 在onDestroy中：
         * VideoCallManager.getInstance().setExternalCallBack(null);
         */
        void onStartCallFailed(int code, String message);

        /**
         * 开启视频成功时调用
         */
        void onStartCallSucceed();
    }

    public interface StartCallCallBack {
        /**
         * 开启视频失败
         */
        void onStartCallFailed();

        /**
         * 开启视频成功时调用
         */
        void onStartCallSucceed();
    }

    /**
     * Marker aliases of SDK callback types with no added methods, so the SDK's CallBack and
     * ValueCallBack contracts apply unchanged.
     */
    public interface PajfCallBack extends CallBack {
    }

    public interface PajfValueCallback<T> extends ValueCallBack<T> {
    }

    public interface CallManagerDelegate extends CallManager.CallListener {
    }
}
