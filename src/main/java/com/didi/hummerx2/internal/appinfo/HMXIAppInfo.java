/*
 * Exposes the recording state to Hummer scripts as the component "HMXIAppInfo", whose isRecording
 * returns the state held by the RecordManager singleton. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package com.didi.hummerx2.internal.appinfo;

import androidx.annotation.Keep;

import com.didi.alvilix.record.RecordManager;
import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

@Keep
@HMComponent("HMXIAppInfo")
public class HMXIAppInfo extends Component {

  private static final String TAG = "HMXIAppInfo";

  public HMXIAppInfo(HummerContext context) {
    super(context);
  }

  @HMMethod("isRecording")
  public boolean isRecording() {
    return RecordManager.getInstance().isRecording();
  }

}
