/*
 * Concrete engine behind TeleporterEngine's singleton. init2 records the app id and context and
 * marks the engine initialized. A joinChannel variant then builds a RoomClient, and the media
 * calls forward to that client. The roomClient field is the session state: non-null means joined,
 * and most methods return -1 while it is null. Event handlers are kept in one map that each new
 * RoomClient receives, and addEventHandler and removeHandler2 also update a live client. The
 * expected order is init2, optional server and encoder setup, a join, media control, then
 * leaveChannel2.
 */
package com.weltetor.foundation.teleporterclient;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.weltetor.foundation.teleporterclient.lib.IEventHandler;
import com.weltetor.foundation.teleporterclient.lib.RoomClient;
import com.weltetor.foundation.teleporterclient.lib.RoomOptions;
import com.weltetor.foundation.teleporterclient.lib.UrlFactory;
import com.weltetor.foundation.teleporterclient.lib.lv.RoomStore;
import com.weltetor.foundation.teleporterclient.lib.model.Peer;
import com.weltetor.foundation.teleporterclient.lib.video.VideoEncoderConfiguration;
import com.weltetor.foundation.teleporterclient.lib.view.SurfaceViewRenderer;
import com.weltetor.foundation.teleporterclient.utils.ErrorCode;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.zendanex.droid.ZendanexClient;
import org.webrtc.Logging;

/**
 * TeleporterEngine 在TeleporterClient中的实现
 */
public class TeleporterEngineImpl extends TeleporterEngine {

