/*
 * Holds static state for one payment transaction on a bound service. The caller sets the activity,
 * app name, transaction id, params JSON and a ResultCallback, then binds with serviceConnection.
 * On connection the helper is linked for death notices, the process listener is registered and
 * call is made. Progress replies reach the callback on the UI thread and then unbind the service.
 * A dead or lost service produces a resultCode -3 JSON reply and clears the transaction fields.
 * getBaseSysInfo separately reads device base info from a content provider.
 */
package com.veltefen.idocr.reader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceManager {
    public static Activity activity;
    public static PayHelperReCall payHelper;
    public static String transId;
    public static String appName;
    public static ResultCallback callback;
    public static JSONObject resultJson;

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Reads the result column of the first row and returns it as JSON text with any Location key
     * removed. Returns null when the cursor is null or anything throws; errors are printed, not
     * rethrown, and the cursor is closed in finally.
     */
    public static final String getBaseSysInfo(Context context) {
        Uri uri = Uri.parse("content://com.ums.tss.mastercontrol.call/baseinfo");
        String baseInfo = null;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow("result");
                baseInfo = cursor.getString(columnIndex);
                JSONObject info = new JSONObject(baseInfo);
                if (info.has("Location")) {
                    info.remove("Location");
                }

                baseInfo = info.toString();
            }
        } catch (Exception e) {
            System.err.println("getBaseSysInfo exception:" + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return baseInfo;
    }

    public static ResultCallback getCallback() {
        return callback;
    }

    public static PayHelperReCall getPayHelper() {
        return payHelper;
    }

    public static IBinder.DeathRecipient getDeathRecipient() {
        return deathRecipient;
    }

    public static JSONObject getResultJson() {
        return resultJson;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getTransId() {
        return transId;
    }

    public static PayTransProcessListener getProcessListener() {
        return processListener;
    }

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static void setPayHelper(PayHelperReCall a) {
        payHelper = a;
    }

    public static void setTransId(String a) {
        transId = a;
    }

    public static void setAppName(String a) {
        appName = a;
    }

    public static void setCallback(ResultCallback a) {
        callback = a;
    }

    // 调用结果不作处理
    public static void setCallResult(String a) {
    }

    public static void setResultJson(JSONObject a) {
        resultJson = a;
    }

    public static PayTransProcessListener processListener = new PayTransProcessListener.Stub() {
        @Override
        public void onProcess(String processJsonStr) {
            Activity current = PayServiceManager.getActivity();
            current.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResultCallback resultCallback = PayServiceManager.getCallback();
                    if (resultCallback != null) {
                        resultCallback.onResult(processJsonStr);
                    }

                }
            });
            unbind();
        }
    };

    public static IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Does nothing once payHelper is cleared, so a later call after cleanup sends no
            // second reply.
            PayHelperReCall helper = getPayHelper();
            if (helper != null) {
                IBinder binder = helper.asBinder();
                binder.unlinkToDeath(getDeathRecipient(), 0);
                JSONObject result = new JSONObject();

                try {
                    result.put("appName", getAppName());
                    result.put("transId", getTransId());
                    // -3 with the fixed message is the only failure reply built here.
                    result.put("resultCode", -3);
                    String message = "交易异常，请查询交易明细";
                    result.put("resultMsg", message);
                    ResultCallback resultCallback = getCallback();
                    if (resultCallback != null) {
                        resultCallback.onResult(result.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Clears the per-transaction fields; the listener objects stay in place.
                setActivity(null);
                setAppName(null);
                setTransId(null);
                setResultJson(null);
                setCallResult(null);
                setCallback(null);
                setPayHelper(null);
            }

        }
    };

    public static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            setPayHelper(PayHelperReCall.Stub.asInterface(binder));

            try {
                // Linking to death before making the call means a service crash during the call
                // still produces the -3 reply.
                getPayHelper().asBinder().linkToDeath(getDeathRecipient(), 0);
                getPayHelper().registerListener(getProcessListener());
                JSONObject params = getResultJson();
                // A missing params JSON is sent as null.
                String paramsStr = params == null ? null : params.toString();
                String callResult = getPayHelper().call(getAppName(), getTransId(), paramsStr);
                setCallResult(callResult);
            } catch (RemoteException e) {
                // A RemoteException is only printed, so the callback gets no reply from this path.
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (getPayHelper() != null) {
                try {
                    getPayHelper().unregisterListener(getProcessListener());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // binderDied runs before the fields are cleared so it still sees payHelper and sends
            // the -3 reply; the clears after it repeat its own.
            getDeathRecipient().binderDied();
            setActivity(null);
            setPayHelper(null);
            setAppName(null);
            setTransId(null);
            setResultJson(null);
            setCallResult(null);
            setCallback(null);
        }
    };

    /**
     * An unbind started by the app does not trigger onServiceDisconnected, so only payHelper is
     * cleared here and the other fields keep their values.
     */
    public static void unbind() {
        Activity current = activity;
        if (current != null) {
            current.getApplicationContext().unbindService(serviceConnection);
            payHelper = null;
        }

    }

}
