package imip.com.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import com.didi.daijia.driver.RestoredStatics;

import org.robolectric.RuntimeEnvironment;

import imip.com.csd.custom.ChatCallback;
import imip.com.csd.custom.CustomVideoView;
import imip.com.csd.manager.CSDClient;
import imip.com.csd.manager.ImipChatManager;
import imip.com.csd.manager.VideoCallManager;
import imip.com.csd.modle.ImipMessage;
import imip.com.csd.modle.ImipOptions;
import imip.com.csd.util.PreferencesUtil;
import imip.com.csd.util.VideoCallReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video-call SDK's jobs, over the stand-in chat server (which no request reaches). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImipVideoCallTest {

    /** Whether a call is on is static: it is put back after each test. */
    @Rule
    public final RestoredStatics calling = new RestoredStatics(VideoCallManager.class, "isCalling");

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initKeepsTheTransferIdAndReportsAFailedRegistration() {
        ImipOptions options = new ImipOptions();
        options.userName = "000ab_123";
        options.channelImId = "agent-channel";
        options.channelId = 49;
        final List<String> told = new ArrayList<>();
        CSDClient.getInstance().init(options, context, new VideoCallReceiver() {
            @Override public void onReceive(Context c, android.content.Intent i) { }
        }, new CSDClient.InitListener() {
            @Override public void onError(int code, String message) { told.add("error " + code); }
            @Override public void onInitSucceed() { told.add("ok"); }
        });

        assertEquals("agent-channel", PreferencesUtil.getToUserName(context));
        assertEquals("[error 2]", told.toString());
        assertFalse(CSDClient.getInstance().isLoggedIn());
    }

    @Test
    public void aSentMessageReportsTheServersError() {
        ImipMessage message = new ImipMessage();
        message.type = ImipMessage.Type.TXT;
        message.content = "hello";
        message.attrKey = "k";
        message.attrValue = "v";
        final List<Integer> errors = new ArrayList<>();
        ImipChatManager.getInstance().sendMessage(message, context, "env", false, null, null, new ChatCallback() {
            @Override public void onError(int code, String m) { errors.add(code); }
            @Override public void onSuccess(String data) { errors.add(0); }
            @Override public void onStatus(int code, String m) { }
        }, -1);
        assertEquals("[2]", errors.toString());
    }

    @Test
    public void aFailedCallStartIsToldToBothCallbacks() {
        final List<String> told = new ArrayList<>();
        VideoCallManager manager = VideoCallManager.getInstance();
        manager.setExternalCallBack(new VideoCallManager.StartCallCallBackExternal() {
            @Override public void onCallAnswered(String id) { }
            @Override public void onCallNotAnswered(int code) { }
            @Override public void onStartCallFailed(int code, String m) { told.add("external " + code); }
            @Override public void onStartCallSucceed() { told.add("external ok"); }
        });
        manager.startCall(context, true, "env", false, null, null, new VideoCallManager.StartCallCallBack() {
            @Override public void onStartCallFailed() { told.add("failed"); }
            @Override public void onStartCallSucceed() { told.add("ok"); }
        }, 30);
        manager.setExternalCallBack(null);
        assertEquals("[failed, external 2]", told.toString());
    }

    @Test
    public void releaseEndsTheCallExceptAfterTheThirtySecondTimeout() {
        VideoCallManager.isCalling = true;
        VideoCallManager.getInstance().releaseVideo(false, false, false, true);
        assertTrue(VideoCallManager.isCalling);

        VideoCallManager.getInstance().releaseVideo(false, false, true, false);
        assertFalse(VideoCallManager.isCalling);
    }

    @Test
    public void aPortraitViewIsThreeQuartersAsWideAsHighAndALargeScreenHidesTheLabel() {
        CustomVideoView view = new CustomVideoView(context, false);
        view.setLabel("agent");
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        assertEquals(600, view.getMeasuredWidth());

        view.setLargeScreen(true);
        view.layout(0, 0, 600, 800);
        View label = view.getChildAt(1);
        assertEquals(1, label.getWidth());
        assertEquals(view.getSurfaceView(), view.getChildAt(0));
        assertEquals(600, view.getSurfaceView().getWidth());
    }
}
