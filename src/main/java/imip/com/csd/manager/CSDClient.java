/*
 * Wraps the chat SDK singleton behind one client for the app. init builds SDK options from
 * ImipOptions, starts the SDK and stores the transfer target in preferences. It then registers the
 * user and logs in on success or on a duplicate-id error. After login it re-registers the
 * incoming-call broadcast receiver, saves the user name, sets the chat target and reports to the
 * InitListener. checkUser, loginUser and logoutUser forward to the SDK and report through
 * ImipCallback with a UserDataR carrying a status code and message. The listener, the application
 * context and the receivers are set by init and read later by SDK callbacks.
 */
package imip.com.csd.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privinex.chat.AccountManager;
import com.privinex.chat.ChatClient;
import com.privinex.chat.ChatSession;
import com.privinex.sdk.callback.Callback;

import imip.com.csd.custom.ImipCallback;
import imip.com.csd.modle.ImipOptions;
import imip.com.csd.modle.UserData;
import imip.com.csd.modle.UserDataR;
import imip.com.csd.util.PreferencesUtil;
import imip.com.csd.util.VideoCallReceiver;

import org.json.JSONObject;

/**
 * 自己的client，进行外网通信
 * 目的是方便控制整个对外的接口
 */
public final class CSDClient {

    public static String defaultChannelId = "kefuchannelimid_635773";       //默认的渠道IM号
    /**
     * What codes posted to the main-thread handler; the failure branches in register set what to
     * 1, which matches MSG_FAILURE.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    /**
     * Created lazily by getHandler on the main looper.
     */
    private Handler handler;

    //android上下文
    static Context appContext;
    /**
     * Set by init; every callback checks it for null before reporting.
     */
    InitListener initListener;
    String SUCCESS = "success";

    private CSDClient() {
    }

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CSDClient instance;
    private VideoCallManager videoCallManager = null;                       //视频呼叫管理
    private VideoCallReceiver videoCallReceiver;        //视频接收器
    /**
     * Records which receiver is currently registered with appContext, so a repeated login
     * unregisters it before registering again and never registers twice.
     */
    private VideoCallReceiver registeredCallReceiver;   //已注册的视频接收器

    /**
     * 初始化sdk
     * 带token环信信息
     */
    private boolean initSdk(Context context, ImipOptions option) {
        // Builds the same options as init but skips the preference and registration steps, and
        // returns the SDK's own init result.
        ChatClient.Options options = new ChatClient.Options();
        options.setDebugMode(option.debugMode);
        options.setToken(option.token);
        options.setTenantId(option.tenantId);
        options.setKefuServerUrl(option.kefuServerUrl);
        options.setAgentServerHost(option.agentServerHost);
        options.setImServerHost(option.imServerHost);
        options.setServerPort(option.serverPort);
        options.enableDefaultConfig();
        options.enableExtraConfig();
        options.setDebugMode(option.debugMode);
        // Cached so getVideoCallManager returns this instance; when only init has run it stays
        // null and the getter falls back to getInstance.
        videoCallManager = VideoCallManager.getInstance();
        return ChatClient.getInstance().init(context, options);
    }

    /**
     * 获取一个单例实例
     */
    public static CSDClient getInstance() {
        if (instance == null) {
            synchronized (CSDClient.class) {
                if (instance == null)
                    instance = new CSDClient();
            }
        }
        return instance;
    }

    /**
     * 注册呼叫用的receiver
     */
    final void registerCallReceiver() {
        // 视频通话监听
        IntentFilter callFilter = new IntentFilter(ChatClient.getInstance()
                .getCallManager().getIncomingCallAction());
        // Unregistering first means calling this on every login leaves at most one registration
        // active.
        if (registeredCallReceiver != null) {
            appContext.unregisterReceiver(registeredCallReceiver);
            registeredCallReceiver = null;
        }
        // If init received no receiver, nothing is registered and any previous one stays removed.
        if (videoCallReceiver != null) {
            appContext.registerReceiver(videoCallReceiver, callFilter);
            registeredCallReceiver = videoCallReceiver;
        }
    }

