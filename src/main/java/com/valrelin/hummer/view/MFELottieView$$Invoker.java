/*
 * Bridges the JS component "MFELottieView" to MFEHummerLottieView. createInstance builds the view
 * from an optional source argument, and invoke maps each method name to the matching view call,
 * converting the first parameter where one is needed.
 */
package com.valrelin.hummer.view;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class MFELottieView$$Invoker extends BaseInvoker<MFEHummerLottieView> {
  @Override
  public String getName() {
    return "MFELottieView";
  }

  @Override
  public MFEHummerLottieView createInstance(JSValue jsValue, Object[] objects) {
    // A missing or null first argument gives a null source; any other value is turned into text
    // with String.valueOf.
    String source = objects.length > 0 && objects[0] != null ? String.valueOf(objects[0]) : null;


    MFEHummerLottieView view = new MFEHummerLottieView(mHummerContext, jsValue, source);
    return view;
  }

  @Override
  public Object invoke(MFEHummerLottieView view, String methodName, Object[] params) {
    // flag starts false, so setAutoPlay and setLoop called without an argument, or with null,
    // switch the feature off.
    boolean flag = false;
    String text;
    switch (methodName) {
      case "setImageAssetsFolder":
        if (params.length > 0 && params[0] != null) {
          text = String.valueOf(params[0]);
        } else {
          text = null;
        }
        view.setImageAssetsFolder(text);
        break;
      case "resume":
        view.resume();
        break;
      case "setAutoPlay":
        if (params.length > 0 && params[0] != null) {
          flag = (Boolean) params[0];
        }
        view.setAutoPlay(flag);
        break;
      case "play":
        view.play();
        break;
      case "pause":
        view.pause();
        break;
      case "reset":
        view.reset();
        break;
      case "setSource":
        if (params.length > 0 && params[0] != null) {
          text = String.valueOf(params[0]);
        } else {
          text = null;
        }
        view.setSource(text);
        break;
      case "setLoop":
        if (params.length > 0 && params[0] != null) {
          flag = (Boolean) params[0];
        }
        view.setLoop(flag);
        break;
      // Unknown method names are ignored, and invoke returns null for every method.
      default:
        break;
    }

    return null;
  }
}
