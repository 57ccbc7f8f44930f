package com.didichuxing.diface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.diface.biz.bioassay.ShowCompareFailedDialog;
import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.biz.bioassay.self.DiFaceBioassayActivity;
import com.didichuxing.diface.biz.bioassay.self.DiFaceColorfulActivity;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.IGuideView;
import com.didichuxing.diface.biz.guide.M.GuideParam;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.guide.P.GuidePresenter;
import com.didichuxing.diface.biz.preguide.DFPreGuideAct;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.BitmapUtils;
import com.didichuxing.diface.utils.CompressUtils;
import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The classic face check's flow: pre-guide, guide, liveness pages, compare failure, photo size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyFaceClassicFlowTest {

    private final List<DiFaceResult> results = new ArrayList<>();

    @After
    public void endCheck() {
        DiFaceFacade.getInstance().finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_INVALID_PARAM));
    }

    /** A running check whose result lands in results. */
    private Application startCheck(String host) {
        Application app = RuntimeEnvironment.getApplication();
        AccessSecurity.init(app);
        DiFace.initialize(new DiFaceConfig.Builder().setContext(app).build());
        DiFaceParam param = new DiFaceParam();
        param.setSessionId("s9");
        param.setToken("t9");
        param.setHost(host);
        DiFace.startFaceRecognition(param, results::add);
        // the security SDK's collection (its model can't be had) is left untold: the classic pages end the check
        OneSdkManager.setCallback(null);
        return app;
    }

    private static GuideResult guide(int code, int alivePlan) {
        GuideResult guide = new GuideResult();
        guide.data = new GuideResult.Data();
        guide.data.code = code;
        guide.data.result = new GuideResult.Result();
        guide.data.result.alivePlan = alivePlan;
        return guide;
    }

    private static Intent preGuide(Context context, GuideResult guide) {
        return new Intent(context, DFPreGuideAct.class).putExtra(GuideHelper.GUIDE_RESULT_KEY, guide);
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void actionPlanUpdatesItsModelsThenOpensTheActionLivenessPage() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("face_new.bin"));
            out.write("model".getBytes(StandardCharsets.UTF_8));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            byte[] answer = exchange.getRequestURI().getPath().equals("/m.zip") ? zip.toByteArray()
                    : ("{\"apiCode\":200,\"data\":{\"code\":100000,\"result\":{\"newModelUrl\":\""
                    + host + "/m.zip\"}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            Application app = startCheck(host);
            Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

            Activity page = Robolectric.buildActivity(DFPreGuideAct.class, preGuide(app, guide(100000, 2))).setup().get();
            waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);

            Intent next = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(DiFaceBioassayActivity.class.getName(), next.getComponent().getClassName());
            File models = app.getDir("dfalpha_models", Context.MODE_PRIVATE);
            assertEquals("model", new String(Files.readAllBytes(new File(models, "face_new.bin").toPath()),
                    StandardCharsets.UTF_8));
            assertFalse(new File(models, "models_update.zip").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusedGuideTellsWhyAndEndsTheCheckWithItsCode() {
        startCheck(null);
        GuideResult guide = guide(100001, 3);
        guide.data.message = "too many tries";
        guide.data.result.highlightKeys = new String[]{"tries"};
        guide.data.result.offlineInfo = new GuideResult.Result.AppealInfo();
        Activity page = Robolectric.buildActivity(DFPreGuideAct.class,
                preGuide(RuntimeEnvironment.getApplication(), guide)).setup().get();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("too many tries", ((TextView) sheet.findViewById(R.id.dialog_msg)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.secondary_btn).getVisibility());
        sheet.findViewById(R.id.main_btn).performClick();

        assertTrue(page.isFinishing());
        assertEquals(DiFaceResult.ResultCode.FAILED_SERVER_ERROR, results.get(results.size() - 1).resultCode);
    }

    @Test
    public void guideOpensTheLivenessPageOfItsPlanAndBuildsItsRequest() throws Exception {
        Activity page = Robolectric.setupActivity(DiFaceBioassayActivity.class);
        GuideHelper helper = new GuideHelper(page);

        helper.navigateToLiveness((DiFaceBioassayActivity) page, guide(100000, 4));
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DiFaceColorfulActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra(GuideHelper.GUIDE_RESULT_KEY));
        helper.navigateToLiveness((DiFaceBioassayActivity) page, null);
        assertEquals(DiFaceFppBioassayActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        assertEquals("{}", helper.buildRequestJson(null, null));
        GuideParam guideParam = new GuideParam();
        guideParam.a3 = "A3";
        DiFaceParam faceParam = new DiFaceParam();
        faceParam.orderId = "o1";
        JSONObject request = new JSONObject(helper.buildRequestJson(guideParam, faceParam));
        assertEquals("A3", request.getString("a3"));
        assertEquals("o1", request.getString("orderId"));
        assertEquals(Build.MODEL, request.getString("wsg_model"));
    }

    @Test
    public void guidePresenterShowsTheAppealOfAnAppealedCheck() {
        List<String> shown = new ArrayList<>();
        IGuideView view = new IGuideView() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void showLoading() { shown.add("loading"); }
            public void showError(int code, String errorHint) { shown.add("error"); }
            public void showAppealDialog(String message, String offlineLink, String[] keys) {
                shown.add(message + "|" + offlineLink + "|" + keys[0]);
            }
            public void showUserName(String userName) { shown.add(userName); }
        };
        GuideResult guide = guide(100006, 0);
        guide.data.message = "appeal open";
        guide.data.result.highlightKeys = new String[]{"open"};
        guide.data.result.appealInfo = new GuideResult.Result.AppealInfo();
        guide.data.result.appealInfo.name = "Li";
        guide.data.result.appealInfo.offlineLink = "https://offline";

        new GuidePresenter(view).handleResult(guide);

        assertEquals(List.of("appeal open|https://offline|open", "Li"), shown);
    }

    @Test
    public void compareFailureEndsTheCheckWithTheServersCodeOrOffersTheAppeal() {
        startCheck(null);
        DiFaceBioassayActivity page = Robolectric.setupActivity(DiFaceBioassayActivity.class);
        AppealParam param = new AppealParam("s9", 2);

        ShowCompareFailedDialog.showCompareFailed(page, 100004, "busy", param, "compare");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.df_bi_failed_act_system_error_title),
                ((TextView) sheet.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.dialog_msg).getVisibility());
        sheet.findViewById(R.id.main_btn).performClick();
        assertTrue(page.isFinishing());
        DiFaceResult result = results.get(results.size() - 1);
        assertEquals(DiFaceResult.ResultCode.FAILED_SERVER_ERROR, result.resultCode);
        assertEquals(100004, result.getFaceResultCode());

        param.setAppealSessionId("a1");
        ShowCompareFailedDialog.showCompareFailed(page, 100001, "busy", param, "compare");
        sheet = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.df_face_notify_dialog_need_appeal_msg),
                ((TextView) sheet.findViewById(R.id.dialog_msg)).getText().toString());
        assertEquals(page.getString(R.string.df_goto_appeal),
                ((TextView) sheet.findViewById(R.id.main_btn)).getText().toString());
    }

    @Test
    public void fppPageEndsTheCheckWhenNoFrontCameraOpens() throws Exception {
        startCheck(null);
        Robolectric.buildActivity(DiFaceFppBioassayActivity.class).setup();
        waitFor(() -> !results.isEmpty());
        assertEquals(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE, results.get(0).resultCode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void livenessPhotoIsWrittenAsAJpegWithinTheSizeLimit() throws Exception {
        ILivenessCallback.PicWithScore pic = new ILivenessCallback.PicWithScore();
        pic.width = 64;
        pic.height = 48;
        pic.image = new byte[64 * 48 * 3 / 2];
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bio.jpg");

        CompressUtils.compressLivenessPic(file, pic);

        byte[] jpeg = Files.readAllBytes(file.toPath());
        assertTrue(jpeg.length > 2 && jpeg.length <= 500 * 1024);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureStillOverTheLimitAtTheLowestQualityIsReturnedAtThatQualityAndNotEmpty() {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }

        byte[] jpeg = BitmapUtils.compressImage(null, picture, 1);

        assertTrue(jpeg.length > 1024);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }
}
