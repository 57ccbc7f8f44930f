/*
 * Runs one video call screen from queueing or ringing through the connected call to teardown.
 * Outgoing calls register a call-result receiver, show the waiting state and start queueing
 * through VideoCallManager; incoming calls show accept and hang-up controls. SDK callbacks and
 * broadcast receivers are turned into what-codes posted to callHandler, which runs on its own
 * HandlerThread for accept and timeout signals, or to uiHandler, which runs on the main looper for
 * view changes. Remote streams live in streamItems keyed by stream id, with one view in
 * mainVideoFrame and the rest in smallVideosContainer. Ending paths post MSG_HANG_UP or call
 * finishCall directly, and onDestroy then releases the manager, receivers, handlers and dialogs.
 */
package com.privinex.ui.video;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.ActionBar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.chat.CallSignalManager;
import com.privinex.chat.ChatClient;
import com.privinex.chat.MediaEvents;
import com.privinex.chat.MediaStream;
import com.privinex.chat.MessageData;
import com.privinex.chat.StreamConfig;
import com.privinex.signal.SignalReason;
import com.privinex.ui.BaseActivity;
import com.privinex.ui.PajfVideoHelper;
import com.privinex.ui.R;
import com.privinex.ui.utils.NetworkUtils;
import com.privinex.ui.utils.PermissionsUtil;
import com.superrtc.mediamanager.EMediaDefines;

import imip.com.csd.custom.CustomVideoView;
import imip.com.csd.custom.ImipSurfaceView;
import imip.com.csd.manager.VideoCallManager;
import imip.com.csd.util.PreferencesUtil;
import imip.com.csd.util.StreamItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频通话界面：排队等待、呼入接听、通话中的控制按钮以及多路视频流的显示与切换
 */

