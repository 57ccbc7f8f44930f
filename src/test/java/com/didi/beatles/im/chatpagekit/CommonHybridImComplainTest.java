package com.didi.beatles.im.chatpagekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.activity.IMComplainActivity;
import com.didi.beatles.im.api.entity.IMComplainTypeResponse;
import com.didi.beatles.im.chatpagekit.view.IMChatPageActivity;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** The complaint page as the chat page opens it with the server's complaint kinds: choosing, agreeing, sending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHybridImComplainTest {

    private final java.util.List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).destroyIMEngine();
    }

    private static void signIn(final String token) {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(new IMContext() {
            @Override public String getToken() { return token; }
            @Override public long getUid() { return 45; }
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

    /** The chat page with a passenger, told the complaint kinds: the complaint page it starts. */
    private IMComplainActivity complaintPageFromChat() {
        IMBusinessParam param = new IMBusinessParam();
        param.setSessionId(IMEngine.generateSessionId(259, 46, false));
        param.setBusinessId(259);
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), IMChatPageActivity.class);
        chat.putExtra(IMChatPageActivity.EXTRA_TAG_BUSINESS_PARAM, param);
        ActivityController<IMChatPageActivity> chatController = Robolectric.buildActivity(IMChatPageActivity.class, chat).setup();
        opened.add(chatController);
        IMComplainTypeResponse.BodyBean.ComplaintInfoBean info = new Gson().fromJson(
                "{\"type_list\":[{\"id\":11,\"type\":\"Rude words\"},{\"id\":12,\"type\":\"Fraud\"}],"
                        + "\"rules_cont\":{\"link\":\"https://localhost/rules\"}}",
                IMComplainTypeResponse.BodyBean.ComplaintInfoBean.class);
        chatController.get().getMIMChatPageKit().getPresenter().getView().nextToComplainActivity(info);
        Intent started = shadowOf(chatController.get()).getNextStartedActivity();
        assertNotNull("no complaint page started", started);
        ActivityController<IMComplainActivity> controller = Robolectric.buildActivity(IMComplainActivity.class, started).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.im_tips_toast_text)).getText().toString();
    }

    @Test
    public void aComplaintOfAChosenKindIsSentOnceTheRulesAreAgreedToAndThePageClosesAfter() throws InterruptedException {
        signIn("t");
        IMComplainActivity page = complaintPageFromChat();
        ViewGroup tags = page.findViewById(R.id.multiple_tag_layout);
        assertEquals(2, tags.getChildCount());
        TextView submit = page.findViewById(R.id.complain_submit);
        tags.getChildAt(1).performClick();
        assertFalse("sent before the rules were agreed to", submit.isEnabled());
        page.findViewById(R.id.complain_rule_ck).performClick();
        assertTrue(submit.isEnabled());
        tags.getChildAt(1).performClick();
        assertFalse("sent with no kind chosen", submit.isEnabled());
        tags.getChildAt(1).performClick();
        assertTrue(submit.isEnabled());

        submit.performClick();
        for (int i = 0; i < 300 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Complaint sent", toastText());
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aComplaintTheServerRefusesIsToldAndThePageStays() throws InterruptedException {
        signIn("");
        IMComplainActivity page = complaintPageFromChat();
        ((ViewGroup) page.findViewById(R.id.multiple_tag_layout)).getChildAt(0).performClick();
        page.findViewById(R.id.complain_rule_ck).performClick();
        page.findViewById(R.id.complain_submit).performClick();
        for (int i = 0; i < 300 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("The complaint could not be sent", toastText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(page.isFinishing());
    }
}
