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
import com.didi.security.diface.appeal.AppealLauncher;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.appeal.activity.AppealResultAct;
import com.didi.security.diface.bioassay.DetectHelper;
import com.didi.security.diface.bioassay.DiFaceDetectStrategy;
import com.didi.security.diface.bioassay.DiFaceGuideResponseResult;
import com.didi.security.diface.bioassay.LivenessHelper;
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

    private static com.didichuxing.alphaonesdk.databean.DiFaceResultBean frame(int flag, float score) {
        com.didichuxing.alphaonesdk.databean.DiFaceResultBean bean = new com.didichuxing.alphaonesdk.databean.DiFaceResultBean();
        bean.face_flag = flag;
        bean.quality_score = score;
        return bean;
    }

    @Test
    public void actionCaptureWaitsForASteadyFaceAsksEachActionAndEndsWithTheBestFrames() {
        OneSdkManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        DiFaceGuideResponseResult guide = new DiFaceGuideResponseResult();
        guide.alivePlan = com.didi.security.diface.utils.ConUtil.codeSuccess;
        guide.sharpness = new DiFaceGuideResponseResult.QualityItem();
        List<String> calls = new ArrayList<>();
        DetectHelper helper = new DetectHelper.Builder(new DiFaceDetectStrategy(null, guide, null))
                .setAlivePlan(guide.alivePlan).setActions(new int[]{1, 2, 3}).setActionCount(2)
                .setMirrorShortest(2).setQualityFrameCount(2).setFaceThreshold(0.5f).setMaxQualityPics(2)
                .setTimeLimit(20).setSharpness(guide.sharpness)
                .setListener(recorder(DetectHelper.IBioassayListener.class, calls)).build();
        byte[] image = new byte[8];
        helper.processResult(frame(-1, 0), image, 4, 2, null);
        helper.processResult(frame(5, 0.9f), image, 4, 2, null);
        helper.processResult(frame(6, 0.7f), image, 4, 2, null);
        helper.processResult(frame(0, 0.3f), image, 4, 2, null);
        helper.processResult(frame(0, 0.8f), image, 4, 2, null);
        assertEquals(java.util.Arrays.asList("onNoFace", "onQualityError", "onMaskProgress", "onMaskProgress"), calls);
        assertEquals(1, helper.getQualityErrorCounts()[5]);
        assertEquals(0, helper.getQualityErrorCounts()[6]);

        for (float score : new float[]{0.9f, 0.6f, 0.95f, 0.7f, 0.65f}) {
            helper.processResult(frame(0, score), image, 4, 2, null);
        }
        assertEquals(java.util.Arrays.asList("onNoFace", "onQualityError", "onMaskProgress", "onMaskProgress",
                "onMaskProgress", "onPromptReset", "onFaceReady", "onActionTip", "onActionProgress", "onActionProgress",
                "onActionTip", "onActionProgress", "onActionProgress", "onCaptureFinished"), calls);
        assertEquals(0.95, helper.getBestPicture().score, 0.001);
        assertEquals(0.7, helper.getBestPictures(2).get(1).score, 0.001);
        helper.processResult(frame(-1, 0), image, 4, 2, null);
        assertEquals("onCaptureFinished", calls.get(calls.size() - 1));
    }

    @Test
    public void aCaptureNotDoneInTheTimeLimitTimesOutAndTakesNoMoreFrames() {
        OneSdkManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        DiFaceGuideResponseResult guide = new DiFaceGuideResponseResult();
        guide.alivePlan = com.didi.security.diface.utils.ConUtil.codeProcessing;
        List<String> calls = new ArrayList<>();
        DetectHelper helper = new DetectHelper.Builder(new DiFaceDetectStrategy(null, guide, null))
                .setAlivePlan(guide.alivePlan).setQualityFrameCount(5).setTimeLimit(2)
                .setListener(recorder(DetectHelper.IBioassayListener.class, calls)).build();
        helper.processResult(frame(0, 0.9f), new byte[8], 4, 2, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("onTimeout", calls.get(calls.size() - 1));
        assertTrue(calls.contains("onCountdown"));
        int seen = calls.size();
        helper.processResult(frame(0, 0.9f), new byte[8], 4, 2, null);
        assertEquals(seen, calls.size());
    }

    @Test
    public void livenessTipsMoveToTheNextActionWhenItsStepStarts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.onesdk_face_detect_layout);
        LivenessHelper tips = new LivenessHelper(activity, null, activity.getWindow().getDecorView(), null);
        tips.setActionTypes(new int[]{1, 2});
        tips.updateProgress(1, 1);
        tips.updateProgress(2, 2);
        android.widget.ViewFlipper flipper = activity.findViewById(R.id.onesdk_face_action_container);
        assertEquals(0, flipper.getDisplayedChild());
        tips.updateProgress(3, 1);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(activity.getString(R.string.safety_face_open_mouth_s),
                ((android.widget.TextView) activity.findViewById(R.id.onesdk_face_title)).getText().toString());
        tips.reset();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void aCameraRequestAnsweredWithNoResultRefusesTheH5PageItsVideo() {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.didi.security.diface.h5face.H5FaceContainer.class)
                .putExtra(com.didi.security.diface.h5face.H5FaceContainer.EXTRA_URL, "https://face.example/h5");
        com.didi.security.diface.h5face.H5FaceContainer page =
                Robolectric.buildActivity(com.didi.security.diface.h5face.H5FaceContainer.class, intent).setup().get();
        com.didi.security.diface.h5face.WBH5FaceVerifySDK sdk = com.didi.security.diface.h5face.WBH5FaceVerifySDK.getInstance();
        List<Object> answers = new ArrayList<>();
        sdk.setFilePathCallback(answers::add);
        try {
            // the permission dialog was dismissed: no permissions, no results
            page.onRequestPermissionsResult(com.didi.security.diface.h5face.H5FaceContainer.REQUEST_CODE_OLD_MODE,
                    new String[0], new int[0]);
        } finally {
            sdk.setFilePathCallback(null);
        }
        assertEquals(java.util.Collections.singletonList(null), answers);
    }

    @Test
    public void onlyTheH5AppealOpensItsPage() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        assertFalse(AppealLauncher.appealStart(app, new AppealParam("face-1", 1)));
        assertTrue(AppealLauncher.appealStart(app, new AppealParam("face-1", 2, "https://appeal.example/face?id=1", 0)));
        android.content.Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("https://appeal.example/face?id=1", opened.getDataString());
    }
}
