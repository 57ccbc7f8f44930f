package com.privinex.ui.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import imip.com.csd.util.PreferencesUtil;
import imip.com.csd.util.VideoCallReceiver;

/**
 * 坐席呼入时打开视频页接听，带上排队时保存的队列和用户数据
 */
public class VideoClientCallback extends VideoCallReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String queueType = PreferencesUtil.getQueueType(context);
        String userData = PreferencesUtil.getUserData(context);
        // The video page refuses to open without both, so a call before any queue is ignored.
        if (TextUtils.isEmpty(queueType) || userData == null) {
            return;
        }
        Intent videoIntent = new Intent(context, VideoActivity.class);
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        videoIntent.putExtra("isComingCall", true);
        videoIntent.putExtra("KEY_QUEUE_TYPE", queueType);
        videoIntent.putExtra("KEY_USER_DATA", userData);
        context.startActivity(videoIntent);
    }
}
