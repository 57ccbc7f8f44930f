package com.didi.sdk.messagecenter.pull;

import android.content.Context;

import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.manager.DPushType;
import com.didichuxing.foundation.rpc.RpcService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Pulls from the message gate the messages it holds for the logged-in user (those that could not
 * be pushed while the app was away) and hands each on as a pass-through arrival of the message
 * gate, so that it is tracked, deduplicated against what was pushed, and dispatched like a push.
 */
public class MessagePuller {

    private static final MessagePuller INSTANCE = new MessagePuller();

    private Context mContext;

    public static MessagePuller getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Does nothing before init or without a logged-in user. */
    public void pull() {
        final Context context = mContext;
        UserDataGenerator user = DataLoadUtil.loadGenerator(UserDataGenerator.class);
        if (context == null || user == null || !user.isLogin()) {
            return;
        }
        MsgGateRequest.pullMessages(context, user.getToken(), new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                onPulled(context, result);
            }

            @Override
            public void onFailure(IOException e) {
                MLog.w("MessagePuller#pull failed: " + e.getMessage());
            }
        });
    }

    /** The gate answers {"errno":0,"data":[message, ...]}, each message as a push would carry it. */
    void onPulled(Context context, String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("errno", -1) != 0) {
                MLog.w("MessagePuller#pull refused: " + result);
                return;
            }
            JSONArray messages = json.optJSONArray("data");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                String message = messages.getJSONObject(i).toString();
                TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
                trackInfo.trackInfoPayLoad = TrackUtil.getPayLoad(message);
                trackInfo.msgId = trackInfo.trackInfoPayLoad.pid;
                trackInfo.content = message;
                TrackUtil.trackPullSuccess(trackInfo);
                PushDispatchManager.getInstance().dispatchMessage(context, message,
                        DPushType.MSGGATE_PUSH.getName(), ExternalMessage.Action.PASS_THROUGH_ARRIVE);
            }
        } catch (Exception e) {
            MLog.w("MessagePuller#pull unreadable answer: " + e.getMessage());
        }
    }
}