public class VideoActivity extends BaseActivity implements View.OnClickListener
        , PajfVideoHelper.ApplicationCallBack, PermissionsUtil.PermissionResult
        , VideoCallManager.CallManagerDelegate, VideoCallManager.MessageListener
        , VideoCallManager.PajfCallBack, VideoCallManager.StartCallCallBack
        , VideoCallManager.VisitorWaitListener {
    /**
     * Static flag that onCreate sets to false and the end of onDestroy sets back to true, so other
     * code can read it while an instance is between those two points.
     */
    public static boolean isActive = true;
    ConstraintLayout rootView;
    //接收按钮容器
    LinearLayout acceptCallContainer;
    //挂机按钮容器
    LinearLayout hangUpCallContainer;
    ImageView acceptButton, hangUpButton;
    //视频模式的点击控制器
    ImageView minimizeButton, toggleSpeakerButton, muteMicButton, shareScreenButton, toggleCameraButton, switchCameraButton;
    //控制器变化影响的容器
    LinearLayout toggleSpeakerContainer, muteMicContainer, shareScreenContainer, toggleCameraContainer, switchCameraContainer;
    TextView hangUpTextView;
    // 主视频容器
    FrameLayout mainVideoFrame;
    // 小视频容器
    LinearLayout smallVideosContainer;
    //视频通话计时器
    Chronometer videoTimer;
    //等待状态
    //等待状态说明
    TextView waitingDescTextView;
    //等待状态标题
    TextView waitingTitleTextView;
    Chronometer waitingChronometer;
    //接听状态
    TextView remoteTitleTextView, remoteDescTextView;
    //等待时显示的紧急说明
    TextView emergencyDescTextView;
    Dialog shareScreenDialog;
    Dialog exitDialog;
    Dialog cameraErrorDialog;
    Dialog networkAbortDialog;
    Dialog permissionDialog;
    //呼入请求的铃声
    protected Ringtone ringtone;
    protected Vibrator vibrator;
    //视频框集合
    private List<CustomVideoView> smallVideoViews = new ArrayList<>();
    /**
     * Remote streams keyed by stream id. addStreamView adds an entry and removeStreamView removes
     * it. The local preview is never stored here; its view is tagged with null instead.
     */
    private Map<String, StreamItem> streamItems = new HashMap<>();
    protected AudioManager audioManager;
    /**
     * Static so that it outlives the instance. MSG_CALL_CONNECTED sets it and releaseVideos clears
     * it. It decides whether hang-up asks for confirmation, whether the network dialog shows its
     * close button, whether main-video taps toggle controls, and whether onRestart rebinds video.
     */
    public static boolean callConnected;
    /**
     * These four flags track what the speaker, camera, microphone and share buttons currently
     * show; each tap handler flips its flag together with the button image.
     */
    private boolean speakerOn = false;
    private boolean cameraOff = false;
    private boolean microphoneMuted = false;
    private boolean screenSharing = false;
    /**
     * Registered only for outgoing calls in initViews, and onDestroy unregisters it under the same
     * !comingCall condition.
     */
    private CallResultReceiver callResultReceiver = new CallResultReceiver();
    //网络连接改变监听器
    private ConnectivityReceiver networkReceiver = new ConnectivityReceiver();
    //用于存储耳机连接器对象
    private HeadsetReceiver headsetReceiver = null;
    //是否是呼入请求
    private boolean comingCall = false;
    //信令
    HandlerThread callHandlerThread = new HandlerThread("callHandlerThread");
    /**
     * Its looper comes from callHandlerThread, so acceptCall and the timeout signals are handled
     * off the main thread; any view work is handed on to uiHandler.
     */
    CallHandler callHandler;
    //刷新控件
    UiHandler uiHandler;
    //屏幕旋转监听器
    OrientationEventListener orientationListener = null;
    //通话状态监听器
    private CallStateListener phoneStateListener;
    CustomVideoView mainVideoView;
    CustomVideoView localVideoView;
    /**
     * Initial value only; no method in this class reads or writes it.
     */
    int callState = 1;
    private CameraManager cameraManager = null;
    private CameraManager.AvailabilityCallback cameraCallback = null;
    //排队标识
    String queueType = "32639925";
    //用户扩展数据
    String userData = "{\"examplecorp\":\"ceshi\"}";
    //当前主屏幕远程视频的流id
    public static String currentRemoteStreamId;
    /**
     * Written by the CameraManager availability callback, which is delivered on uiHandler, and
     * read in onResume.
     */
    boolean cameraAvailable = false;
    private String pendingStreamId = null;
    private int maxRetryCount = Integer.MAX_VALUE;
    private boolean pendingShareDialog = false;
    boolean videoOff = false;
    //点击主视频时切换控制按钮的显示状态
    private boolean controlsVisible = true;
    private boolean remoteJoined = false;
    //具体说明发送共享桌面的请求
    boolean shareRequestSent = false;
    private boolean remoteEnded;
    //排队过期的时间(秒),不大于0时不发送过期通知
    int expireSeconds = -1;
    /**
     * Cleared by user-initiated exits (the hang-up button and back key) so the next MSG_HANG_UP
     * finishes without an error toast; that handler re-arms it to true.
     */
    private boolean timeoutToastEnabled = true;
    //显示Toast时，如果显示TooManyPeople的Toast，这说明视频会被挂断
    private boolean tooManyPeople;
    /**
     * videoStartFailed, jointVideoFailed and connectingTimeout each pick one toast in MSG_HANG_UP
     * and are cleared there once used.
     */
    private boolean videoStartFailed = false;
    private boolean jointVideoFailed = false;
    private boolean connectingTimeout = false;
    //通话是否被电话打断
    private boolean callInterrupted;
    /**
     * Shared by the network-abort dialog's three buttons. OK opens wireless settings without
     * dismissing the dialog. Close only dismisses it and does not cancel the 15 s hang-up that
     * showNetworkAbortDialog armed; only ConnectivityReceiver seeing a network again removes that.
     * Cancel ends the call at once.
     */
    private View.OnClickListener networkDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int dialogId = v.getId();
            if (dialogId == R.id.gd_video_ok_tv) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            } else if (dialogId == R.id.gd_video_close_dialog) {
                if (networkAbortDialog != null && networkAbortDialog.isShowing()) {
                    networkAbortDialog.dismiss();
                }
            } else if (dialogId == R.id.gd_video_cancel_tv) {
                finishCall();
            }
        }
    };

    {
        // Instance initializers run before the constructor body, so both handlers exist before
        // onCreate. The thread must be started before getLooper, which waits until the thread's
        // looper is ready.
        callHandlerThread.start();
        callHandler = new CallHandler(callHandlerThread.getLooper());
        uiHandler = new UiHandler(Looper.getMainLooper());
    }

    /**
     * OK marks a request as sent and posts MSG_SHARE_SCREEN, which starts or stops sharing
     * depending on screenSharing at the time it is handled. Cancel only closes the dialog.
     */
    View.OnClickListener shareDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int dialogId = v.getId();
            if (dialogId == R.id.gd_video_ok_tv) {
                if (shareScreenDialog != null) {
                    shareScreenDialog.dismiss();
                }
                shareRequestSent = true;
                uiHandler.sendEmptyMessage(MSG_SHARE_SCREEN);
            } else if (dialogId == R.id.gd_video_cancel_tv) {
                if (shareScreenDialog != null) {
                    shareScreenDialog.dismiss();
                }
            }
        }
    };
    /**
     * Both callers of showExitDialog clear timeoutToastEnabled first, so a confirmed exit finishes
     * without an error toast. Cancel leaves the flag false, so the next MSG_HANG_UP of any cause
     * also finishes silently and re-arms the flag.
     */
    View.OnClickListener exitDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int dialogId = v.getId();
            if (dialogId == R.id.gd_video_ok_tv) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
                uiHandler.sendEmptyMessage(MSG_HANG_UP);
            } else if (dialogId == R.id.gd_video_cancel_tv) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
            }
        }
    };

    //点击小视频时将其与主屏幕的视频交换
    private void swapWithMain(final CustomVideoView remoteView) {
        // The index is taken before any removal so the swapped-out stream can reinsert at the same
        // slot. -1 means the view has already left the container, so the tap is ignored. Three
        // cases follow: a tapped local thumbnail, a tapped remote thumbnail while the main view is
        // local, and a tapped remote thumbnail while the main view is remote.
        int index = smallVideosContainer.indexOfChild(remoteView);
        if (index == -1) {
            return;
        }
        // Local thumbnail tapped, so the main frame holds a remote stream: both views are rebuilt,
        // the remote stream moves to slot index and the local preview is recreated in the main
        // frame.
        if (remoteView.isLocal()) {
            String remoteStreamId = (String) mainVideoView.getTag();
            if (remoteStreamId == null) {
                throw new RuntimeException("Remote view should have stream id");
            }
            StreamItem itemRemote = streamItems.get(remoteStreamId);
            //移除主控件并释放对应资源
            mainVideoView.release();
            mainVideoFrame.removeAllViews();
            smallVideosContainer.removeViewAt(index);
            smallVideoViews.remove(remoteView);
            //解绑本地视频
            VideoCallManager.getInstance().setSurfaceView((ImipSurfaceView) null);
            // The false second argument matches what addStreamView passes for non-main views.
            CustomVideoView remoteViewNew = new CustomVideoView(VideoActivity.this, false);
            remoteViewNew.setTag(itemRemote.stream.streamId);
            remoteViewNew.setLocal(false);
            remoteViewNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swapWithMain((CustomVideoView) view);
                }
            });
            itemRemote.videoView = remoteViewNew;
            itemRemote.videoView.setLabel("远程");
            // 绑定远程流id
            smallVideoViews.add(index, remoteViewNew);
            smallVideosContainer.addView(remoteViewNew, index);
            // Raises this SurfaceView above other media surfaces in the window, so the thumbnail
            // draws over the main video surface.
            remoteViewNew.getSurfaceView().setZOrderMediaOverlay(true);
            // 订阅流
            VideoCallManager.getInstance().bindSurfaceView(itemRemote.stream.streamId, remoteViewNew.getSurfaceView());
            // update local view
            addStreamView(null, true, true, -1);
        } else {
            // Remote thumbnail tapped while the local preview is on the main frame: the preview
            // becomes a thumbnail at slot index, and the tapped stream gets a new main view. That
            // stream is bound directly, without subscribing again.
            if (mainVideoView.isLocal()) {
                mainVideoView.release();
                mainVideoFrame.removeAllViews();
                smallVideosContainer.removeViewAt(index);
                smallVideoViews.remove(remoteView);
                //解绑本地视频
                VideoCallManager.getInstance().setSurfaceView((ImipSurfaceView) null);
                addStreamView(null, true, false, index);
                final String remoteStreamId = (String) remoteView.getTag();
                if (remoteStreamId == null) {
                    throw new RuntimeException("Remote view should have stream id");
                }
                final StreamItem itemRemote = streamItems.get(remoteStreamId);
                // Built as a main view, so no click listener is attached; taps on the main area go
                // to mainVideoFrame's listener in onClick.
                final CustomVideoView remoteViewNew = new CustomVideoView(VideoActivity.this, true);
                remoteViewNew.setTag(itemRemote.stream.streamId);
                remoteViewNew.setLocal(false);
                itemRemote.videoView = remoteViewNew;
                itemRemote.videoView.setLabel("远程");
                currentRemoteStreamId = itemRemote.stream.streamId;
                mainVideoView = remoteViewNew;
                mainVideoFrame.addView(remoteViewNew);
                VideoCallManager.getInstance().bindSurfaceView(itemRemote.stream.streamId, remoteViewNew.getSurfaceView());
            } else {
                // 订阅点击的流
                final String tag = (String) remoteView.getTag();
                if (tag == null) {
                    throw new RuntimeException("Remote view should have stream id");
                }
                final StreamItem itemRemote = streamItems.get(tag);
                // 当前主屏幕的流
                final String remoteStreamId = (String) mainVideoView.getTag();
                final StreamItem itemCurrent = streamItems.get(remoteStreamId);
                if (tag == null) {
                    throw new RuntimeException("Remote view should have stream id");
                }
                // At this point itemCurrent.videoView still points at the main view; it gets its
                // own thumbnail only when the subscribe callback reaches addStreamView.
                itemRemote.videoView = mainVideoView;
                itemRemote.videoView.setTag(tag);
                currentRemoteStreamId = tag;
                // The bind to the retagged main surface is posted through the view, so it runs on
                // the main thread 500 ms after the swap.
                mainVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoCallManager.getInstance().bindSurfaceView(tag, itemRemote.videoView.getSurfaceView());
                    }
                }, 500);
                smallVideosContainer.removeViewAt(index);
                smallVideoViews.remove(remoteView);
                //处理原主屏幕的视频流，成功后将其重新加入小视频列表
                VideoCallManager.getInstance().subscribeStream(itemCurrent.stream, new VideoCallManager.PajfCallBack() {
                    @Override
                    public void onProgress(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addStreamView(itemCurrent, false, false, index);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            }
        }
    }

    //加入新的视频流，相当于将视频框和流绑定
    //渲染到视图中
    private void addStreamView(final StreamItem item, boolean local, boolean main, int index) {
        // Add stream view
        if (!local) {
            // Remote streams need a StreamItem, and the local preview must pass null. main chooses
            // mainVideoFrame over the thumbnail strip. For thumbnails, an index of 0 or more
            // inserts at that slot and -1 appends.
            if (item == null) {
                throw new RuntimeException("Remote stream can not be null");
            }
            final String streamId = item.stream.streamId;
            final CustomVideoView remoteView = new CustomVideoView(VideoActivity.this, main);
            remoteView.setTag(streamId);
            remoteView.setLocal(local);
            item.videoView = remoteView;
            item.videoView.setLabel("远程");
            // A main remote view also becomes mainVideoView and sets currentRemoteStreamId; it
            // gets no click listener because the main frame handles taps.
            if (main) {
                currentRemoteStreamId = streamId;
                mainVideoView = item.videoView;
                mainVideoFrame.addView(remoteView);
            } else {
                smallVideoViews.add(remoteView);
                if (index >= 0) {
                    smallVideosContainer.addView(remoteView, index);
                } else {
                    smallVideosContainer.addView(remoteView);
                }
                item.videoView.getSurfaceView().setZOrderMediaOverlay(true);
                remoteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swapWithMain((CustomVideoView) view);
                    }
                });
            }
            // The entry is stored before subscribing, so removeStreamView and MSG_SHARE_SCREEN can
            // see the stream even while the subscribe is still pending.
            streamItems.put(streamId, item);
            // The view is hidden when it is created.
            item.videoView.setVisibility(View.GONE);
            // Failure of subscribeStream is ignored here.
            VideoCallManager.getInstance().subscribeStream(item.stream, new VideoCallManager.PajfCallBack() {
                @Override
                public void onProgress(int errorCode, String errorMsg) {

                }

                @Override
                public void onSuccess() {
                    // runOnUiThread runs the bind at once when already on the main thread and
                    // posts it otherwise, so the surface is always touched on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VideoCallManager.getInstance().bindSurfaceView(streamId, item.videoView.getSurfaceView());
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
        } else {
            if (item != null) {
                throw new RuntimeException("Local has no stream");
            }
            final CustomVideoView localView = new CustomVideoView(VideoActivity.this, main);
            // A null tag marks the local preview: removeStreamView skips views with a null tag
            // when choosing a replacement, and swapWithMain uses isLocal to tell the cases apart.
            localView.setTag(null);
            localView.setLocal(local);
            localView.setLabel("本地");
            if (main) {
                currentRemoteStreamId = null;
                mainVideoView = localView;
                mainVideoFrame.addView(localView);
            } else {
                smallVideoViews.add(localView);
                if (index >= 0) {
                    smallVideosContainer.addView(localView, index);
                } else {
                    smallVideosContainer.addView(localView);
                }
                localView.getSurfaceView().setZOrderMediaOverlay(true);
                localView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swapWithMain((CustomVideoView) view);
                    }
                });
            }
            // The camera toggle in onClick and showConnectedState act on this latest local view.
            localVideoView = localView;
            //将本地视频绑定到新的视频框
            VideoCallManager.getInstance().setSurfaceView(localView.getSurfaceView());
        }
    }

    private void removeStreamView(String streamId) {
        // A stream shown as a thumbnail is simply removed and released. If it is on the main view,
        // the first remote thumbnail with a different tag is promoted by retagging the main view,
        // and that stream is rebound after 500 ms. If no such thumbnail exists, the main view
        // keeps the removed stream's tag.
        StreamItem itemCurrent = streamItems.get(streamId);
        final CustomVideoView removeView = itemCurrent.videoView;
        int index;
        if ((index = smallVideosContainer.indexOfChild(removeView)) >= 0) {
            smallVideosContainer.removeViewAt(index);
            removeView.getSurfaceView().release();
            smallVideoViews.remove(removeView);
        } else if (mainVideoView == removeView) {
            // The loop removes at most one child and then breaks, so removing while iterating does
            // not skip entries.
            for (int i = 0; i < smallVideosContainer.getChildCount(); i++) {
                CustomVideoView touchView = (CustomVideoView) smallVideosContainer.getChildAt(i);
                final String tag = (String) touchView.getTag();
                if (tag != null && !touchView.isLocal() && !tag.equals(streamId)) {
                    smallVideosContainer.removeView(touchView);
                    smallVideoViews.remove(touchView);
                    final StreamItem item = streamItems.get(tag);
                    item.videoView = mainVideoView;
                    currentRemoteStreamId = tag;
                    mainVideoView.setTag(tag);
                    mainVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoCallManager.getInstance().bindSurfaceView(tag, item.videoView.getSurfaceView());
                        }
                    }, 500);
                    break;
                }
            }
        }
        // The entry is dropped in every case; the promoted stream's entry now points at the main
        // view.
        streamItems.remove(streamId);
    }

    private void showShareScreenDialog(boolean remote) {
        // Any dialog still showing is closed and a new one is built each time. The texts cover
        // three cases: a remote invitation, a local start, and stopping while screenSharing is
        // true.
        if (shareScreenDialog != null && shareScreenDialog.isShowing()) {
            shareScreenDialog.dismiss();
        }
        shareScreenDialog = new Dialog(VideoActivity.this);
        shareScreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareScreenDialog.setContentView(R.layout.gd_video_share_screen_dialog);
        TextView shareScreenMessage = shareScreenDialog.findViewById(R.id.gd_video_input_common_message_et);
        TextView shareScreenOkButton = shareScreenDialog.findViewById(R.id.gd_video_ok_tv);
        TextView shareScreenCancelButton = shareScreenDialog.findViewById(R.id.gd_video_cancel_tv);
        //目的只是生成对话框中展示的数据
        String message, ok, cancel;
        if (!screenSharing) {
            message = remote ? "对方邀请您共享屏幕，确认开启？" : "开启共享后，对方将可以观看您的当前屏幕";
            ok = "确认开启";
            cancel = remote ? "拒绝" : "取消";
        } else {
            message = "关闭共享后，对方将无法观看您的当前屏幕";
            ok = "确认关闭";
            cancel = "取消";
        }
        shareScreenMessage.setText(message);
        shareScreenOkButton.setText(ok);
        shareScreenCancelButton.setText(cancel);
        shareScreenOkButton.setOnClickListener(shareDialogClickListener);
        shareScreenCancelButton.setOnClickListener(shareDialogClickListener);
        shareScreenDialog.show();
    }

    /**
     * switchPage only swaps in the return-to-page wording; with false, the texts from
     * gd_video_confirm_exit_dialog are kept.
     */
    private void showExitDialog(boolean switchPage) {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = new Dialog(VideoActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.gd_video_confirm_exit_dialog);
        TextView exitMessage = exitDialog.findViewById(R.id.gd_video_input_common_message_et);
        TextView myExitDialogOkButton = exitDialog.findViewById(R.id.gd_video_ok_tv);
        TextView myExitDialogCancelButton = exitDialog.findViewById(R.id.gd_video_cancel_tv);
        if (switchPage) {
            exitMessage.setText(R.string.gd_video_return_desc);
            myExitDialogOkButton.setText(R.string.gd_video_confirm_return);
            myExitDialogCancelButton.setText(R.string.gd_video_cancel);
        }
        myExitDialogOkButton.setOnClickListener(exitDialogClickListener);
        myExitDialogCancelButton.setOnClickListener(exitDialogClickListener);
        exitDialog.show();
    }

    /**
     * Runs once the views exist: directly from onCreate below API 23, or after the permission
     * grant otherwise. It binds every view, registers the network receiver, and then starts either
     * the incoming-call state or the outgoing queue.
     */
    private void initViews() {
        //紧急视频
        emergencyDescTextView = findViewById(R.id.gd_video_emergency_desc);
        emergencyDescTextView.setVisibility(View.GONE);
        //接听或挂断
        acceptButton = findViewById(R.id.gd_video_accept_button_iv);
        hangUpButton = findViewById(R.id.gd_video_hang_up_button_iv);
        acceptCallContainer = findViewById(R.id.gd_video_accept_call_container_ll);
        hangUpCallContainer = findViewById(R.id.gd_video_hang_up_call_container_ll);
        acceptButton.setOnClickListener(VideoActivity.this);
        hangUpButton.setOnClickListener(VideoActivity.this);
        hangUpTextView = findViewById(R.id.gd_video_hang_up_text_tv);
        //等待状态配置
        waitingDescTextView = findViewById(R.id.gd_video_waiting_number_desc_tv);
        waitingTitleTextView = findViewById(R.id.gd_video_waiting_title_desc_tv);
        String location = getIntent().getStringExtra("LOCATION");
        if (location != null) {
            waitingTitleTextView.setText(location);
        }
        waitingChronometer = findViewById(R.id.gd_video_waiting_call_chronometer);
        waitingChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The cast applies to the millisecond difference before dividing. For example,
                // 7400 ms gives 7 seconds, 7 % 3 is 1, and two dots are appended to both lines, so
                // the dots cycle 1, 2, 3.
                int seconds = (int) (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                chronometer.setText(getString(R.string.gd_video_waiting_desc) + Integer.toString(seconds) + "s");
                int remain = seconds % 3;
                int dotCount = remain + 1;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < dotCount; i++) {
                    sb.append('.');
                }
                String desc = getString(R.string.gd_video_waiting_desc_cn) + sb.toString()
                        + getString(R.string.gd_video_waiting_desc_en) + sb.toString();
                waitingDescTextView.setText(desc);
            }
        });
        //接听状态
        remoteTitleTextView = findViewById(R.id.gd_video_remote_title_tv);
        remoteDescTextView = findViewById(R.id.gd_video_remote_desc_tv);
        //视频时的控制按钮
        minimizeButton = findViewById(R.id.gd_video_minimize_video);
        minimizeButton.setOnClickListener(VideoActivity.this);
        toggleSpeakerContainer = findViewById(R.id.gd_video_toggle_speaker_container_ll);
        toggleSpeakerButton = findViewById(R.id.gd_video_toggle_speaker_button_iv);
        toggleSpeakerButton.setOnClickListener(VideoActivity.this);
        muteMicContainer = findViewById(R.id.gd_video_mute_microphone_container_ll);
        muteMicButton = findViewById(R.id.gd_video_mute_microphone_button_iv);
        muteMicButton.setOnClickListener(VideoActivity.this);
        shareScreenContainer = findViewById(R.id.gd_video_share_screen_container_ll);
        shareScreenButton = findViewById(R.id.gd_video_share_screen_button_iv);
        shareScreenButton.setOnClickListener(VideoActivity.this);
        toggleCameraContainer = findViewById(R.id.gd_video_toggle_camera_container_ll);
        toggleCameraButton = findViewById(R.id.gd_video_toggle_camera_button_iv);
        toggleCameraButton.setOnClickListener(VideoActivity.this);
        switchCameraContainer = findViewById(R.id.gd_video_switch_camera_container_ll);
        switchCameraButton = findViewById(R.id.gd_video_switch_camera_button_iv);
        switchCameraButton.setOnClickListener(VideoActivity.this);
        videoTimer = findViewById(R.id.gd_video_video_timer);

        mainVideoFrame = findViewById(R.id.gd_video_main_video_fl);
        mainVideoFrame.setOnClickListener(VideoActivity.this);
        smallVideosContainer = findViewById(R.id.gd_video_small_videos_container_ll);
        comingCall = getIntent().getBooleanExtra("isComingCall", false);
        //播放来电
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //注册网络改变监听器
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver is called with the current
        // state right after registering; if there is no network, the abort dialog can appear at
        // once.
        registerReceiver(networkReceiver, intentFilter);
        if (comingCall) {
            //呼入时的界面状态
            showComingCallState();
        } else {
            //呼出时才注册通话结果的监听
            IntentFilter callIntentFilter = new IntentFilter(VideoCallManager.getInstance().getCallResultAction());
            // Priority 1000 lets this receiver run before lower-priority receivers of an ordered
            // broadcast, which CallResultReceiver then stops with abortBroadcast.
            callIntentFilter.setPriority(1000);
            registerReceiver(callResultReceiver, callIntentFilter);
            //预默认呼出状态
            showWaitingState();
            //开启排队
            ChatClient.getInstance().videoSession().prepare(new VideoCallManager.PajfValueCallback() {
                @Override
                public void onSuccess(Object value) {
                    VideoCallManager.getInstance().startCall(getApplicationContext(), videoOff, queueType, true, null, userData, VideoActivity.this, -1L);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    VideoCallManager.getInstance().startCall(getApplicationContext(), videoOff, queueType, true, null, userData, VideoActivity.this, -1L);
                }
            });
        }
    }

    //等待状态展示控制
    private void showWaitingState() {
        // Outgoing waiting state: everything except the waiting texts and hang-up is hidden.
        // Timers are armed for the three-minute give-up, the one-second emergency notice and the
        // optional expiry, and the local preview is put in the main frame.
        remoteTitleTextView.setVisibility(View.GONE);
        remoteDescTextView.setVisibility(View.GONE);
        acceptCallContainer.setVisibility(View.GONE);
        minimizeButton.setVisibility(View.GONE);
        toggleSpeakerContainer.setVisibility(View.GONE);
        muteMicContainer.setVisibility(View.GONE);
        shareScreenContainer.setVisibility(View.GONE);
        toggleCameraContainer.setVisibility(View.GONE);
        switchCameraContainer.setVisibility(View.GONE);
        videoTimer.setVisibility(View.GONE);
        mainVideoFrame.setVisibility(View.VISIBLE);
        smallVideosContainer.setVisibility(View.GONE);
        hangUpTextView.setText(R.string.gd_video_provider_desc);
        waitingChronometer.setVisibility(View.VISIBLE);
        waitingChronometer.setBase(SystemClock.elapsedRealtime());
        waitingChronometer.stop();
        waitingChronometer.start();
        //3分钟之内还没有呼入就断开通话
        callHandler.sendEmptyMessageDelayed(SIGN_TOO_MANY_PEOPLE, 180000);
        remoteJoined = false;
        // After one second, the emergency text appears unless MSG_CALL_CONNECTED has already
        // removed this message.
        uiHandler.sendEmptyMessageDelayed(MSG_CHECK_REMOTE_JOINED, 1000);
        if (expireSeconds > 0) {
            //超过预设的等待时间就发送过期通知
            uiHandler.sendEmptyMessageDelayed(MSG_SEND_EXPIRE, expireSeconds * 1000);
        }
        // With the preview in the main frame, MSG_ADD_STREAM sees a child there and sends the
        // first remote stream to the thumbnail strip.
        addStreamView(null, true, true, -1);
    }

    private void showComingCallState() {
        // Incoming ringing state: unlike the waiting state, no timers are armed and no local view
        // is added, so the first remote stream fills the empty main frame.
        waitingDescTextView.setVisibility(View.GONE);
        waitingTitleTextView.setVisibility(View.GONE);
        waitingChronometer.setVisibility(View.GONE);
        waitingChronometer.setBase(SystemClock.elapsedRealtime());
        waitingChronometer.stop();
        minimizeButton.setVisibility(View.GONE);
        toggleSpeakerContainer.setVisibility(View.GONE);
        muteMicContainer.setVisibility(View.GONE);
        shareScreenContainer.setVisibility(View.GONE);
        toggleCameraContainer.setVisibility(View.GONE);
        switchCameraContainer.setVisibility(View.GONE);
        videoTimer.setVisibility(View.GONE);
        mainVideoFrame.setVisibility(View.VISIBLE);
        smallVideosContainer.setVisibility(View.GONE);
        hangUpTextView.setText(R.string.gd_video_provider_desc);
        remoteTitleTextView.setVisibility(View.VISIBLE);
        remoteDescTextView.setVisibility(View.VISIBLE);
        acceptCallContainer.setVisibility(View.VISIBLE);
    }

    //通话建立后的界面状态
    private void showConnectedState() {
        // Switches to the in-call layout and applies the videoOff preference to the camera button
        // and the local view. It cancels the waiting timeouts and tells the manager the call was
        // answered.
        emergencyDescTextView.setVisibility(View.GONE);
        remoteTitleTextView.setVisibility(View.GONE);
        remoteDescTextView.setVisibility(View.GONE);
        acceptCallContainer.setVisibility(View.GONE);
        hangUpTextView.setText(R.string.gd_video_provider_desc);
        waitingDescTextView.setVisibility(View.GONE);
        waitingTitleTextView.setVisibility(View.GONE);
        waitingChronometer.setVisibility(View.GONE);
        waitingChronometer.setBase(SystemClock.elapsedRealtime());
        waitingChronometer.stop();
        // cameraOff starts from videoOff, so later taps on the camera button toggle from that
        // state.
        if (videoOff) {
            cameraOff = true;
            toggleCameraButton.setImageResource(R.drawable.gd_video_camera_close);
            if (localVideoView != null) {
                localVideoView.hideSurfaceView();
            }
        } else {
            cameraOff = false;
            toggleCameraButton.setImageResource(R.drawable.gd_video_camera_open);
            if (localVideoView != null) {
                localVideoView.showSurfaceView();
            }

        }
        switchCameraContainer.setVisibility(View.VISIBLE);
        videoTimer.setVisibility(View.VISIBLE);
        mainVideoFrame.setVisibility(View.VISIBLE);
        smallVideosContainer.setVisibility(View.VISIBLE);
        videoTimer.setBase(SystemClock.elapsedRealtime());
        videoTimer.stop();
        videoTimer.start();
        // Hides the controls five seconds after connection by clearing controlsVisible.
        uiHandler.sendEmptyMessageDelayed(MSG_REMOVE_CONTROLS_VIEW, 5000);
        //移除等待超时的信息
        callHandler.removeMessages(SIGN_TOO_MANY_PEOPLE);
        uiHandler.removeMessages(MSG_SEND_EXPIRE);
        // JSONObject.getString throws when videoSessionUUID is absent or userData is not valid
        // JSON; the catch then reports the answer with null.
        if (userData != null) {
            try {
                JSONObject object = new JSONObject(userData);
                String userDataString = object.getString("videoSessionUUID");
                //有可能会抛出异常
                VideoCallManager.getInstance().notifyCallAnswered(userDataString);
            } catch (Exception e) {
                VideoCallManager.getInstance().notifyCallAnswered(null);
            }
        }
    }

    private void stopRingAndVibrate() {
        // Both checks allow this to be called safely from paths where nothing is ringing,
        // including onDestroy.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    private void showCameraErrorDialog() {
        // Reuses the confirm-exit layout with the cancel button hidden, so OK is the only way to
        // close it.
        if (cameraErrorDialog != null && cameraErrorDialog.isShowing()) {
            cameraErrorDialog.dismiss();
        }
        cameraErrorDialog = new Dialog(VideoActivity.this);
        cameraErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraErrorDialog.setContentView(R.layout.gd_video_confirm_exit_dialog);
        TextView cameraErrorMessage = cameraErrorDialog.findViewById(R.id.gd_video_input_common_message_et);
        TextView cameraErrorDialogOkButton = cameraErrorDialog.findViewById(R.id.gd_video_ok_tv);
        TextView cameraErrorDialogCancelButton = cameraErrorDialog.findViewById(R.id.gd_video_cancel_tv);
        cameraErrorDialogCancelButton.setVisibility(View.GONE);
        cameraErrorMessage.setText(R.string.gd_video_camera_error_desc);
        cameraErrorDialogOkButton.setText(R.string.gd_video_ok);
        cameraErrorDialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraErrorDialog != null) {
                    cameraErrorDialog.dismiss();
                }
            }
        });
        cameraErrorDialog.show();
    }

    private void releaseVideos() {
        // Releases the main view and every thumbnail and empties both collections. The local
        // preview is then detached, and callConnected is cleared last.
        if (mainVideoView != null) {
            mainVideoView.release();
        }
        if (mainVideoFrame != null) {
            mainVideoFrame.removeAllViews();
        }
        if (smallVideoViews != null) {
            for (CustomVideoView smallView : smallVideoViews) {
                smallView.release();
            }
            smallVideoViews.clear();
        }
        if (smallVideosContainer != null) {
            smallVideosContainer.removeAllViews();
        }
        if (streamItems != null) {
            streamItems.clear();
        }
        //如果不解绑本地视频,本地视频不会被释放而其它视频会被释放
        VideoCallManager.getInstance().setSurfaceView((ImipSurfaceView) null);
        callConnected = false;
    }

    final void finishCall() {
        // Marks the session inactive before finishing. On API 21 and above, finishAndRemoveTask
        // also removes the task from the recent-apps list. Cleanup is left to onDestroy.
        ChatClient.getInstance().videoSession().setVideoActive(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    //网络连接改变监听,将改变后的新的网络状态展示
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The network type comes from NetworkUtils. A value of 0 shows the abort dialog; any
            // other value closes it and removes every pending MSG_HANG_UP, including one armed by
            // onMediaNotice.
            int netType = NetworkUtils.getNetworkType(context);
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (netType == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNetworkAbortDialog();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (networkAbortDialog != null && networkAbortDialog.isShowing()) {
                                networkAbortDialog.dismiss();
                            }
                            uiHandler.removeMessages(MSG_HANG_UP);
                        }
                    });
                }
            }
        }
    }

    //网络中断提示，超时后挂断
    final void showNetworkAbortDialog() {
        // The dialog cannot be dismissed by back or outside taps. The close button is made visible
        // only when callConnected is set; otherwise it keeps the visibility set in the layout.
        if (networkAbortDialog != null && networkAbortDialog.isShowing()) {
            networkAbortDialog.dismiss();
        }
        networkAbortDialog = new Dialog(VideoActivity.this);
        networkAbortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkAbortDialog.setContentView(R.layout.gd_video_confirm_exit_dialog);
        networkAbortDialog.setCancelable(false);
        networkAbortDialog.setCanceledOnTouchOutside(false);
        TextView networkAbortMessageTextView = networkAbortDialog.findViewById(R.id.gd_video_input_common_message_et);
        networkAbortMessageTextView.setText(R.string.gd_video_network_abort);
        TextView networkAbortDialogOkButton = networkAbortDialog.findViewById(R.id.gd_video_ok_tv);
        networkAbortDialogOkButton.setText(R.string.gd_video_ok);
        TextView networkAbortDialogCancelButton = networkAbortDialog.findViewById(R.id.gd_video_cancel_tv);
        networkAbortDialogOkButton.setOnClickListener(networkDialogClickListener);
        networkAbortDialogCancelButton.setVisibility(View.VISIBLE);
        networkAbortDialogCancelButton.setText(R.string.gd_video_hang_up);
        networkAbortDialogCancelButton.setOnClickListener(networkDialogClickListener);
        FrameLayout closeDialogFrame = networkAbortDialog.findViewById(R.id.gd_video_close_dialog);
        if (callConnected) {
            closeDialogFrame.setVisibility(View.VISIBLE);
        }
        closeDialogFrame.setOnClickListener(networkDialogClickListener);
        networkAbortDialog.show();
        // Selects the connecting-timeout toast for the hang-up posted below. Each call arms
        // another 15 s MSG_HANG_UP without removing earlier ones.
        videoStartFailed = true;
        uiHandler.sendEmptyMessageDelayed(MSG_HANG_UP, CONNECT_FAILED_TOAST_DELAY_TIMEOUT);
    }

    @Override
    public void onClick(View v) {
        // Taps from the call buttons and the main frame all arrive here and are dispatched by view
        // id.
        int id = v.getId();
        //接听或挂断
        if (id == R.id.gd_video_accept_button_iv) {
            //向坐席发送接听消息
            CallSignalManager.getInstance().sendSignal(1, SignalReason.REASON_ACCEPT, null);
            callHandler.sendEmptyMessage(SIGN_ACCEPT_CALL);
        } else if (id == R.id.gd_video_hang_up_button_iv) {
            // Clearing the flag makes the resulting hang-up finish without an error toast.
            timeoutToastEnabled = false;
            // 通话中点击挂断需要确认，等待中直接挂断
            if (callConnected) {
                showExitDialog(false);
            } else {
                uiHandler.sendEmptyMessage(MSG_HANG_UP);
            }
        } else if (id == R.id.gd_video_toggle_speaker_button_iv) {
            if (speakerOn) {
                disableSpeaker();
            } else {
                enableSpeaker();
            }
        } else if (id == R.id.gd_video_mute_microphone_button_iv) {
            // microphoneMuted and the icon flip together on each tap.
            if (microphoneMuted) {
                VideoCallManager.getInstance().muteMicrophone();
                microphoneMuted = false;
                muteMicButton.setImageResource(R.drawable.gd_video_microphone_on);
            } else {
                VideoCallManager.getInstance().resumeVideo();
                microphoneMuted = true;
                muteMicButton.setImageResource(R.drawable.gd_video_microphone_off);
            }
        } else if (id == R.id.gd_video_share_screen_button_iv) {
            showShareScreenDialog(false);
        } else if (id == R.id.gd_video_toggle_camera_button_iv) {
            // The manager call, cameraOff, the button image and the local surface's visibility
            // change together; localVideoView must already exist.
            if (!cameraOff) {
                //close camera
                VideoCallManager.getInstance().pauseVideo();
                cameraOff = true;
                toggleCameraButton.setImageResource(R.drawable.gd_video_camera_close);
                localVideoView.hideSurfaceView();
            } else {
                //open camera
                VideoCallManager.getInstance().resumeVideo();
                cameraOff = false;
                toggleCameraButton.setImageResource(R.drawable.gd_video_camera_open);
                localVideoView.showSurfaceView();
            }
        } else if (id == R.id.gd_video_switch_camera_button_iv) {
            VideoCallManager.getInstance().stopVideo();
        } else if (id == R.id.gd_video_minimize_video) {
        } else if (id == R.id.gd_video_main_video_fl && callConnected) {
            // Only flips the flag, and only once the call is connected.
            controlsVisible = !controlsVisible;
        }
    }

    /*--------------------------------------自定义轮询和回调消息类---------------------------------------*/
    class CallHandler extends Handler {

        public CallHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on callHandlerThread. acceptCall's outcome is posted back to uiHandler as
            // MSG_CALL_CONNECTED or MSG_HANG_UP, so the view changes happen on the main thread.
            super.handleMessage(msg);
            switch (msg.what) {
                case SIGN_ACCEPT_CALL:
                    String username = PreferencesUtil.getUserName(getApplicationContext());
                    VideoCallManager.getInstance().acceptCall(username, new VideoCallManager.PajfCallBack() {
                        @Override
                        public void onProgress(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSuccess() {
                            uiHandler.sendEmptyMessage(MSG_CALL_CONNECTED);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            uiHandler.sendEmptyMessage(MSG_HANG_UP);
                        }
                    });
                    break;
                // There is no break here: the three-minute timeout sets tooManyPeople and then
                // falls through to the same hang-up as SIGN_NO_ACCEPT.
                case SIGN_TOO_MANY_PEOPLE:
                    tooManyPeople = true;
                case SIGN_NO_ACCEPT:
                    uiHandler.sendEmptyMessage(MSG_HANG_UP);
                    break;
            }
        }
    }

    class UiHandler extends Handler {

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, and every view change from the handlers and SDK callbacks
            // ends up here.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CALL_CONNECTED:
                    // Cancels the one-second emergency check, stops the ringtone and vibration,
                    // and switches the layout. Audio is then routed to the earpiece if a wired
                    // headset is on, and to the speaker otherwise.
                    callConnected = true;
                    uiHandler.removeMessages(MSG_CHECK_REMOTE_JOINED);
                    stopRingAndVibrate();
                    showConnectedState();
                    if (audioManager.isWiredHeadsetOn()) {
                        disableSpeaker();
                    } else {
                        enableSpeaker();
                    }
                    break;
                case MSG_HANG_UP:
                    // When timeoutToastEnabled is false, this message finishes the call without a
                    // toast and re-arms the flag. The hang-up button and the back key clear it.
                    if (timeoutToastEnabled) {
                        // Toast priority: tooManyPeople, videoStartFailed, connectingTimeout,
                        // jointVideoFailed, then the generic timeout text. For example, a
                        // network-abort timeout leaves videoStartFailed set and shows the
                        // connecting-timeout text. The last three flags are cleared after use;
                        // tooManyPeople stays set for onDestroy.
                        if (tooManyPeople) {
                            Toast.makeText(getApplicationContext(), R.string.gd_video_too_many_people_desc, Toast.LENGTH_SHORT).show();
                        } else if (videoStartFailed) {
                            videoStartFailed = false;
                            Toast.makeText(getApplicationContext(), R.string.gd_video_connecting_timeout_desc, Toast.LENGTH_SHORT).show();
                        } else if (connectingTimeout) {
                            connectingTimeout = false;
                            Toast.makeText(getApplicationContext(), R.string.gd_video_error_start_video_desc, Toast.LENGTH_SHORT).show();
                        } else if (jointVideoFailed) {
                            jointVideoFailed = false;
                            Toast.makeText(getApplicationContext(), R.string.gd_video_error_joint_video_desc, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.gd_video_connecting_time_out, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        timeoutToastEnabled = true;
                    }
                    // finishCall runs whether or not a toast was shown.
                    finishCall();
                    break;
                case MSG_SHARE_SCREEN:
                    //用户触发点击事件在对话框中
                    //根据当前共享状态开启或关闭屏幕共享
                    if (!screenSharing) {
                        // Counts desktop-type streams among the known streams; starting is skipped
                        // without any message when one is present. shareRequestSent is cleared in
                        // every case.
                        int desktopCount = 0;
                        for (Map.Entry<String, StreamItem> entry : streamItems.entrySet()) {
                            StreamItem streamItem = entry.getValue();
                            if (streamItem != null && streamItem.stream != null) {
                                if (streamItem.stream.streamType == EMediaDefines.EMediaStreamType.EMSTREAM_TYPE_DESKTOP) {
                                    desktopCount++;
                                }
                            }
                        }
                        //如果没有收到别人的屏幕共享
                        if (desktopCount <= 0) {
                            VideoCallManager.getInstance().startVideoPreview(VideoActivity.this, VideoActivity.this);
                        }
                    } else {
                        VideoCallManager.getInstance().endCall(VideoActivity.this);
                    }
                    shareRequestSent = false;
                    break;
                case MSG_CHECK_REMOTE_JOINED:
                    if (!callConnected) {
                        emergencyDescTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_UPDATE_SHARE_STATUS:
                    shareScreenButton.setImageResource(screenSharing ? R.drawable.gd_video_share_on : R.drawable.gd_video_share_off);
                    break;
                case MSG_SHARE_SCREEN_DIALOG:
                    showShareScreenDialog(true);
                    break;
                // The new stream fills the main frame when it is empty and becomes an appended
                // thumbnail otherwise.
                case MSG_ADD_STREAM:
                    MediaStream tvStream = (MediaStream) msg.obj;
                    StreamItem streamItem = new StreamItem();
                    streamItem.stream = tvStream;
                    if (mainVideoFrame.getChildCount() > 0) {
                        addStreamView(streamItem, false, false, -1);
                    } else {
                        addStreamView(streamItem, false, true, -1);
                    }
                    break;
                case MSG_REMOVE_STREAM:
                    String streamId = (String) msg.obj;
                    removeStreamView(streamId);
                    break;
                case MSG_REMOVE_CONTROLS_VIEW:
                    controlsVisible = false;
                    break;
                // Posted five seconds after the call starts successfully; remoteJoined is set only
                // if the call has not connected by then.
                case MSG_CHECK_CALL_IN_5_SECONDS:
                    if (callConnected) {
                        break;
                    }
                    remoteJoined = true;
                    break;
                // Remote hang-up finishes at once with its own toast and skips the MSG_HANG_UP
                // toast chain; remoteEnded has already been set for onDestroy.
                case MSG_REMOTE_END_CALL:
                    Toast.makeText(getApplicationContext(), R.string.gd_video_end_call_remote_desc, Toast.LENGTH_SHORT).show();
                    finishCall();
                    break;
                case MSG_CHECK_CAMERA_CAPTURE:
                    break;
                case MSG_SEND_EXPIRE:
                    // Fires expireSeconds after the waiting state starts unless showConnectedState
                    // removed it first.
                    VideoCallManager.getInstance().notifyCallNotAnswered(expireSeconds);
                    break;
            }
        }
    }


    //检测耳机插拔类
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG is sticky, so registering this receiver delivers the current
            // plug state at once. A state of 1 sends audio to the earpiece and 0 to the speaker;
            // other values are ignored.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case AudioManager.ACTION_HEADSET_PLUG:
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {//headset plugged, disable mediaSpeaker
                        disableSpeaker();
                    } else if (state == 0) {
                        enableSpeaker();
                    }
                    break;
            }
        }
    }

    class CallResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A true result accepts on callHandler and starts headset monitoring. false or a
            // missing extra selects the joint-video-failed toast and hangs up. Both branches abort
            // the broadcast so lower-priority receivers do not get it.
            if (intent.getBooleanExtra("result", false)) {
                callHandler.sendEmptyMessage(SIGN_ACCEPT_CALL);
                if (headsetReceiver == null) {
                    headsetReceiver = new HeadsetReceiver();
                }
                //通话建立后监听耳机插拔
                registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            } else {
                //A Toast will be triggered when the handleMessage MSG_HANG_UP
                jointVideoFailed = true;
                uiHandler.sendEmptyMessage(MSG_HANG_UP);
            }
            abortBroadcast();
        }
    }

    protected void enableSpeaker() {
        try {
            // Forces communication mode before turning the speakerphone on. If any call throws,
            // the stack trace is printed and speakerOn keeps its old value.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            speakerOn = true;
            toggleSpeakerButton.setImageResource(R.drawable.gd_video_speaker_on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    protected void disableSpeaker() {
        try {
            // Does nothing when audioManager has not been set yet; otherwise it mirrors
            // enableSpeaker with the speakerphone turned off.
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                speakerOn = false;
                toggleSpeakerButton.setImageResource(R.drawable.gd_video_speaker_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class CallStateListener extends PhoneStateListener {

        public boolean inCall;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing only marks inCall. Going off-hook sets callInterrupted and ends the video
            // call. Idle clears inCall.
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                //未接听也未挂断的电话
                case TelephonyManager.CALL_STATE_RINGING:
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://正在接听电话/拨打电话
                    callInterrupted = true;
                    uiHandler.sendEmptyMessage(MSG_HANG_UP);
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    inCall = false;
                    break;
            }
        }
    }

    /*---------------------Life Cycle------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the session active before the required extras are checked; a missing
        // KEY_QUEUE_TYPE or KEY_USER_DATA throws and aborts creation.
        ChatClient.getInstance().videoSession().setVideoActive(true);
        if (getIntent() != null) {
            //我们需要告诉视频服务器排队类型
            queueType = getIntent().getStringExtra("KEY_QUEUE_TYPE");
            if (queueType == null) {
                throw new RuntimeException("queueType can not be null");
            }
            userData = getIntent().getStringExtra("KEY_USER_DATA");
            if (userData == null) {
                throw new RuntimeException("userData can not be null");
            }
        }
        isActive = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gd_video_activity_video);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Both values must be read before initViews, because showWaitingState and
        // showConnectedState use them.
        expireSeconds = getIntent().getIntExtra("EXPIRE", -1);
        videoOff = getIntent().getBooleanExtra("KEY_VIDEO_OFF", false);
        // These flags let the screen show over the lock screen, turn the display on and keep it
        // on; onDestroy clears the same set.
        final int canceledAll = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        VideoCallManager.getInstance().setCallDelegate(this);
        VideoCallManager.getInstance().addMessageListener(VideoActivity.this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        rootView = findViewById(R.id.gd_video_root_view);
        getWindow().addFlags(canceledAll);
        // Above API 22, permissions are requested at runtime with code 100 and the root stays
        // hidden until onRequestPermissionsResult or onPermissionGranted calls initViews. Older
        // versions grant them at install time, so initViews runs now.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            rootView.setVisibility(View.GONE);
            PermissionsUtil.requestPermissions(VideoActivity.this, 100, VideoActivity.this);
        } else {
            rootView.setVisibility(View.VISIBLE);
            initViews();
        }
        // onOrientationChanged is empty, so enabling this listener only starts sensor updates that
        // are ignored.
        orientationListener = new OrientationListener(this);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        phoneStateListener = new CallStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Registers for call-state changes; onDestroy unregisters with LISTEN_NONE.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            cameraCallback = new CameraManager.AvailabilityCallback() {
                @Override
                public void onCameraAvailable(@NonNull String cameraId) {
                    super.onCameraAvailable(cameraId);
                    cameraAvailable = true;
                }

                @Override
                public void onCameraUnavailable(@NonNull String cameraId) {
                    super.onCameraUnavailable(cameraId);
                    cameraAvailable = false;
                }
            };
            if (cameraManager != null) {
                // Passing uiHandler delivers availability callbacks on the main thread.
                cameraManager.registerAvailabilityCallback(cameraCallback, uiHandler);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Checked on every resume from API 21: while connected and cameraAvailable is true,
            // the camera error dialog is shown unless one is already showing.
            if (callConnected && cameraAvailable) {
                if (cameraErrorDialog == null || !cameraErrorDialog.isShowing()) {
                    showCameraErrorDialog();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新绑定主屏幕的视频
        if (mainVideoView != null && callConnected) {
            mainVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainVideoView.isLocal()) {
                        currentRemoteStreamId = null;
                        localVideoView = mainVideoView;
                        VideoCallManager.getInstance().setSurfaceView(mainVideoView.getSurfaceView());
                    } else {
                        currentRemoteStreamId = (String) mainVideoView.getTag();
                        VideoCallManager.getInstance().bindSurfaceView(currentRemoteStreamId, mainVideoView.getSurfaceView());
                    }
                }
            }, 1000);

        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order matters here. releaseVideo must read callConnected before releaseVideos
        // clears it, and the status flags are reset only after they have been passed on.
        super.onDestroy();
        if (null != phoneStateListener) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (cameraManager != null && cameraCallback != null) {
                cameraManager.unregisterAvailabilityCallback(cameraCallback);
            }
        }
        orientationListener.disable();
        PreferencesUtil.saveLastCallTime(this, System.currentTimeMillis());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reports whether the call connected, was interrupted by a phone call, timed out, or was
        // ended by the remote side.
        VideoCallManager.getInstance().releaseVideo(callConnected, callInterrupted, tooManyPeople, remoteEnded);
        callInterrupted = false;
        tooManyPeople = false;
        remoteEnded = false;
        releaseVideos();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, for example when permissions were denied and initViews never ran. A
            // throw from the first unregister also skips the headset one. The network receiver has
            // its own try, so it is still attempted.
            if (!comingCall && callResultReceiver != null) {
                unregisterReceiver(callResultReceiver);
            }
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
                headsetReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        VideoCallManager.getInstance().removeMessageListener(VideoActivity.this);
        VideoCallManager.getInstance().removeVisitorWaitListener(this);
        CallSignalManager.getInstance().release();
        ChatClient.getInstance().messagePoller().stop();
        stopRingAndVibrate();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        // Pending messages are removed so delayed hang-ups, timeouts and binds do not fire into a
        // destroyed activity. quit then stops callHandlerThread's looper.
        callHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        callHandlerThread.quit();
        if (shareScreenDialog != null && shareScreenDialog.isShowing()) {
            shareScreenDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (cameraErrorDialog != null && cameraErrorDialog.isShowing()) {
            cameraErrorDialog.dismiss();
        }
        if (networkAbortDialog != null && networkAbortDialog.isShowing()) {
            networkAbortDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        // Restored last, after all resources above are released.
        isActive = true;
    }

    @Override
    public void onBackPressed() {
        //返回键需要确认是否退出
        timeoutToastEnabled = false;
        showExitDialog(true);
    }

    /*-----------------------------回调方法-------------------------------*/
    @Override
    public void onPermissionGranted() {
        // Guards against a grant that arrives after the activity has started finishing, when
        // initViews would register receivers too late.
        if (isFinishing()) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        initViews();
    }

    @Override
    public void onPermissionDenied() {
        showPermissionDialog();
    }

    @Override
    public void onProgress(int errorCode, String errorMsg) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request in onCreate. Every result must be granted; an empty result,
        // as when the request is interrupted, shows a toast and then the permission dialog.
        if (requestCode == 100) {
            boolean accept = false;
            if (grantResults.length > 0) {
                accept = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        accept = false;
                        break;
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.gd_video_allow_all_settings, Toast.LENGTH_SHORT).show();
            }
            if (accept) {
                rootView.setVisibility(View.VISIBLE);
                initViews();
            } else {
                showPermissionDialog();
            }
        }
    }

    private View.OnClickListener permissionDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // OK opens this app's settings page; any click then ends the call.
            if (v.getId() == R.id.gd_video_ok_tv) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
            finishCall();
            if (exitDialog != null) {
                exitDialog.dismiss();
            }

        }
    };

    private void showPermissionDialog() {
        // The dialog cannot be cancelled and has no cancel button, so OK is the only way out, and
        // it always ends the call.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new Dialog(VideoActivity.this);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.gd_video_confirm_exit_dialog);
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        TextView permissionMessage = permissionDialog.findViewById(R.id.gd_video_input_common_message_et);
        permissionMessage.setText(R.string.gd_video_open_permission);
        TextView permissionOkButton = permissionDialog.findViewById(R.id.gd_video_ok_tv);
        permissionOkButton.setText(R.string.gd_video_ok);
        TextView permissionCancelButton = permissionDialog.findViewById(R.id.gd_video_cancel_tv);
        permissionOkButton.setOnClickListener(permissionDialogClickListener);
        permissionCancelButton.setVisibility(View.GONE);
        permissionDialog.show();
    }


    /*--------------------------------------相关监听类---------------------------------------*/
    class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
        }

    }

    @Override
    public void onStartCallSucceed() {
        // Starts polling for the peer user name stored in preferences, with this activity as the
        // signal listener. The five-second remote-joined check is armed at the same time.
        ChatClient.getInstance().messagePoller().start(PreferencesUtil.getToUserName(getApplicationContext()), 5000L);
        ChatClient.getInstance().messagePoller().setListener((CallSignalManager.SignalListener) VideoActivity.this);
        uiHandler.sendEmptyMessageDelayed(MSG_CHECK_CALL_IN_5_SECONDS, 5000);
    }

    @Override
    public void onStartCallFailed() {
        if (isFinishing()) {
            return;
        }
        // Selects the error-start-video toast for the hang-up that follows.
        connectingTimeout = true;
        uiHandler.sendEmptyMessage(MSG_HANG_UP);
    }

    @Override
    public void onRemoteEndCall(int errorCode, String errorMsg) {
        if (isFinishing()) {
            return;
        }
        // Recorded for releaseVideo before the UI thread finishes the call.
        remoteEnded = true;
        uiHandler.sendEmptyMessage(MSG_REMOTE_END_CALL);
    }

    @Override
    public void onStreamRemoved(MediaStream tvStream) {
        if (isFinishing()) {
            return;
        }
        // The stream id travels as the message object, so removal happens on the main thread in
        // removeStreamView.
        Message m = new Message();
        m.what = MSG_REMOVE_STREAM;
        m.obj = tvStream.streamId;
        uiHandler.sendMessage(m);
    }

    /*--------------------------------视频流相关回调--------------------------------*/
    @Override
    public void onStreamAdded(MediaStream tvStream) {
        if (isFinishing()) {
            return;
        }
        // The whole MediaStream is handed to the main thread, where MSG_ADD_STREAM wraps it in a
        // StreamItem.
        Message m = new Message();
        m.what = MSG_ADD_STREAM;
        m.obj = tvStream;
        uiHandler.sendMessage(m);
    }

    @Override
    public void onStreamUpdated(MediaStream tvStream) {

    }

    @Override
    public void onSignalConnected() {

    }

    @Override
    public void onSignalDisconnected() {

    }

    @Override
    public void onMediaNotice(MediaEvents.HMediaNotice status, String statusText, String attachObj, Object value) {
        // A camera picture is forwarded with the queue type and user data. A disconnect arms a
        // hang-up after 70 s, and a reconnect removes every pending MSG_HANG_UP, including any
        // armed by the network dialog.
        if (status == MediaEvents.HMediaNotice.HMediaNoticeTakeCameraPicture) {
            VideoCallManager.getInstance().sendCapturedPicture(value, getApplicationContext(), queueType, userData);
        } else if (status == MediaEvents.HMediaNotice.HMediaNoticeDisconn) {
            //说明本次连接建立失败了或者该次连接已经断开了
            uiHandler.sendEmptyMessageDelayed(MSG_HANG_UP, 70000L);
        } else if (status == MediaEvents.HMediaNotice.HMediaNoticeReconn) {
            uiHandler.removeMessages(MSG_HANG_UP);
        }
    }

    @Override
    public void onCallStatus(int errorCode) {

    }

    //收到自定义消息，处理对方的屏幕共享邀请
    @Override
    public void onExtMessagesReceived(List<MessageData> datas) {
        if (isFinishing()) {
            return;
        }
        // Only the first message carrying a shareScreen key is acted on; the loop stops there even
        // when sharing is already on and no dialog is shown.
        for (MessageData data : datas) {
            if (data == null) {
                continue;
            }
            //把从服务器接收到的自定义信息转化为MAP
            Map<String, Object> msg = data.getExtMap();
            if (msg == null) {
                continue;
            }
            //我们只关心屏幕共享
            if (msg.containsKey("shareScreen")) {//屏幕共享
                if (!screenSharing) {
                    uiHandler.sendEmptyMessage(MSG_SHARE_SCREEN_DIALOG);
                }
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started for this screen are forwarded to VideoCallManager after
        // the default handling.
        VideoCallManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess() {
        if (isFinishing()) {
            return;
        }
        //屏幕共享结果的反馈，切换共享状态
        screenSharing = !screenSharing;
        uiHandler.sendEmptyMessage(MSG_UPDATE_SHARE_STATUS);
    }

    @Override
    public void onMessagesReceived(List list) {
    }

    /*----------------------------------SDK回调-----------------------------------*/
    @Override
    public void onAppBackground() {
        if (isFinishing()) {
            return;
        }
        // 进入后台时结束屏幕共享，回到前台后再提示
        if (screenSharing) {
            uiHandler.sendEmptyMessage(MSG_SHARE_SCREEN);
            pendingShareDialog = true;
        } else {
            pendingShareDialog = false;
        }
    }

    @Override
    public void onAppInForeground() {
        if (isFinishing()) {
            return;
        }
        // The dialog's text follows screenSharing at the moment it is shown, which by then
        // normally reflects the share that was stopped.
        if (pendingShareDialog) {
            showShareScreenDialog(false);
            pendingShareDialog = false;
        }
    }

    /*--------------------------------------常量---------------------------------------*/

    private static final int SIGN_ACCEPT_CALL = 2;
    /**
     * SIGN_ codes are handled by callHandler and MSG_ codes by uiHandler. Each value is distinct,
     * so removeMessages on one code never cancels another.
     */
    private static final int SIGN_NO_ACCEPT = 3;
    private static final int SIGN_TOO_MANY_PEOPLE = 4;
    private static final int MSG_HANG_UP = 13;
    private static final int MSG_SHARE_SCREEN = 14;
    private static final int MSG_UPDATE_SHARE_STATUS = 15;
    private static final int MSG_SHARE_SCREEN_DIALOG = 16;
    private static final int MSG_ADD_STREAM = 11;
    private static final int MSG_REMOVE_STREAM = 12;
    private static final int MSG_CHECK_REMOTE_JOINED = 40;
    private static final int MSG_REMOTE_END_CALL = 20;
    private static final int MSG_REMOVE_CONTROLS_VIEW = 17;
    private static final int MSG_CHECK_CALL_IN_5_SECONDS = 19;
    private static final int MSG_CALL_CONNECTED = 10;
    private static final int MSG_CHECK_CAMERA_CAPTURE = 18;
    private static final int MSG_SEND_EXPIRE = 21;
    /**
     * 15 000 ms between showing the network-abort dialog and the automatic hang-up.
     */
    private static final int CONNECT_FAILED_TOAST_DELAY_TIMEOUT = 15 * 1000;

}
