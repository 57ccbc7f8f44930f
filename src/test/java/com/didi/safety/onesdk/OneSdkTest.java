package com.didi.safety.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.permission.GlobalPermissionActivity;
import com.didi.safety.onesdk.permission.OnePermissionDialog;
import com.didi.safety.onesdk.recorder2.CameraUtils;
import com.didi.safety.onesdk.ui.NormalDialog;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.JpgUtils;
import com.didi.safety.onesdk.util.ModelUtil;
import com.didi.safety.onesdk.util.ResourceUtil;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didi.safety.onesdk.util.ViewColorUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

/** The OneSDK's dialogs, theme colours and tracking as its pages use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneSdkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void notifyDialogButtonClosesThenRunsListenerAndDismissCallback() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final StringBuilder order = new StringBuilder();
        OneSdkFaceNotifyDialog dialog = new OneSdkFaceNotifyDialog(activity);
        dialog.setTitleText("Network error");
        dialog.setMessageText("Check the network and try again");
        dialog.setPositiveButton("Retry", () -> order.append("retry,"));
        dialog.setNegativeButton(null, null);
        dialog.setDismissCallback(() -> order.append("dismissed"));
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.negativeButton.getVisibility());

        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("retry,dismissed", order.toString());
    }

    @Test
    public void faceTimeoutDialogOffersRetryAndWithoutRetriesOnlyItsExit() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OneSdkManager.init(activity.getApplication());
        final StringBuilder clicked = new StringBuilder();
        new OneSdkDialog(activity).showTimeoutDialog(new android.text.SpannableString("Finish within 30 s"),
                "Retry", "Exit", () -> clicked.append("retry"), () -> clicked.append("exit"));
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.safety_onesdk_df_timeout_dialog_title),
                ((android.widget.TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Finish within 30 s", ((android.widget.TextView) shown.findViewById(R.id.dialog_msg)).getText().toString());
        shown.findViewById(R.id.btnPos).performClick();
        assertEquals("retry", clicked.toString());

        new OneSdkDialog(activity).showTimeoutDialog(new android.text.SpannableString("Finish within 30 s"),
                "I know", null, () -> clicked.append(",exit"), null);
        shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.btnNeg).getVisibility());
        shown.findViewById(R.id.btnPos).performClick();
        assertEquals("retry,exit", clicked.toString());
    }

    @Test
    public void normalDialogHandsTheConfirmButtonToItsListener() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final int[] clicked = new int[1];
        NormalDialog dialog = new NormalDialog();
        dialog.setTexts("Capture failed", "Hold the card steady", "I know", null);
        dialog.setOnButtonClickListener(v -> clicked[0] = v.getId());
        dialog.showDialog(activity, "detectPageSingleButtonDialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, dialog.getView().findViewById(R.id.cancel).getVisibility());
        dialog.getView().findViewById(R.id.confirm).performClick();
        assertEquals(R.id.confirm, clicked[0]);
    }

    @Test
    public void themeColoursFallBackToTheDefaultOrange() {
        assertEquals(0xFF00FF00, ViewColorUtils.parseColor("#00FF00", 0));
        assertEquals(ViewColorUtils.DEFAULT_THEME_COLOR, ViewColorUtils.parseColorOrDefault("not a colour"));
        assertEquals(ViewColorUtils.DEFAULT_THEME_COLOR, ViewColorUtils.parseColorOrDefault(null));
        GradientDrawable oval = ViewColorUtils.createOvalDrawableFromString("#123456");
        assertEquals(GradientDrawable.OVAL, oval.getShape());
    }

    @Test
    public void framesTurnUprightAndFrontFramesAreMirrored() {
        // A 4x2 NV21 frame: luma 0..7 row by row, then one V/U pair per 2x2 block (two blocks).
        byte[] frame = {0, 1, 2, 3, 4, 5, 6, 7, 20, 21, 30, 31};
        byte[] rotated = ImageUtils.rotate(frame, 4, 2);
        // Turned clockwise: 2 wide and 4 high, the bottom row becomes the left column.
        assertEquals("[4, 0, 5, 1, 6, 2, 7, 3, 20, 21, 30, 31]", Arrays.toString(rotated));
        byte[] mirrored = ImageUtils.rotateAndMirror(frame, 4, 2);
        assertEquals("[0, 4, 1, 5, 2, 6, 3, 7, 20, 21, 30, 31]", Arrays.toString(mirrored));
        // NV12 for the encoder: chroma pairs swapped.
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 21, 20, 31, 30]", Arrays.toString(ImageUtils.convertFrame(frame, 4, 2)));
    }

    @Test
    public void buryPointEventsCarryTheRunsBusinessFacts() {
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        param.oneId = "one-7";
        param.bizCode = 3;
        param.cardArray = Arrays.asList("ID_CARD");
        param.sessionId = "session-2";
        BuryPoint buryPoint = new BuryPoint(param);
        buryPoint.saveCameraInfo("{\"facing\":1}");

        Map<String, Object> params = buryPoint.buildParams();
        assertEquals("one-7", params.get("oneid"));
        assertEquals(3, params.get("biz_code"));
        assertEquals("[ID_CARD]", params.get("card_array"));
        assertEquals("{\"facing\":1}", params.get("camera_info"));
        assertEquals("session-2", params.get("session_id"));
        // Facts that are not set are left out.
        assertFalse(params.containsKey("trace_id"));
    }

    @Test
    public void capturedJpgCarriesItsInfoAndOtherFilesAreRefused() throws Exception {
        File jpg = tmp.newFile("capture.JPG");
        javax.imageio.ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        assertTrue(JpgUtils.saveInfoToJpg(jpg, "one-7"));
        assertEquals("{\"ki\":\"one-7\"}",
                new ExifInterface(jpg.getAbsolutePath()).getAttribute(ExifInterface.TAG_USER_COMMENT));
        assertFalse(JpgUtils.saveInfoToJpg(tmp.newFile("capture.png"), "one-7"));
    }

    @Test
    public void globalPermissionPageReportsOnceWhetherAllWereGranted() {
        final StringBuilder answers = new StringBuilder();
        GlobalPermissionActivity.start(RuntimeEnvironment.getApplication(), success -> answers.append(success).append(','));
        GlobalPermissionActivity page = Robolectric.buildActivity(GlobalPermissionActivity.class).setup().get();
        page.onRequestPermissionsResult(GlobalPermissionActivity.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(page.isFinishing());
        assertNull(GlobalPermissionActivity.callback);
        // A cancelled request (no answers) is a denial.
        GlobalPermissionActivity.start(RuntimeEnvironment.getApplication(), success -> answers.append(success));
        page = Robolectric.buildActivity(GlobalPermissionActivity.class).setup().get();
        page.onRequestPermissionsResult(GlobalPermissionActivity.REQUEST_CODE, new String[0], new int[0]);
        assertEquals("true,false", answers.toString());
    }

    @Test
    public void permissionDialogButtonClosesItAndRunsItsListener() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final StringBuilder clicked = new StringBuilder();
        OnePermissionDialog dialog = new OnePermissionDialog.Builder()
                .setTitle("Camera").setContent("Allow the camera in settings")
                .setPositiveButton("Settings", () -> clicked.append("settings"))
                .setNegativeButton("Cancel", () -> clicked.append("cancel"))
                .build();
        dialog.show(activity.getSupportFragmentManager(), "");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isCancelable());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", clicked.toString());
        assertNull(dialog.getDialog());
    }

    @Test
    public void voicePromptsAreLookedUpInTheBusinesssResourceFolder() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The app holds no raw prompt, so the downloaded file is the one to play.
        assertEquals(-1, ResourceUtil.getResourceId(BIZ_TYPE.TYPE_AUDIO, ResourceUtil.readAloudAudioName));
        assertTrue(ResourceUtil.getResourcePath(BIZ_TYPE.TYPE_AUDIO, ResourceUtil.readAloudAudioName)
                .endsWith("/AccessSecurityTempDir/access_security_onesdk/resource/type_audio/oneAudio_readAloud.mp3"));
    }

    @Test
    public void watermarkEngineMarksTheDecodedPictureAndNamesTheMark() throws Exception {
        File jpg = tmp.newFile("capture.jpg");
        javax.imageio.ImageIO.write(new BufferedImage(7, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        byte[] data = java.nio.file.Files.readAllBytes(jpg.toPath());
        final int[] size = new int[2];
        DarkMarkCallback.WaterMarkResult marked = MarkPicHelper.markPicture(RuntimeEnvironment.getApplication(), 1, data,
                (yuv, width, height, result, bufferSize) -> {
                    size[0] = width;
                    size[1] = height;
                    System.arraycopy("mark-7".getBytes(), 0, result, 0, 6);
                    return 1;
                });
        // NV21 wants even sides: the odd width is cut by one.
        assertEquals("6x4", size[0] + "x" + size[1]);
        assertEquals("mark-7", marked.markId);
        assertEquals(1, marked.status);
        // The marked pixels are encoded again in place of the given jpg.
        assertTrue(marked.data != data);
    }

    @Test
    public void camera2OpensTheCameraFacingTheWayTheCaptureAsks() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(manager).addCamera("0", back);
        shadowOf(manager).addCamera("1", front);
        CameraConfig config = new CameraConfig();
        config.setFacing(1);
        assertEquals("1", CameraUtils.getCameraId(manager, RuntimeEnvironment.getApplication(), config));
        config.setFacing(0);
        assertEquals("0", CameraUtils.getCameraId(manager, RuntimeEnvironment.getApplication(), config));
    }

    @Test
    public void aFailedFaceModelLoadClearsOnlyTheFaceModelFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        File dir = app.getDir("dfalpha_models", Context.MODE_PRIVATE);
        File attack = new File(dir, "sequerence-mobile-model-int8.all.bin");
        File carFace = new File(dir, "carface_detect_v2_fp16.all.bin");
        java.nio.file.Files.write(attack.toPath(), new byte[] {1});
        java.nio.file.Files.write(carFace.toPath(), new byte[] {1});
        assertTrue(ModelUtil.isFaceAttackModelLoaded());
        assertTrue(ModelUtil.buildModelInfoJson(app, 700013, "init").contains("carface_detect_v2_fp16.all.bin"));

        ModelUtil.clearStaleModel(app, BIZ_TYPE.TYPE_FACE);

        assertFalse(attack.exists());
        assertFalse(ModelUtil.isFaceAttackModelLoaded());
        assertTrue(carFace.exists());
    }

    @Test
    public void exitHandsTheResultToTheBusinessOnceAndReleasesTheDetectProcess() {
        Application app = RuntimeEnvironment.getApplication();
        OneSdkManager.init(app);
        OneSdkManager.setParam(new OneSdkParam.ParamBuilder().setBizCode(7).setBizType(BIZ_TYPE.TYPE_OCR)
                .setOneId("one-7").build());
        final StringBuilder results = new StringBuilder();
        OneSdkManager.setCallback(result -> results.append(result.code).append(',').append(result.oneId).append(';'));
        new DetectProcess(app, new DetectProcess.Config()) {
            @Override
            public BuryPoint getBuryPoint(int bizType) {
                return OneSdkManager.createBuryPoint();
            }

            @Override
            public void onAlgoReady(int bizType) {
            }

            @Override
            public void onError(OneSdkError error, JSONObject json) {
            }

            @Override
            public void doStartDetection() {
            }

            @Override
            public void doStartWithActivity(int bizType, FragmentActivity activity, boolean enableSystemDialog) {
            }
        };

        OneSdkManager.exitAndCallbackBiz(OneSdkError.USER_EXIT, null);
        OneSdkManager.exitAndCallbackBiz(OneSdkError.USER_EXIT, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("700001,one-7;", results.toString());
        assertNull(DetectProcess.currentInstance());
    }

    @Test
    public void cancellingARunningFlowHandsBusinessCancelToItsCaller() {
        Application app = RuntimeEnvironment.getApplication();
        OneSdkManager.init(app);
        OneSdkParam param = new OneSdkParam.ParamBuilder().setBizCode(7).setBizType(BIZ_TYPE.TYPE_FACE)
                .setOneId("one-7").build();
        OneSdkManager.setParam(param);
        final StringBuilder results = new StringBuilder();
        OneSdkManager.setCallback(result -> results.append(result.code).append(';'));
        OneSdkManager.setBusinessStrategy(new BusinessStrategy<Object, BaseInnerResult>(param) {
            public Object buildRequestParams() { return null; }
            public Class<BaseInnerResult> getResultClass() { return BaseInnerResult.class; }
            public GuideResponseResult parseGuideResponse(BaseInnerResult guideData) { return null; }
            public DetectStrategy createDetectStrategy() { return null; }
            public void prepareUploadBody(int index, IUploadRequestBodyCallback callback) { }
            public String getServiceUrl() { return null; }
            public String getAccessKey() { return null; }
        });
        assertTrue(OneSdkManager.isReady());

        // No capture page is open, so the flow exits at once.
        OneSdkManager.cancelBusiness(OneSdkError.BUSINESS_CANCEL, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("700022;", results.toString());
        assertFalse(OneSdkManager.isReady());
    }

    @Test
    public void shortScreenIsAtMostSixteenByNine() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        assertTrue(com.didi.safety.onesdk.util.DisplayUtils.k(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");
        assertFalse(com.didi.safety.onesdk.util.DisplayUtils.k(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aPageThatChecksTheVoiceRecordsItsClipWithSound() {
        PageParams page = new PageParams();
        page.card = new GuideResponseResult.Card();
        page.card.videoLength = 5;
        VideoConfig silent = new DetectPresenterImpl(null, page, null, null).createVideoConfigs()[0];
        VideoConfig voiced = new DetectPresenterImpl(null, page, null, null) {
            @Override
            public boolean needRecordAudio() {
                return true;
            }
        }.createVideoConfigs()[0];

        assertFalse(silent.audioEnabled);
        assertTrue(voiced.audioEnabled);
        assertEquals(5000, voiced.maxDurationMs);
    }
}
