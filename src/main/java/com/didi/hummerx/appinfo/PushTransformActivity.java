/*
 * Acts as a short-lived activity launched from a push notification. It reads an event key from the
 * intent, maps it through HMXLocalPush.sNotifyMap to an event name, and fires that event through
 * NotifyCenter. It then finishes at once, without showing content. Any exception is printed and
 * finish still runs.
 */
package com.didi.hummerx.appinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.hummer.module.notifycenter.NotifyCenter;

public class PushTransformActivity extends AppCompatActivity {

  /**
   * 推送 Intent 透传标记
   */
  public static final String PARAM_NOTIFY_PUSH_CALLBACK_EVENT_KEY = "param_notify_push_callback_event_key";

  /**
   * 从推送中注册的 Intent 监听信息
   */
  public static final String PREFIX_PUSH_EVENT_KEY = "notify_push";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      Intent intent = getIntent();
      // A missing extra gives null, and isEmpty then skips the lookup.
      String eventKey = intent.getStringExtra(PARAM_NOTIFY_PUSH_CALLBACK_EVENT_KEY);
      if (!TextUtils.isEmpty(eventKey)) {
        // A key with no registered entry gives null, and no event is fired.
        String eventName = HMXLocalPush.sNotifyMap.get(eventKey);
        if (!TextUtils.isEmpty(eventName)) {
          // Posts under the looked-up name, with no payload.
          NotifyCenter.triggerEvent(
              eventName,
              null
          );
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Placed outside the try so the activity closes even when the lookup or trigger throws.
    finish();
  }
}
