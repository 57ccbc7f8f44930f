package com.didi.beatles.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;
import com.didi.beatles.im.access.outAbility.IMSendOutAbility;
import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.didi.beatles.im.event.IMSendAddressEvent;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IIMMessageModule;
import com.didi.beatles.im.module.IIMSessionModule;
import com.didi.beatles.im.module.IMMessageCallBackImp;
import com.didi.beatles.im.module.IMSendMessageCallback;
import com.didi.beatles.im.module.IMSessionCallbackAdapter;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.plugin.IMHostProxy;
import com.didi.beatles.im.plugin.IMPluginSendListener;
import com.didi.beatles.im.plugin.street.IMStreetBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The IM SDK's sending: a text or picture sent to a session, stored and read back; the stored sessions; plugin actions on the open chat page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHybridImSendTest {

    private static IMContext user(final long uid, final String token) {
        return new IMContext() {
            @Override public String getToken() { return token; }
            @Override public long getUid() { return uid; }
            @Override public String getCurrenLoginUser() { return null; }
            @Override public Uri getNotificationSoundUri() { return null; }
            @Override public Class<?> getAppMainClass() { return Object.class; }
            @Override public boolean isLoginNow() { return true; }
            @Override public boolean isMainActivityAlive() { return true; }
            @Override public boolean getIMBottomConfig(int bizType) { return false; }
            @Override public int getAppChannel() { return 0; }
            @Override public String getDeviceId() { return "d"; }
            @Override public String getVersionName() { return "1"; }
            @Override public ArrayList<String> getQuickReplyList(int zoneId) { return new ArrayList<>(); }
            @Override public boolean useDecorFloatStyle() { return false; }
            @Override public boolean openNotifyBar() { return false; }
        };
    }

    @After
    public void stopEngine() {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).destroyIMEngine();
    }

    private static IMBusinessParam session(long sid) {
        IMBusinessParam param = new IMBusinessParam();
        param.setSessionId(sid);
        param.setBusinessId(261);
        return param;
    }

    /** Sends through the SDK's out ability and gives what the sender was told: errNo, content, errMsg. */
    private static Object[] send(IMBusinessParam param, String content, boolean picture) throws InterruptedException {
        final Object[] told = new Object[3];
        IMAccessSendMessageCallback callback = new IMAccessSendMessageCallback() {
            @Override
            public void onSendStatusChanged(int errNo, String text, String errMsg) {
                told[0] = errNo;
                told[1] = text;
                told[2] = errMsg;
            }
        };
        if (picture) {
            IMSendOutAbility.INSTANCE.sendImageMessage(param, content, 0, callback);
        } else {
            IMSendOutAbility.INSTANCE.sendTextMessage(param, content, 65536, 0, null, callback);
        }
        for (int i = 0; i < 500 && told[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the sender was not told", told[0]);
        return told;
    }

    private static List<IMMessage> read(final long sid, long mid, int count, boolean newer) {
        final List<IMMessage> read = new ArrayList<>();
        IIMMessageModule model = IMManager.getInstance().getMessageModel();
        model.registerMessageCallback(new IMMessageCallBackImp() {
            @Override public long getSid() { return sid; }
            @Override public void onHistoryMessageLoad(List<IMMessage> messages, boolean init) { read.addAll(messages); }
        }, sid);
        model.loadHistoryMessage(sid, mid, count, newer, false, null, -1, -1);
        model.unregisterMessageCallback(sid);
        return read;
    }

    @Test
    public void textsSentToASessionAreStoredAsSentAndReadBackByPages() throws InterruptedException {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(user(44, "t"), null);
        for (String text : new String[]{"one", "two", "three"}) {
            Object[] told = send(session(7), text, false);
            assertEquals(0, told[0]);
            assertEquals(text, told[1]);
        }

        List<IMMessage> last = read(7, 0, 2, false);
        assertEquals(2, last.size());
        assertEquals("two", last.get(0).getContent());
        assertEquals("three", last.get(1).getContent());
        assertEquals(IMMessage.STATUS_SUCCESS, last.get(1).getStatus());
        assertEquals(44, last.get(1).getSenderUid());
        assertEquals(65536, last.get(1).getType());
        assertNotNull(last.get(1).getCloudUniqueMsgId());

        List<IMMessage> before = read(7, last.get(0).getMid(), 20, false);
        assertEquals(1, before.size());
        assertEquals("one", before.get(0).getContent());
        List<IMMessage> after = read(7, before.get(0).getMid(), 20, true);
        assertEquals(2, after.size());
        assertEquals("two", after.get(0).getContent());
        assertTrue(read(8, 0, 20, false).isEmpty());
    }

    @Test
    public void aSendTheServerRefusesOrWithoutItsPictureIsStoredAsFailedAndGoesOutWhenResent() throws InterruptedException {
        assertEquals("no user signed in", send(session(7), "hi", false)[2]);

        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(user(43, ""), null);
        Object[] refused = send(session(9), "hi", false);
        assertEquals(-1, refused[0]);
        Object[] noPicture = send(session(9), "/no/such/picture.png", true);
        assertEquals(-1, noPicture[0]);

        List<IMMessage> stored = read(9, 0, 20, false);
        assertEquals(2, stored.size());
        assertEquals(IMMessage.STATUS_FAIL, stored.get(0).getStatus());
        assertEquals(196608, stored.get(1).getType());
        assertEquals("/no/such/picture.png", stored.get(1).getFile_name());
        assertEquals(IMMessage.STATUS_FAIL, stored.get(1).getStatus());

        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(user(43, "t"), null);
        final CountDownLatch resent = new CountDownLatch(1);
        IMManager.getInstance().getMessageModel().sendTextMessage(stored.get(0), session(9), null, new IMSendMessageCallback() {
            @Override public void onError(String content, int errNo, String errMsg) { }
            @Override public void onSuccess(IMMessage message) { resent.countDown(); }
        });
        assertTrue(resent.await(5, TimeUnit.SECONDS));
        List<IMMessage> again = read(9, 0, 20, false);
        assertEquals(2, again.size());
        assertEquals(stored.get(0).getMid(), again.get(0).getMid());
        assertEquals(IMMessage.STATUS_SUCCESS, again.get(0).getStatus());
    }

    @Test
    public void pluginActionsRunOnTheOpenChatPageOnly() {
        final List<Integer> street = new ArrayList<>();
        IMPluginSendListener page = new IMPluginSendListener() {
            @Override
            public void sendPluginTextMessageNotInsertDb(String msg, int type, long sourceMid, Object extInfo,
                                                         IMAccessSendMessageCallback callback) { }

            @Override
            public void sendStreetViewMessage(int optType) {
                street.add(optType);
            }

            @Override public void sendLocationMessage(IMSendAddressEvent event, boolean sendClearly) { }
            @Override public void sendPluginMessage(int pluginId, String content, String listText, int eid) { }
            @Override public void sendPluginTextMessage(int pluginId, String msg, int type, Object extInfo) { }
            @Override public android.content.Context getHostContext() { return null; }
        };
        assertFalse(IMStreetBridge.sendStreetMessage(338));
        IMHostProxy.getInstance().registerPluginSendListener(page);
        try {
            assertTrue(IMStreetBridge.sendStreetMessage(338));
        } finally {
            IMHostProxy.getInstance().unregisterPluginSendListener(page);
        }
        assertEquals(1, street.size());
        assertEquals(338, (int) street.get(0));
    }

    @Test
    public void sessionsKeepTheirLastMessageListLatestFirstAndTellTheirListeners() {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(user(45, "t"), null);
        IIMSessionModule sessions = IMManager.getInstance().getSessionModel();
        final List<Long> heard = new ArrayList<>();
        IMSessionCallbackAdapter listener = new IMSessionCallbackAdapter() {
            @Override
            public void onSessionStatusUpdate(List<IMSession> changed) {
                heard.add(changed.get(0).getSessionId());
            }
        };
        sessions.registerSessionCallback(listener);
        IMManager.getInstance().updateSession(last(11, 5, "see you"));
        IMManager.getInstance().updateSession(last(12, 9, null));
        sessions.updateSessionEnableStatus(11, false, 1);
        sessions.unregisterSessionCallback(listener);
        sessions.updateSessionEnableStatus(12, false, 1);

        final List<IMSession> list = new ArrayList<>();
        sessions.getSessionFromLocal(0, new IMSessionCallbackAdapter() {
            @Override
            public void onSessionLoad(List<IMSession> loaded) {
                list.addAll(loaded);
            }
        });
        assertEquals(2, list.size());
        assertEquals(12, list.get(0).getSessionId());
        IMSession first = list.get(1);
        assertEquals("see you", first.getDraft());
        assertEquals(IMSession.TYPE_PEER, first.getType());
        assertFalse(first.getSessionEnable());
        assertEquals(1, first.getExtendSessionInfo().input);
        assertEquals(Arrays.asList(11L, 12L, 11L), heard);
    }

    private static IMMessage last(long sid, long time, String draft) {
        IMMessageDaoEntity entity = new IMMessageDaoEntity();
        entity.session_id = sid;
        entity.create_time = time;
        IMMessage message = new IMMessage(entity);
        message.setLastMessage(draft);
        message.setSidType(IMSession.TYPE_PEER);
        return message;
    }

    /** Reports a plugin message's status through the out ability; gives what the host was told: errNo, errMsg. */
    private static Object[] report() throws InterruptedException {
        final Object[] told = new Object[2];
        java.util.Map<String, Object> detail = new java.util.HashMap<>();
        detail.put("card", "trip");
        com.didi.beatles.im.access.outAbility.IMNetOutAbility.INSTANCE.reportMessageStatus(261, 7, 1, detail, "plugin/report",
                new com.didi.beatles.im.access.callback.IMReportMessageStatusCallback() {
                    @Override
                    public void onReportStatus(int errNo, String errMsg) {
                        told[0] = errNo;
                        told[1] = errMsg;
                    }
                });
        for (int i = 0; i < 500 && told[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return told;
    }

    @Test
    public void aPluginMessagesStatusReportGoesThroughForASignedInUserOnly() throws InterruptedException {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(user(61, "t"), null);
        Object[] told = report();
        assertEquals(0, told[0]);
        assertEquals(null, told[1]);
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(user(61, ""), null);
        told = report();
        assertEquals(com.didi.beatles.im.module.IMMessageModule.ERRNO_NOT_SENT, told[0]);
        assertNotNull(told[1]);
    }
}
