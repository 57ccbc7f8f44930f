package imip.com.csd.util;

import android.content.BroadcastReceiver;

/**
 * 视频呼叫的广播接收器，登录后按呼入广播注册；收到呼叫后的处理由子类完成
 */
public abstract class VideoCallReceiver extends BroadcastReceiver {
}