    /**
     * 注册之后登录接口
     */
    final void loginAfterRegister(final String username, final String password) {
        // Success and error code 200 run the same steps in order: register the call receiver, save
        // the user name, set the chat target from preferences, post MSG_SUCCESS, notify the
        // listener, then tell the session it is logged in.
        ChatClient.getInstance().login(username, password, new Callback() {
            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onSuccess() {
                // 注册广播接收视频呼叫
                registerCallReceiver();
                // 保存用户账号
                PreferencesUtil.saveUserName(appContext, username);
                // 网络登录之后设置对方的用户名，默认为呼叫中心id
                ChatClient.getInstance().getChatManager().setToUserName(PreferencesUtil.getToUserName(appContext));
                getHandler().sendEmptyMessage(MSG_SUCCESS);
                if (initListener != null)
                    initListener.onInitSucceed();
                ChatSession.getInstance().getLoginHandler().onLoggedIn();
            }

            @Override
            public void onError(int code, String error) {
                // Without an InitListener, errors are dropped and even code 200 skips all of the
                // post-login steps.
                if (initListener != null) {
                    if (code == 200) {
                        // 注册广播接收视频呼叫
                        registerCallReceiver();

                        // 保存用户账号
                        PreferencesUtil.saveUserName(appContext, username);
                        // 网络登录之后设置对方的用户名，默认为呼叫中心id
                        ChatClient.getInstance().getChatManager().setToUserName(PreferencesUtil.getToUserName(appContext));
                        getHandler().sendEmptyMessage(MSG_SUCCESS);
                        initListener.onInitSucceed();
                        ChatSession.getInstance().getLoginHandler().onLoggedIn();
                    } else {
                        initListener.onError(code, error);
                    }
                }
            }
        });
    }

