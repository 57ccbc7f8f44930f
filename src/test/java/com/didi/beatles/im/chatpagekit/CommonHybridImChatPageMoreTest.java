package com.didi.beatles.im.chatpagekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.adapter.MessageAdapter;
import com.didi.beatles.im.chatpagekit.view.IMChatPageActivity;
import com.didi.beatles.im.common.IMBtsAudioPlayer;
import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.didi.beatles.im.event.IMShowCustomWordDialogEvent;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.net.IMServerStandIn;
import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat page's complaint choice over its list, the common word dialog it opens, and the tip of
 * the voice channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHybridImChatPageMoreTest {

    private ActivityController<IMChatPageActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        IMBtsAudioPlayer.changeVoiceChannel(RuntimeEnvironment.getApplication(), IMBtsAudioPlayer.CHANNEL_SPEAKER);
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).destroyIMEngine();
    }

    private IMChatPageActivity openPage(final long uid, long peer) {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(new IMContext() {
            @Override public String getToken() { return "t"; }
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
        }, null);
        IMBusinessParam param = new IMBusinessParam();
        param.setSessionId(IMEngine.generateSessionId(259, peer, false));
        param.setSelfUid(uid);
        param.setPeerUid(peer);
        param.setBusinessId(259);
        param.setPeerUserName("Li");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatPageActivity.class);
        intent.putExtra(IMChatPageActivity.EXTRA_TAG_BUSINESS_PARAM, param);
        controller = Robolectric.buildActivity(IMChatPageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static IMMessage message(long sender, long mid, Long cloudId, String text) {
        IMMessageDaoEntity entity = new IMMessageDaoEntity();
        entity.sender_uid = sender;
        entity.msg_id = mid;
        entity.cloud_unique_msg_id = cloudId;
        entity.type = 65536;
        entity.status = IMMessage.STATUS_SUCCESS;
        entity.text_content = text;
        return new IMMessage(entity);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aLongPressOnAPeersMessageChoosesItToComplainAboutUntilCancelled() {
        IMChatPageActivity page = openPage(45, 48);
        RecyclerView list = page.findViewById(R.id.im_message_list);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        adapter.addOrUpdate(message(48, 1, 9001L, "where are you"));
        adapter.addOrUpdate(message(45, 2, 9002L, "at the gate"));
        adapter.addOrUpdate(message(48, 3, 9003L, "ok"));

        assertFalse("own messages are not complained about", row(list, 1).findViewById(R.id.im_message_text).performLongClick());
        assertTrue(row(list, 0).findViewById(R.id.im_message_text).performLongClick());
        assertEquals(View.VISIBLE, page.findViewById(R.id.im_complain_next).getVisibility());
        assertFalse("the input bar gives way", page.findViewById(R.id.im_input_edit).isShown());
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.im_message_check)).isChecked());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.im_message_check).getVisibility());
        ((CheckBox) row(list, 2).findViewById(R.id.im_message_check)).setChecked(true);
        List<String> chosen = adapter.outComplainStatusMsgId();
        assertEquals(2, chosen.size());
        assertEquals("9001", chosen.get(0));
        assertEquals("9003", chosen.get(1));

        page.findViewById(R.id.im_complain_cancel).performClick();
        assertNull(page.findViewById(R.id.im_complain_next));
        assertTrue(page.findViewById(R.id.im_input_edit).isShown());
        assertNull(adapter.outComplainStatusMsgId());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.im_message_check).getVisibility());
    }

    @Test
    public void aRecommendedWordOpensTheCommonWordDialogWhoseWordGoesToTheServer() throws InterruptedException {
        openPage(51, 52);
        EventBus.getDefault().post(new IMShowCustomWordDialogEvent("I am at the north gate"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(IMAddCommonWordDialog.class.getName(), started.getComponent().getClassName());

        IMAddCommonWordDialog dialog = Robolectric.buildActivity(IMAddCommonWordDialog.class, started).setup().get();
        EditText input = dialog.findViewById(R.id.im_add_common_word_et);
        assertEquals("I am at the north gate", input.getText().toString());
        TextView confirm = dialog.findViewById(R.id.im_add_common_word_confirm_btn);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(dialog.isFinishing());
        for (int i = 0; i < 300 && IMServerStandIn.commonWords(51).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("259:I am at the north gate", IMServerStandIn.commonWords(51).get(0));
    }

    @Test
    public void theCommonWordDialogTakesOneToThirtyWordsAndNoBlankOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMAddCommonWordDialog.class);
        IMAddCommonWordDialog dialog = Robolectric.buildActivity(IMAddCommonWordDialog.class, intent).setup().get();
        EditText input = dialog.findViewById(R.id.im_add_common_word_et);
        TextView confirm = dialog.findViewById(R.id.im_add_common_word_confirm_btn);
        TextView count = dialog.findViewById(R.id.im_word_count);

        StringBuilder thirtyOne = new StringBuilder();
        for (int i = 0; i < 31; i++) {
            thirtyOne.append('\u4e2d');
        }
        input.setText(thirtyOne.toString());
        assertEquals("31/30", count.getText().toString());
        assertFalse(confirm.isEnabled());
        input.setText(thirtyOne.substring(1));
        assertTrue(confirm.isEnabled());

        input.setText("  \n ");
        confirm.performClick();
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void aChangeOfVoiceChannelIsToldOnTheOpenChatPage() {
        openPage(61, 62);
        IMBtsAudioPlayer.changeVoiceChannel(RuntimeEnvironment.getApplication(), IMBtsAudioPlayer.CHANNEL_CALL);
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.im_tips_toast_text);
        assertEquals("Playing at the earpiece", tip.getText().toString());
    }
}
