package com.didi.onekeyshare;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.wrapper.SmsPlatform;
import com.didi.onekeyshare.wrapper.WechatPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sharing: results coming back from WeChat, and text messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareJobsTest {

    private static ICallback.IPlatformShareCallback recorder(final List<String> heard) {
        return new ICallback.IPlatformShareCallback() {
            @Override public void onComplete(SharePlatform platform) { heard.add("complete " + platform); }
            @Override public void onError(SharePlatform platform) { heard.add("error " + platform); }
            @Override public void onCancel(SharePlatform platform) { heard.add("cancel " + platform); }
        };
    }

    @Test
    public void aWeChatResultReachesTheSharingPageOnce() {
        List<String> heard = new ArrayList<>();
        ShareCallbackBridge bridge = ShareCallbackBridge.getInstance();
        bridge.setDelegateCallback(recorder(heard));
        bridge.getBridgeCallback().onComplete(SharePlatform.WXMOMENTS_PLATFORM);
        bridge.getBridgeCallback().onError(SharePlatform.WXMOMENTS_PLATFORM);
        bridge.setDelegateCallback(recorder(heard));
        bridge.getBridgeCallback().onCancel(SharePlatform.SYSTEM_MESSAGE);
        assertEquals("[complete WXMOMENTS_PLATFORM, cancel SYSTEM_MESSAGE]", heard.toString());
    }

    @Test
    public void aTextMessageGoesToThePhoneWithItsOwnTextOrTheContent() {
        Application app = RuntimeEnvironment.getApplication();
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.phone = "10086";
        info.content = "Join me";
        new SmsPlatform().share(app, info, null);
        Intent sms = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("Join me", sms.getStringExtra("sms_body"));

        info.smsMessage = "Code 1234";
        new SmsPlatform().share(app, info, null);
        assertEquals("Code 1234", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void aWeChatShareWithoutWeChatInstalledEndsInAnError() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.WXCHAT_PLATFORM;
        info.url = "https://example.com/invite";
        new WechatPlatform().share(app, info, recorder(heard));
        // a mini program goes its own way, and ends the same on this phone
        info.type = "miniApp";
        new WechatPlatform().share(app, info, recorder(heard));
        assertEquals("[error WXCHAT_PLATFORM, error WXCHAT_PLATFORM]", heard.toString());
    }
}
