package com.weltetor.foundation.teleporterclient;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.weltetor.foundation.teleporterclient.lib.IEventHandler;
import com.weltetor.foundation.teleporterclient.lib.RoomClient;
import com.weltetor.foundation.teleporterclient.lib.RoomOptions;
import com.weltetor.foundation.teleporterclient.lib.lv.RoomStore;
import com.weltetor.foundation.teleporterclient.lib.model.Peer;
import com.weltetor.foundation.teleporterclient.lib.video.VideoEncoderConfiguration;
import com.weltetor.foundation.teleporterclient.lib.view.SurfaceViewRenderer;

import java.util.List;

/**
 * 实时音视频引擎类，提供加入房间、音视频控制等接口。
 */
public abstract class TeleporterEngine {

    /**
     * Set by init2 and cleared by destroy2; joining a room is refused while it is false.
     */
    public static volatile boolean initialized = false;

    /**
     * The app key and mode that the driver app's TeleporterHelper hands over as e(appKey, mode)
     * right after create2; they are only kept.
     */
    public String appKey;
    public int mode;

    public TeleporterEngine() {
        super();
    }

    public void e(String appKey, int mode) {
        this.appKey = appKey;
        this.mode = mode;
    }

    /**
     * 获取TeleporterEngine 实例。
     *
     * @return TeleporterEngine的实例。
     */
    private static final TeleporterEngine getInstance() {
        // Always the one TeleporterEngineImpl held by SingletonHolder, so create2 and destroy2 act
        // on the same object.
        return SingletonHolder.getInstance();
    }

    /**
     * 创建 TeleporterEngine 对象，并将回调对象注册到 SDK 中。
     *
     * @param context 当前应用程序上下文。
     * @param appId   厂商ID（appId），用于标识用户所属的场景应用。
     * @param handler TeleporterEngine回调事件handler。
     * @return TeleporterEngine的实例。
     */
    public static synchronized TeleporterEngine create2(Context context, @NonNull String appId,
                                                        IEventHandler handler) {
        Log.d(TAG, "create()");
        // Calling create2 again re-runs init2 on the same instance, replacing appId and context
        // and adding the handler once more.
        getInstance().init2(context, appId, handler);
        return getInstance();
    }

    /**
     * 销毁 TeleporterEngine 对象，释放所有相关资源。
     */
    public static synchronized void destroy2() {
        Log.d(TAG, "destroy()");
        // Does nothing before create2 or after an earlier destroy2.
        if (TeleporterEngine.initialized) {
            getInstance().leaveChannel2();
            getInstance().removeAllHandlers();
            TeleporterEngine.initialized = false;
            System.gc();
        }
    }