    final Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so messages are handled on the UI thread whatever thread
            // the SDK callback runs on.
            handler = new EventHandler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 注册接口，包括registe和login
     */
    private void register(final String username, final String password, int channelId) {
        // A single Message is shared with the callback and is sent at most once, only on the
        // failure branches.
        final Message msg = new Message();
        try {
            JSONObject params = new JSONObject();
            params.putOpt("username", username);
            params.putOpt("password", password);
            params.putOpt("nickname", username);
            params.putOpt("trueName", null);
            params.putOpt("sex", 0);
            params.putOpt("qq", null);
            params.putOpt("weixin", null);
            params.putOpt("email", null);
            params.putOpt("phone", null);
            params.putOpt("companyName", null);
            params.putOpt("description", null);
            params.putOpt("channelId", channelId);
            // Success and code 203 (id already exists) go on to loginAfterRegister. Codes 2, 202,
            // 205 and any other code report to the listener and post a failure message with a
            // text.
            AccountManager.getInstance().register(params, new Callback() {
                @Override
                public void onSuccess() {
                    loginAfterRegister(username, password);
                }

                @Override
                public void onError(int code, String error) {
                    boolean callOnSuccess = false;
                    String errorMsg = "";
                    if (code == 2) {                    //网络问题
                        errorMsg = "网络错误";

                        if (initListener != null) {
                            initListener.onError(code, error);
                        }
                        msg.what = 1;
                    } else if (code == 203) {    //若是id重复，则走登录接口
                        loginAfterRegister(username, password);
                        callOnSuccess = true;            //直接登录
                    } else if (code == 202) {   //没有开放注册权限
                        errorMsg = "无开放注册权限";
                        if (initListener != null) {
                            initListener.onError(code, error);
                        }
                        msg.what = 1;
                    } else if (code == 205) {     //用户名格式非法
                        errorMsg = "用户名格式非法";
                        if (initListener != null) {
                            initListener.onError(code, error);
                        }
                        msg.what = 1;
                    } else {
                        errorMsg = "注册失败";
                        if (initListener != null) {
                            initListener.onError(code, error);
                        }
                        msg.what = 1;
                    }
                    // Skipped for 203, because the login path posts its own message.
                    if (!callOnSuccess) {
                        msg.obj = errorMsg;
                        getHandler().sendMessage(msg);
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the params or starting the register call,
            // and reports them with code 1.
            e.printStackTrace();
            if (initListener != null) {
                initListener.onError(1, e.getMessage());
            }
        }
    }

    public void registerCallback(final VideoCallManager.PajfCallBack callBack) {
        // Logs the current user out through the SDK and passes callBack straight through as the
        // result callback.
        ChatClient.getInstance().logout(true, callBack);
    }


    /**
     * 初始化sdk，保存转接ID并注册登录
     */
    public void init(final ImipOptions option, Context context, VideoCallReceiver callReceiver, InitListener initListener) {
        // sdk初始化
        if (context == null) {
            // Checked before anything else, so a null context fails at once instead of inside the
            // SDK.
            throw new RuntimeException("context is null");
        }
        this.initListener = initListener;
        // The application context is kept rather than the caller's context, so this long-lived
        // singleton holds no Activity.
        appContext = context.getApplicationContext();

        ChatClient.Options options = new ChatClient.Options();
        options.setToken(option.token);
        options.setTenantId(option.tenantId);
        options.setKefuServerUrl(option.kefuServerUrl);
        options.setAgentServerHost(option.agentServerHost);
        options.setImServerHost(option.imServerHost);
        options.setServerPort(option.serverPort);
        options.setDebugMode(option.debugMode);
        options.enableDefaultConfig();
        options.enableExtraConfig();

        ChatClient.getInstance().init(context, options);
        //  保存转接ID至xml文件
        PreferencesUtil.saveToUserName(context, option.channelImId);
        final String username = option.userName;
        // Must be set before register runs, because registerCallReceiver, reached from the login
        // callback, reads it.
        this.videoCallReceiver = callReceiver;
        // Registration uses the same fixed password that loginUser and checkUser send.
        register(username, "123456", option.channelId);
    }

    /**
     * 初始化
     */
    public interface InitListener {
        /**
         * 初始化失败
         *
         * @param code
         * @param message
         */
        void onError(int code, String message);

        /**
         * 初始化成功
         */
        void onInitSucceed();
    }

    /**
     * 静默登录
     */
    public void checkUser(UserData userData, ImipCallback callBack) {
        UserDataR userDataR = new UserDataR();
        // The SDK user name is username followed by channel: user "ab" on channel 12 becomes
        // "ab12", the same as in loginUser.
        final String userName = userData.username + userData.channel;
        final ImipCallback imipCallback = callBack;
        ChatClient.getInstance().checkLogin(userName, "123456", new Callback() {
            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onSuccess() {
                // statusCode 0 with msg SUCCESS marks success; on error the SDK's code and message
                // are copied instead.
                userDataR.statusCode = 0;
                userDataR.msg = SUCCESS;
                imipCallback.onSuccess(userDataR);

            }

            @Override
            public void onError(int i, String s) {
                userDataR.statusCode = i;
                userDataR.msg = s;
                imipCallback.onFailure(userDataR);
            }
        });
    }

    /**
     * 初始化sdk
     */
    public boolean startSdk(Context context, ImipOptions option) {
        return initSdk(context, option);
    }

    /**
     * 登陆
     */
    public void loginUser(UserData userData, ImipCallback callBack) {
        final String userName = userData.username + userData.channel;
        final UserDataR result = new UserDataR();
        final ImipCallback imipCallback = callBack;
        ChatClient.getInstance().login(userName, "123456", new Callback() {
            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onSuccess() {
                result.statusCode = 0;
                result.msg = SUCCESS;
                imipCallback.onSuccess(result);
            }

            @Override
            public void onError(int i, String s) {
                result.statusCode = i;
                result.msg = s;
                imipCallback.onFailure(result);
            }
        });
    }

    /**
     * 获取视频的管理类
     */
    public VideoCallManager getVideoCallManager() {
        if (null != videoCallManager)
            return videoCallManager;
        else
            return VideoCallManager.getInstance();
    }

    /**
     * 是否已经登录
     *
     * @return true 已经登录，false 没有登录
     */
    public boolean isLoggedIn() {
        return ChatClient.getInstance().isLoggedIn();
    }


    /**
     * 登出
     *
     * @param callBack
     */
    public void logoutUser(UserData userData, ImipCallback callBack) {
        final UserDataR result = new UserDataR();
        final ImipCallback imipCallback = callBack;
        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onSuccess() {
                // Unlike the login paths, msg is left unset on success.
                result.statusCode = 0;
                imipCallback.onSuccess(result);
            }

            @Override
            public void onError(int i, String s) {
                result.statusCode = i;
                result.msg = s;
                imipCallback.onFailure(result);
            }
        });
    }

    /**
     * 获取当前用户名
     *
     * @return
     */
    public String getUserName() {
        return ChatClient.getInstance().getCurrentUserName();
    }

    /**
     * 处理handler
     */
    private static class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Receives the messages posted by register and by the login callbacks, on the main
            // thread.
            switch (msg.what) {
                case MSG_SUCCESS:
                    break;
                case MSG_FAILURE:
                    break;
            }

        }
    }

}
