package com.didi.security.diface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.appeal.activity.AppealResultAct;
import com.didi.security.diface.bioassay.DiFaceDetectView;
import com.didi.security.diface.bioassay.DiFaceGuideView;
import com.didi.security.diface.protocol.AuthModel;
import com.didi.security.diface.protocol.AuthSynParam;
import com.didi.security.diface.video.RecordHelper;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The face check's guide and capture pages and its agreement requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiFaceTest {

    private static <T> T recorder(Class<T> type, final List<String> calls) {
        return type.cast(Proxy.newProxyInstance(DiFaceTest.class.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
    }

    @Test
    public void guideStartsTheCaptureOnceForARapidDoubleTap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiFaceGuideView view = new DiFaceGuideView();
        activity.setContentView(view.getLayout());
        List<String> calls = new ArrayList<>();
        view.bindActivity(activity, recorder(IGuideViewListener.class, calls));

        view.startButton.performClick();
        view.startButton.performClick();
        assertEquals(1, calls.size());
        assertEquals("onStartShoot", calls.get(0));
        view.closeButton.performClick();
        assertEquals("onCloseClick", calls.get(1));
    }

    @Test
    public void captureHintsOnTheMaskAndNeverAnimatesProgressBackwards() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OneSdkManager.init(activity.getApplication());
        DiFaceDetectView view = new DiFaceDetectView();
        activity.setContentView(view.getLayout());
        view.bind(activity, recorder(IDetectViewListener.class, new ArrayList<>()));

        view.setTipText("");
        assertEquals(activity.getString(R.string.safety_face_error_not_centered), view.getMask().hintMessage);

        view.setMaskProgress(80);
        view.animateProgress(1, 4);
        assertEquals(25, view.getMask().getProgress());
        view.updateProgress(5, 4);
        assertEquals(100, view.getMask().getProgress());

        view.onStateChanged(2);
        assertEquals(0, view.getMask().getProgress());
        assertEquals(null, view.getMask().hintMessage);
    }

    @Test
    public void agreementSigningSendsTheDocumentAndTheLatestExtras() throws Exception {
        Application app = Robolectric.buildActivity(FragmentActivity.class).setup().get().getApplication();
        AuthSynParam param = new AuthSynParam();
        param.docId = "doc-7";
        param.bizCode = 3;
        param.buildExtra("channel", "1");
        param.buildExtra("language", "zh-CN");
        param.buildExtra("channel", "2");

        Map<String, Object> body = new AuthModel(app).buildSignParams(param);
        assertEquals("doc-7", ((JsonElement) body.get("docId")).getAsString());
        assertEquals(3, ((JsonElement) body.get("bizCode")).getAsInt());
        JSONObject extras = new JSONObject(((JsonElement) body.get("dataJson")).getAsString());
        assertEquals("2", extras.getString("channel"));
        assertEquals("zh-CN", extras.getString("language"));
    }

    @Test
    public void aRecordingMadeOnASlowMobileNetworkIsDeletedNotUploaded() throws Exception {
        Application app = Robolectric.buildActivity(FragmentActivity.class).setup().get().getApplication();
        OneSdkManager.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        File video = new File(app.getCacheDir(), "face.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        assertTrue(video.exists());

        new RecordHelper(4, 20).uploadFileIfAllowed(video.getPath());
        assertFalse(video.exists());
    }

    @Test
    public void refusedCheckPageMarksTheKeyWordsAndClosesOnce() {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), AppealResultAct.class)
                .putExtra(AppealResultAct.EXTRA_TYPE, AppealResultAct.TYPE_APPEALING)
                .putExtra(AppealResultAct.EXTRA_MESSAGE, "申诉审核中，审核中请勿重复提交")
                .putExtra(AppealResultAct.EXTRA_KEYWORDS, new String[]{"审核中"});
        AppealResultAct page = Robolectric.buildActivity(AppealResultAct.class, intent).setup().get();
        CharSequence shown = ((android.widget.TextView) page.findViewById(R.id.df_appeal_result_message)).getText();
        assertEquals(2, ((android.text.Spanned) shown).getSpans(0, shown.length(), android.text.style.ForegroundColorSpan.class).length);

        page.findViewById(R.id.df_appeal_result_close).performClick();
        assertTrue(page.isFinishing());
        assertTrue(page.closed);
    }
}