    /**
     * 设置视频 Profile。
     * 该方法设置本地视频编码属性。
     * 如果不调用此方法，SDK 使用默认的视频编码配置。
     *
     * @param configuration 视频编码参数，详见 VideoEncoderConfiguration。
     */
    public abstract void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration);

    /**
     * 设置远端视频渲染。
     *
     * @param peerId   用户ID
     * @param renderer 视频渲染控件{@link SurfaceViewRenderer}
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int setRemoteRenderer(String peerId, SurfaceViewRenderer renderer);

    /**
     * 取消远端视频渲染。
     *
     * @param peerId 用户ID
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int removeRemoteRenderer(String peerId);

    /**
     * 停止采集视频流。
     *
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int stopPreview();

    /**
     * 停止发送视频流。
     *
     * @param mute true：禁言；false：发言。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int muteLocalVideoSend(boolean mute);

    /**
     * 私有云场景配置 APP Server。
     *
     * @param ip   服务器地址。
     * @param port 端口号。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int configServerForPriCloud2(String ip, int port);

    /**
     * 启用/禁用音频。
     *
     * @param enabled true: 启用音频;  false: 禁用音频。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int enableAudio2(boolean enabled);

    /**
     * 启用/禁用视频。
     *
     * @param enabled true: 启用视频;  false: 禁用视频。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int enableVideo(boolean enabled);

    /**
     * 启用/禁用本地视频捕获。
     *
     * @param enabled true: 启用视频采集;  false: 禁用视频采集。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int enableLocalVideo(boolean enabled);

    /**
     * 启用本地音频捕获。
     *
     * @param enabled true: 启用音频采集;  false: 禁用音频采集。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int enableLocalAudio2(boolean enabled);

    /**
     * 切换前后摄像头。
     *
     * @param front true: 前置摄像头;  false: 后置摄像头。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int switchCamera(boolean front);

    /**
     * 获取 RoomClient。
     *
     * @return {@link RoomClient}
     */
    public abstract RoomClient getRoomClient2();

    /**
     * 获取房间内用户列表。
     *
     * @return null : 获取失败;  非null: 返回用户列表。
     */
    public abstract List<Peer> getUserList2();

    /**
     * init TeleporterEngine
     *
     * @param context 当前应用程序上下文。
     * @param appId   厂商ID（appId），用于标识用户所属的场景应用。
     * @param handler 回调事件handler。
     */
    public abstract void init2(Context context, String appId, IEventHandler handler);

    /**
     * 创建并加入房间。
     *
     * @param appId     AppServer 服务ID，用来调用厂商相关接口。该参数需业务方进行申请。
     * @param roomId    房间ID，多个客户端可以使用相同的房间ID进入同一通话。
     * @param peerId    本机用户ID
     * @param userName  本机用户昵称
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int joinChannel2(String appId, String roomId,
                                     String peerId, String userName);

    /**
     * 创建并加入房间。
     *
     * @param appId     AppServer 服务ID，用来调用厂商相关接口。该参数需业务方进行申请。
     * @param roomId    房间ID，多个客户端可以使用相同的房间ID进入同一通话。
     * @param peerId    本机用户ID
     * @param userName  本机用户昵称
     * @param options   房间属性
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int joinChannelWithOptions(
            String appId, String roomId, String peerId, String userName,
            RoomOptions options);

    /**
     * 使用指定的状态存储创建并加入房间。
     *
     * @param appId     AppServer 服务ID，用来调用厂商相关接口。该参数需业务方进行申请。
     * @param roomId    房间ID，多个客户端可以使用相同的房间ID进入同一通话。
     * @param peerId    本机用户ID
     * @param userName  本机用户昵称
     * @param store     多人音视频通信状态基类
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int joinChannelWithStore(
            @NonNull String appId, @NonNull String roomId, @NonNull String peerId,
            String userName, RoomStore store);

    /**
     * 创建并加入房间。
     *
     * @param appId      AppServer 服务ID，用来调用厂商相关接口。该参数需业务方进行申请。
     * @param roomId     房间ID，多个客户端可以使用相同的房间ID进入同一通话。
     * @param peerId     本机用户ID
     * @param userName   本机用户昵称
     * @param store      多人音视频通信状态基类
     * @param produce    是否采集并发送本地媒体。
     * @param consume    是否订阅远端媒体。
     * @param options    房间配置属性
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int joinChannelInternal(
            String appId, String roomId, String peerId,
            String userName, RoomStore store, boolean produce, boolean consume,
            RoomOptions options);

    /**
     * 创建并加入房间。
     *
     * @param appId     AppServer 服务ID，用来调用厂商相关接口。该参数需业务方进行申请。
     * @param roomId    房间ID，多个客户端可以使用相同的房间ID进入同一通话。
     * @param peerId    本机用户ID
     * @param userName  本机用户昵称
     * @param produce   是否采集并发送本地媒体。
     * @param consume   是否订阅远端媒体。
     * @param options   房间配置属性
     * @return int 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int joinChannelWithFlags(
            String appId, String peerId, String roomId, String userName,
            boolean produce, boolean consume,
            RoomOptions options);

    /**
     * 离开房间，停止并释放相关资源。
     *
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int leaveChannel2();

    /**
     * 取消/恢复订阅所有远端用户的音频流。
     *
     * @param mute true: 取消订阅;  false: 恢复订阅。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int muteAllRemoteAudioStreams2(boolean mute);

    /**
     * 取消/恢复发布音频流。
     *
     * @param mute true: 取消发布;  false: 恢复发布。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int muteLocalAudioStream2(boolean mute);

    /**
     * 取消/恢复订阅指定远端用户的音频流。
     *
     * @param peerId 用户ID。
     * @param mute   true: 取消订阅;  false: 恢复订阅。
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int muteRemoteAudioStream2(String peerId, boolean mute);

    /**
     * 移除所有事件回调。
     */
    public abstract void removeAllHandlers();

    /**
     * 移除指定事件回调。
     *
     * @param handler 回调事件handler。
     */
    public abstract void removeHandler2(IEventHandler handler);

    /**
     * 发送视频数据。
     *
     * @param data   视频帧数据
     * @param length 数据长度
     * @return 0 : 方法调用成功;  < 0: 方法调用失败。
     */
    public abstract int sendVideoFrameData2(byte[] data, int length);

    /**
     * 添加TeleporterEngine事件回调。
     *
     * @param eventHandler TeleporterEngine回调事件handler。
     */
    public abstract void addEventHandler(IEventHandler eventHandler);

    /**
     * 单例的实现
     */
    public static class SingletonHolder {
        /**
         * Created with the no-argument constructor; the real setup happens in init2, not here.
         */
        private static final TeleporterEngine instance = new TeleporterEngineImpl();

        private SingletonHolder() {
        }

        public static TeleporterEngine getInstance() {
            return instance;
        }
    }

    private static final String TAG = "TeleporterEngine";
}