    public static final String IMPL_TAG = "TeleporterEngineImpl";
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET
    };
    private String appId;
    /**
     * A weak reference does not keep the context alive, so getContext2 can return null once the
     * context is collected. RoomClient and the permission check then receive null, and the check
     * treats null as denied.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set by joinChannelInternal and cleared by leaveChannel2 or by a failed permission check.
     * isRoomInitialized tests only this field.
     */
    private RoomClient roomClient;
    private volatile boolean roomJoined;
    /**
     * Replaced with a fresh store by joinChannel2, joinChannelWithOptions and
     * joinChannelWithFlags. joinChannelWithStore leaves it as it is, and leaveChannel2 sets it to
     * null.
     */
    private RoomStore roomStore = new RoomStore();
    /**
     * Used as a concurrent set: the value is always 0 and only the keys matter, so adding the same
     * handler twice keeps one entry.
     */
    private final ConcurrentHashMap<IEventHandler, Integer> eventHandlers = new ConcurrentHashMap<>();
    /**
     * Kept across sessions and applied to each new RoomClient at join time, so it can be set
     * before or after joining.
     */
    private VideoEncoderConfiguration videoEncoderConfiguration =
            new VideoEncoderConfiguration();

    public TeleporterEngineImpl() {
        super();
    }

    /**
     * Performs the same setup steps as init2 but does not set the static initialized flag. Joins
     * on an instance built this way still return ERR_UNINIT_ENGINE until init2 runs.
     */
    public TeleporterEngineImpl(final Context context, String appId, IEventHandler eventHandler) {
        super();
        Logger.logDebug(IMPL_TAG, "TeleporterEngineImpl()");
        this.appId = appId;
        ZendanexClient.initialize(context);
        this.contextRef = new WeakReference<Context>(context);
        this.addEventHandler(eventHandler);
    }

    /**
     * 判断是否有相关权限
     *
     * @param context  当前应用程序上下文。
     * @param category int
     * @return int 是否成功获得权限的错误码
     */
    private int checkVoipPermissions2(Context context, int category) {
        Logger.logDebug(IMPL_TAG, "checkVoipPermissions()");

        // Category 1 checks INTERNET, RECORD_AUDIO and MODIFY_AUDIO_SETTINGS, category 2 checks
        // only INTERNET, and category 3 checks only CAMERA. Any other value returns -2 without
        // checking anything. A missing permission is turned into ERR_NO_PERMISSION's code instead
        // of being thrown to the caller.
        switch (category) {
            case 1:
                try {
                    checkAllPermissions(context);
                } catch (SecurityException exception) {
                    Logging.e("TeleporterEngine", "Do not have enough permission! ",
                            exception);
                    return ErrorCode.ERR_NO_PERMISSION.getCode();
                }
                break;

            case 2:
                try {
                    checkPermission(context, Manifest.permission.INTERNET);
                } catch (SecurityException inteException) {
                    Logging.e("TeleporterEngine", "Do not have Internet permission!");
                    return ErrorCode.ERR_NO_PERMISSION.getCode();
                }
                break;

            case 3:
                try {
                    checkPermission(context, Manifest.permission.CAMERA);
                } catch (SecurityException exception) {
                    Logging.e("TeleporterEngine", "Do not have enough permission! ",
                            exception);
                    return ErrorCode.ERR_NO_PERMISSION.getCode();
                }
                break;

            default:
                return -2;
        }

        return 0;
    }

    /**
     * 判断是否有所有权限
     *
     * @param context 当前应用程序上下文。
     * @throws SecurityException 缺少任一权限时抛出
     */
    private void checkAllPermissions(Context context) throws SecurityException {

        checkPermission(context, Manifest.permission.INTERNET);
        checkPermission(context, Manifest.permission.RECORD_AUDIO);
        checkPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    private void checkPermission(Context context, String permission) throws SecurityException {

        // A null context counts as not granted, so a collected context fails every check.
        if (context == null || context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(permission + " is not granted");
        }

    }

    /**
     * @param configuration 视频编码参数
     */
    @Override
    public void setVideoEncoderConfiguration(@NotNull VideoEncoderConfiguration configuration) {
        // Stored first so that a later join uses it even when no room exists yet.
        this.videoEncoderConfiguration = configuration;
        if (roomClient != null) {
            roomClient.setVideoEncoderConfiguration(this.videoEncoderConfiguration);
        }
    }

    /**
     * @param userId   用户ID
     * @param renderer 视频渲染控件
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int setRemoteRenderer(String userId, SurfaceViewRenderer renderer) {
        // Renderer calls, like the other media methods, do nothing and return -1 until a room is
        // joined.
        if (!isRoomInitialized()) {
            return -1;
        }
        this.roomClient.setRemoteRenderer(userId, renderer);
        return 0;
    }

    @Override
    public int removeRemoteRenderer(@NotNull String userId) {
        if (!isRoomInitialized()) {
            return -1;
        }
        this.roomClient.removeRemoteRenderer(userId);
        return 0;
    }

    /**
     * @return Context
     */
    public Context getContext2() {
        Logger.logDebug(IMPL_TAG, "getContext()");
        return contextRef.get();
    }

    /**
     * @return boolean 引擎是否初始化
     */
    public boolean isEngineInitialized() {
        Logger.logDebug(IMPL_TAG, "isInitEngine()");
        return TeleporterEngine.initialized;
    }

    /**
     * @return boolean 房间是否初始化
     */
    public boolean isRoomInitialized() {
        // Logs on every call, so each guarded media method also produces this debug line.
        Logger.logDebug(IMPL_TAG, "isInitRoom(): " + (this.roomClient != null));
        return this.roomClient != null;
    }

    /**
     * @param eventHandler TeleporterEngine回调事件handler。
     */
    @Override
    public void addEventHandler(@NonNull IEventHandler eventHandler) {
        Logger.logDebug(IMPL_TAG, "addHandler()");
        // Put into the shared map and, if a room is live, also registered directly with its
        // client.
        this.eventHandlers.put(eventHandler, 0);
        if (roomClient != null) {
            roomClient.addEventHandler(eventHandler);
        }
    }


    @Override
    public int stopPreview() {

        if (!isRoomInitialized()) {
            return -1;
        }

        roomClient.stopPreview();
        return 0;

    }

    /**
     * 停止/恢复发送视频流。
     *
     * @param mute true：禁言；false：发言。
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int muteLocalVideoSend(boolean mute) {
        if (!isRoomInitialized()) {
            return -1;
        }
        this.roomClient.muteLocalVideoSend(mute);
        return 0;
    }

    /**
     * 私有云场景配置 APP Server。
     *
     * @param ip   服务器地址。
     * @param port 端口号。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int configServerForPriCloud2(String ip, int port) {
        Logger.logDebug(IMPL_TAG, "configServerForPriCloud()");
        // Host and port go into UrlFactory's static state, so they must be set before joining.
        // Once a room exists, this returns -2 and changes nothing.
        if (isRoomInitialized()) {
            return -2;
        }
        UrlFactory.setHost(ip);
        UrlFactory.setPort(port);
        return 0;

    }


    /**
     * @param enabled true: 启用音频;  false: 禁用音频。
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int enableAudio2(boolean enabled) {
        Logger.logDebug(IMPL_TAG, "enableAudio()");
        if (!isRoomInitialized()) {
            return -1;
        }
        // Switches local and remote audio together: both config flags, local capture, and playback
        // of all remote audio. For example, enableAudio2(false) clears both flags, turns local
        // audio off and pauses every remote stream.
        this.roomClient.getAudioConfig().setRemoteAudioEnabled(enabled).setLocalAudioEnabled(enabled);
        this.roomClient.enableLocalAudio(enabled);
        if (enabled) {
            this.roomClient.resumeAllRemoteAudio();
        } else {
            this.roomClient.pauseAllRemoteAudio();
        }
        return 0;
    }

    /**
     * @param enabled true: 启用视频;  false: 禁用视频。
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int enableVideo(boolean enabled) {
        if (!isRoomInitialized()) {
            return -1;
        }
        if (enabled) {
            roomClient.enableVideo();
        } else {
            roomClient.disableVideo();
        }
        return 0;
    }

    /**
     * @param enabled true: 启用视频采集;  false: 禁用视频采集。
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int enableLocalVideo(boolean enabled) {
        if (!isRoomInitialized()) {
            return -1;
        }
        if (enabled) {
            roomClient.enableLocalVideo();
        } else {
            roomClient.disableLocalVideo();
        }
        return 0;
    }

    @Override
    public int enableLocalAudio2(boolean enabled) {
        Logger.logDebug(IMPL_TAG, "enableLocalAudio()");

        if (!isRoomInitialized()) {
            return -1;
        }
        // Only the local flag changes here; remote audio settings stay as they are, unlike in
        // enableAudio2.
        roomClient.getAudioConfig().setLocalAudioEnabled(enabled);
        roomClient.enableLocalAudio(enabled);
        return 0;

    }

    @Override
    public int switchCamera(boolean front) {
        if (!isRoomInitialized()) {
            return -1;
        }
        roomClient.switchCamera(front);
        return 0;
    }

    /**
     * @return RoomClient
     */
    @Override
    public RoomClient getRoomClient2() {
        Logger.logDebug(IMPL_TAG, "getRoomClient()");
        return this.roomClient;
    }

    /**
     * @return List<Peer> 用户列表
     */
    @Override
    public List<Peer> getUserList2() {
        Logger.logDebug(IMPL_TAG, "getUserList()");
        if (!isRoomInitialized()) {
            // Null, not an empty list, signals that no room exists.
            return null;
        }
        return this.roomClient.getPeerStore().getPeerList();
    }

    /**
     * init TeleporterEngine
     *
     * @param context 上下文
     * @param appId   appId
     * @param handler 事件回调
     */
    @Override
    public void init2(Context context, String appId, IEventHandler handler) {
        Logger.logDebug(IMPL_TAG, "init()");

        // Calling init2 again replaces appId and context and adds the new handler alongside the
        // earlier ones, which stay registered.
        this.appId = appId;

        ZendanexClient.initialize(context);

        this.contextRef = new WeakReference<Context>(context);
        if (handler != null) {
            addEventHandler(handler);
        }

        // Set last, so joins return ERR_UNINIT_ENGINE until the steps above have run. destroy2
        // clears it again.
        TeleporterEngine.initialized = true;

    }

    /**
     * @param roomId    房间ID
     * @param peerId    用户ID（peerId），用户的唯一标识。
     * @param appId     厂商ID
     * @param userName  用户名
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int joinChannel2(@NonNull String appId, @NonNull String roomId, @NonNull String peerId, String userName) {
        Logger.logDebug(IMPL_TAG, "joinChannel()");

        this.roomStore = new RoomStore();
        // Default join: audio and video enabled, produce true, consume false, and a fresh
        // RoomStore.
        RoomOptions defaultRoom = new RoomOptions().setAudioEnabled(true).setVideoEnabled(true);

        return joinChannelInternal(roomId, peerId, appId, userName, this.roomStore, true, false, defaultRoom);

    }

    /**
     * @param roomId    房间ID
     * @param peerId    用户ID（peerId），用户的唯一标识。
     * @param appId     厂商Id
     * @param userName  用户名
     * @param options   房间配置属性
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int joinChannelWithOptions(String roomId, String peerId, String appId, String userName, RoomOptions options) {
        Logger.logDebug(IMPL_TAG, "joinChannel()");

        this.roomStore = new RoomStore();

        // Unlike joinChannel2, both produce and consume are false here, and the caller's options
        // are used unchanged.
        return joinChannelInternal(roomId, peerId, appId, userName, this.roomStore, false, false, options);

    }

    /**
     * @param roomId    房间ID
     * @param peerId    用户ID（peerId），用户的唯一标识。
     * @param appId     厂商Id
     * @param userName  用户名
     * @param store     状态
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int joinChannelWithStore(@NonNull String roomId, @NonNull String peerId, @NonNull String appId, String userName, RoomStore store) {
        Logger.logDebug(IMPL_TAG, "joinChannel()");

        RoomOptions defaultRoom = new RoomOptions().setAudioEnabled(true).setVideoEnabled(true);

        // The caller's store is passed on without being saved in roomStore, so that field keeps
        // whatever an earlier join left there.
        return joinChannelInternal(roomId, peerId, appId, userName, store, true, false, defaultRoom);

    }

    /**
     * @param roomId    房间ID
     * @param peerId    用户ID（peerId），用户的唯一标识。
     * @param appId     厂商Id
     * @param userName  用户名
     * @param store     状态
     * @param produce   是否采集并发送本地媒体。
     * @param consume   是否订阅远端媒体。
     * @param options   房间配置属性
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int joinChannelInternal(String roomId, String peerId, String appId, String userName, RoomStore store, boolean produce, boolean consume, RoomOptions options) {
        Logger.logDebug(IMPL_TAG, "joinChannel()");

        // The engine must be initialized first. A second join while a client exists fails with
        // ERR_ALREADY_JOIN_ROOM and does not replace that client, so leaveChannel2 has to come
        // first.
        if (!isEngineInitialized()) {
            return ErrorCode.ERR_UNINIT_ENGINE.getCode();
        }

        if (isRoomInitialized()) {
            return ErrorCode.ERR_ALREADY_JOIN_ROOM.getCode();
        }

        // The appId parameter goes into the RoomClient constructor, while join below uses the
        // appId recorded by init2.
        this.roomClient = new RoomClient(
                this.getContext2(),
                store,
                peerId,
                appId,
                userName,
                produce,
                consume,
                options);

        this.roomClient.setEventHandlers(this.eventHandlers);
        // The RoomClient already exists when this check runs, so on failure it is closed and
        // cleared before the error code is returned, leaving the engine free to join again.
        int permissionResult = checkVoipPermissions2(this.getContext2(), 2);
        if (permissionResult != ErrorCode.SUCCESS.getCode()) {
            this.roomClient.close();
            this.roomClient = null;
            return permissionResult;
        }

        // The stored encoder settings are applied before join, so the new session starts with
        // them.
        this.roomClient.setVideoEncoderConfiguration(videoEncoderConfiguration);
        this.roomClient.join(this.appId, roomId);
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * @param options   房间配置属性
     * @param produce   是否采集并发送本地媒体。
     * @param consume   是否订阅远端媒体。
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int joinChannelWithFlags(String roomId, String peerId, String appId, String userName, boolean produce, boolean consume, RoomOptions options) {
        Logger.logDebug(IMPL_TAG, "joinChannel()");

        this.roomStore = new RoomStore();

        return joinChannelInternal(roomId, peerId, appId, userName, this.roomStore, produce, consume, options);

    }

    /**
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int leaveChannel2() {
        Logger.logDebug(IMPL_TAG, "leaveChannel()");
        if (!isRoomInitialized()) {
            return -1;
        }

        if (this.roomClient != null) {
            this.roomClient.close();
            // Clearing the field is what lets a later joinChannelInternal pass its already-joined
            // check.
            this.roomClient = null;
        }

        if (this.roomStore != null) {
            this.roomStore = null;
        }

        return 0;
    }


    /**
     * @param mute true: 取消订阅;  false: 恢复订阅。
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int muteAllRemoteAudioStreams2(boolean mute) {
        Logger.logDebug(IMPL_TAG, "muteAllRemoteAudioStreams()");

        if (!isRoomInitialized()) {
            return -1;
        }

        // The config flag is the inverse of mute: mute=true stores remote audio as disabled and
        // then pauses every remote stream.
        this.roomClient.getAudioConfig().setRemoteAudioEnabled(!mute);

        if (!isRoomInitialized()) {
            return -1;
        }

        if (mute) {
            this.roomClient.pauseAllRemoteAudio();
        } else {
            this.roomClient.resumeAllRemoteAudio();
        }

        return 0;
    }

    /**
     * @param mute true: 取消发布;  false: 恢复发布。
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int muteLocalAudioStream2(boolean mute) {
        Logger.logDebug(IMPL_TAG, "muteLocalAudioStream()");

        if (!isRoomInitialized()) {
            return -1;
        }
        // The local config flag is set before the pause or resume, matching
        // muteAllRemoteAudioStreams2 on the local side.
        this.roomClient.getAudioConfig().setLocalAudioEnabled(!mute);

        if (mute) {
            this.roomClient.pauseLocalAudio();
        } else {
            this.roomClient.resumeLocalAudio();
        }

        return 0;

    }

    /**
     * @param userId 用户ID
     * @param mute   true: 取消订阅;  false: 恢复订阅。
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int muteRemoteAudioStream2(String userId, boolean mute) {
        Logger.logDebug(IMPL_TAG, "muteRemoteAudioStream()");

        if (!isRoomInitialized()) {
            return -1;
        }

        // Affects only this peer. The remote-audio config flag is not changed, so it keeps
        // whatever enableAudio2 or muteAllRemoteAudioStreams2 last set.
        if (mute) {
            this.roomClient.pauseRemoteAudio(userId);
        } else {
            this.roomClient.resumeRemoteAudio(userId);
        }

        return 0;
    }

    @Override
    public void removeAllHandlers() {
        Logger.logDebug(IMPL_TAG, "removeAllHandler()");
        // Only the map is cleared and a live RoomClient is not called. removeHandler2, by
        // contrast, also removes its handler from the client.
        this.eventHandlers.clear();
    }

    /**
     * @param eventHandler 回调事件handler。
     */
    @Override
    public void removeHandler2(@NonNull IEventHandler eventHandler) {
        Logger.logDebug(IMPL_TAG, "removeHandler()");
        this.eventHandlers.remove(eventHandler);
        if (this.roomClient != null) {
            this.roomClient.removeEventHandler(eventHandler);
        }
    }

    /**
     * @param data    数据
     * @param length  长度
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    @Override
    public int sendVideoFrameData2(byte[] data, int length) {
        Logger.logDebug(IMPL_TAG, "sendVideoFrameData()");
        if (!isRoomInitialized()) {
            return -1;
        }

        // The frame is passed straight to the client. Before a join the frame is not queued; the
        // call returns -1 and the frame is not sent.
        roomClient.sendVideoFrameData(data, length);
        return 0;

    }

}
