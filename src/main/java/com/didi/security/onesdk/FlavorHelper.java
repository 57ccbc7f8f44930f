/*
 * Routes a started request to the business for its type. OCR, face, audio and car face each wrap a
 * strategy in OneSdkBusiness and start it, and the last three first replace param.cardArray with a
 * one-entry list that names the type. EID builds a PackEidParam and sends its result back through
 * OneSdkManager.dispatchResult. The other members return fixed values or are empty: isAvailable is
 * true, isFeatureEnabled is false, and warmUp and checkBiometricStub do nothing.
 */
package com.didi.security.onesdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.biometric.CheckBiometricAuthenticateCallback;
import com.didi.safety.onesdk.business.OneSdkBusiness;
import com.didi.safety.onesdk.function.IDoorGodClientAppFunction;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diaudio.DiAudioBusinessStrategy;
import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.security.carface.CarfaceBusinessStrategy;
import com.didichuxing.security.ocr.OcrBusinessStrategy;
import com.didichuxing.security.packeid.PackEidEntrance;
import com.didichuxing.security.packeid.PackEidParam;

import java.util.LinkedList;

import org.json.JSONObject;

public class FlavorHelper {

  public static boolean isAvailable()  {
     return true;
  }

  public static void warmUp(Context context, OneSdkParam param){

  }

  public static boolean isFeatureEnabled(){
    return false;
  }

  /**
   * Empty, so the callback passed from AccessSecurity.checkBiometric is never called.
   */
  public static void checkBiometricStub(Context context, OneSdkParam param, CheckBiometricAuthenticateCallback checkBiometricAuthenticateCallback){

  }

  public static String getReportUrl() {
     return "https://gateway.example/sec/risk-gateway/common/risk_intelligent_point_reportSdkSecret";
  }


  public static void registerOcrFunction(@NonNull IDoorGodClientAppFunction iDoorGodClientAppFunction){
    try {
      // Any Throwable from the setter is printed and swallowed, so registration never throws to
      // the caller.
      OcrBusinessStrategy.setAppFunction(iDoorGodClientAppFunction);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void startBusiness(@NonNull Context context, @NonNull OneSdkParam param){
    // Types without a branch here start nothing and receive no result from this method.
    if (BIZ_TYPE.TYPE_OCR == param.bizType) {
      OneSdkBusiness<?, ?> ocrOneSdkBusiness = new OneSdkBusiness<>(context, param, new OcrBusinessStrategy(param));
      ocrOneSdkBusiness.startBusiness();
    } else if (BIZ_TYPE.TYPE_FACE == param.bizType) {
      // A cardArray supplied by the caller is replaced, not added to.
      param.cardArray = new LinkedList<>();
      param.cardArray.add("DIFACE");
      OneSdkBusiness<?, ?> ocrOneSdkBusiness = new OneSdkBusiness<>(context, param, new DiFaceBusinessStrategy(param));
      ocrOneSdkBusiness.startBusiness();
    } else if (BIZ_TYPE.TYPE_AUDIO == param.bizType) {
      param.cardArray = new LinkedList<>();
      param.cardArray.add("DIAUDIO");
      OneSdkBusiness<?, ?> ocrOneSdkBusiness = new OneSdkBusiness<>(context, param, new DiAudioBusinessStrategy(param));
      ocrOneSdkBusiness.startBusiness();
    } else if (BIZ_TYPE.TYPE_CAR_FACE == param.bizType) {
      param.cardArray = new LinkedList<>();
      param.cardArray.add("CARFACE");
      OneSdkBusiness<?, ?> ocrOneSdkBusiness = new OneSdkBusiness<>(context, param, new CarfaceBusinessStrategy(param));
      ocrOneSdkBusiness.startBusiness();
    } else if (BIZ_TYPE.TYPE_EID == param.bizType) {
      try {
        PackEidParam packEidParam =  new PackEidParam();
        packEidParam.bizCode = param.bizCode;
        packEidParam.oneId = param.oneId;
        packEidParam.token = param.token;
        packEidParam.fallbackStyle = param.style;
        packEidParam.extraInfo = "EID_S1";
        // A secBizCode of 0 counts as unset and leaves the PackEidParam default in place.
        if (param.secBizCode != 0) {
          packEidParam.secBizCode = param.secBizCode;
        }

        PackEidEntrance.PackEidCallback packEidCallback = new PackEidEntrance.PackEidCallback(){

          @Override
          public void onResult(OneSdkError error, JSONObject jsonObject) {
            OneSdkManager.dispatchResult( error, jsonObject);
          }
        };
        PackEidEntrance.start(packEidParam, packEidCallback);
      } catch (Throwable throwable) {
        // Any Throwable while building or starting the EID flow finishes the manager with
        // UNSUPPORTED_BUSINESS.
        OneSdkManager.finish(OneSdkError.UNSUPPORTED_BUSINESS);
      }
    }
  }
}
