/*
 * Receives the self-service report result from PaHelper. An error posts a runnable to the UI
 * thread that shows a time-out toast and tracks an event. A success, unless the fragment's
 * isFlierUnuseFire() returns true, posts a changTodoStatus update to the UI thread and sends the
 * report to the server as an emergency call with caller "selfHelpAlarm", reusing the fragment's
 * oid, token, location and device fields.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.util.UiThreadHandler;
import com.privinex.dg.gdlibrary.manager.InfoCallback;
import com.privinex.dg.gdlibrary.manager.PaError;
import com.privinex.dg.gdlibrary.manager.ReportInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SelfServiceReportCallback
  implements InfoCallback
{
  final SelfServicePoliceAgreeListener owner;
  final View view;
  
  SelfServiceReportCallback(SelfServicePoliceAgreeListener owner, View view)
  {
    this.owner = owner;
    this.view = view;
  }
  
  public void onError(PaError error)
  {
    UiThreadHandler.post(new SelfServiceReportErrorRunnable(this));
  }
  
  public void onSucceed(ReportInfo report)
  {
    if (this.owner.owner.fragment.isFlierUnuseFire()) {
      return;
    }
    UiThreadHandler.post(new SelfServiceTodoDoneRunnable(this));
    JSONObject reportInfo = new JSONObject();
    // A JSONException is only printed; the object built so far is still sent.
    try
    {
      reportInfo.put("reportStyle", report.getDetail());
      reportInfo.put("caseId", report.getContent());
      reportInfo.put("caseNo", report.getReason());
      reportInfo.put("type", report.getType());
      reportInfo.put("extend", report.getExtra());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // The webapp channel and callTo are empty strings, the report JSON goes in as reportinfo, and
    // the callback discards the server's answer.
    this.owner.owner.fragment.emergencyCall(this.owner.owner.fragment.oid, "selfHelpAlarm", this.owner.owner.fragment.token, this.owner.owner.fragment.alvilixToken, this.owner.owner.fragment.alvilixPid, this.owner.owner.fragment.product, this.owner.owner.fragment.lng, this.owner.owner.fragment.lat, "", this.owner.owner.fragment.networkType, this.owner.owner.fragment.channel, this.owner.owner.fragment.appversion, this.owner.owner.fragment.maptype, this.owner.owner.fragment.imei, this.owner.owner.fragment.lang, "", reportInfo.toString(), new SelfServiceEmergencyCallCallback(this));
  }
}
