package com.didi.beatles.im.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.style.custom.IMNotifyCusView;
import com.didi.beatles.im.adapter.MessageAdapter;
import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.protocol.model.IMRenderCardEnv;
import com.didi.beatles.im.views.messageCard.IMCloseNotifyView;
import com.didi.beatles.im.views.messageCard.IMSystemPicGuideView;
import com.didi.beatles.im.views.notifyview.WhiteNotifyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat list's cards (the order card with its picture and buttons, the helper's notification switch) and the message notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHybridImCardsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // Each test's clock starts anew: the last tap of another test is forgotten.
        java.lang.reflect.Field lastClick = com.didi.beatles.im.common.util.IMUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        IMEngine.getInstance(app).initIMEngine(new IMContext() {
            @Override public String getToken() { return "t"; }
            @Override public long getUid() { return 71; }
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
        }, null);
    }

    @After
    public void stopEngine() {
        IMEngine.getInstance(app).destroyIMEngine();
    }

    private static IMMessage message(int type, String content) {
        IMMessageDaoEntity entity = new IMMessageDaoEntity();
        entity.type = type;
        entity.text_content = content;
        entity.sender_uid = 72;
        return new IMMessage(entity);
    }

    private static IMSession session(int type, boolean enabled) {
        IMSession session = new IMSession();
        session.setSessionId(3001);
        session.setType(type);
        session.setSessionEnable(enabled);
        return session;
    }

    @Test
    public void theOrderCardShowsItsTitleRouteAndButtonsAndItsPictureOpensItsLink() {
        IMSystemPicGuideView card = new IMSystemPicGuideView(app, 0, new MessageAdapter(null));
        card.setMessage(message(393219, "{\"title\":\"Trip started\",\"format_type\":2,"
                + "\"block\":{\"from\":\"Airport\",\"to\":\"Station\"},"
                + "\"street_image\":{\"image_url\":\"https://localhost/p.png\",\"link\":{\"android\":{\"link\":\"https://localhost/trip\"}}},"
                + "\"btn_group\":[{\"content\":\"Call\",\"click_type\":2,\"rich_message\":[{\"start\":0,\"end\":3,\"color\":\"#FF7C46\"}]},{\"content\":\"Route\"}]}"),
                new IMRenderCardEnv(session(IMSession.TYPE_PEER, false)));

        assertEquals("Trip started", ((TextView) card.findViewById(R.id.im_system_pic_guide_message_title)).getText().toString());
        assertEquals("Airport", ((TextView) card.findViewById(R.id.im_system_pic_guide_message_text)).getText().toString());
        assertEquals("Station", ((TextView) card.findViewById(R.id.im_system_pic_guide_message_text_to)).getText().toString());
        LinearLayout buttons = card.findViewById(R.id.im_system_pic_guide_message_link_linear);
        assertEquals("two buttons and a line between", 3, buttons.getChildCount());
        TextView call = (TextView) ((ViewGroup) buttons.getChildAt(0)).getChildAt(0);
        assertEquals("Call", call.getText().toString());
        assertTrue("a closed session's button of click type 2 can't be tapped", !call.isClickable());

        View picture = card.findViewById(R.id.im_system_pic_guide_message_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://localhost/trip", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the card used again for a message without buttons shows none of the old ones
        card.setMessage(message(393219, "{\"title\":\"Trip ended\"}"), new IMRenderCardEnv(session(IMSession.TYPE_PEER, true)));
        assertEquals(View.GONE, buttons.getVisibility());
    }

    @Test
    public void theHelpersSwitchTurnsItsNotificationsOffThroughTheServerAndIgnoresADoubleTap() throws InterruptedException {
        IMSession helper = session(IMSession.TYPE_HELPER, true);
        IMCloseNotifyView card = new IMCloseNotifyView(app, 0, new MessageAdapter(null));
        card.setMessage(message(393220, ""), new IMRenderCardEnv(helper));
        TextView label = card.findViewById(R.id.close_notify_tv);
        assertEquals("Turn notifications off", label.getText().toString());

        label.performClick();
        label.performClick();
        for (int i = 0; i < 300 && !helper.isHelperForbid(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(helper.isHelperForbid());
        assertEquals("Notifications off", label.getText().toString());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the second tap came too soon to turn them on again", helper.isHelperForbid());

        IMCloseNotifyView peerCard = new IMCloseNotifyView(app, 0, new MessageAdapter(null));
        peerCard.setMessage(message(393220, ""), new IMRenderCardEnv(session(IMSession.TYPE_PEER, true)));
        assertEquals(View.GONE, peerCard.findViewById(R.id.close_notify_tv).getVisibility());
    }

    @Test
    public void theNoticeOfAMessageOffersItsQuickRepliesAndSendsTheOneTapped() {
        IMMessage incoming = message(65536, "hi");
        incoming.setNickName("Li");
        incoming.setFloatPushText("I am here");
        final List<String> sent = new ArrayList<>();
        View notice = new WhiteNotifyView().getCustomNotifyView(app, incoming, false, true,
                new ArrayList<>(Arrays.asList("On my way", " Two minutes ")), new IMNotifyCusView.IMNotifyCusCallBack() {
                    @Override public void cusDismissAndRemoveLifecycleObserver(int type) { }
                    @Override public void cusRequestCancelDismissTask() { }
                    @Override public void cusSendMessage(IMMessage imMessage, String data) { sent.add(data); }
                });
        assertEquals("Li", ((TextView) notice.findViewById(R.id.im_title)).getText().toString());
        assertEquals("I am here", ((TextView) notice.findViewById(R.id.im_content)).getText().toString());
        notice.findViewById(R.id.reply_area).performClick();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.reply_container).getVisibility());

        RecyclerView replies = notice.findViewById(R.id.recycler_view);
        replies.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        replies.layout(0, 0, 1080, 1920);
        View second = replies.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Two minutes", ((TextView) second.findViewById(R.id.recycler_item_tv_main)).getText().toString());
        second.performClick();
        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("one reply only", Arrays.asList("Two minutes"), sent);

        IMMessage failed = message(65536, "hi");
        failed.setShowFailedMsg(true);
        View failedNotice = new WhiteNotifyView().getCustomNotifyView(app, failed, true, true, null, null);
        assertEquals("Message not sent", ((TextView) failedNotice.findViewById(R.id.im_title)).getText().toString());
    }
}
