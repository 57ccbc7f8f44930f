package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.module.onealarm.DiDISafetyDataGeneratorImpl;
import com.didi.alvilix.driver.base.module.onealarm.DriverSafetyGuardView;
import com.didi.alvilix.driver.base.module.safely.RecordStatusEvent;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.logic.DJLogicImpl;
import com.didi.alvilix.driver.module.safety.EmergencyManager;
import com.didichuxing.kongming.emergency.Emergency;
import com.didichuxing.kongming.emergency.ui.EmergencyActivity;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didichuxing.foundation.spi.ServiceLoader;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.didi.alvilix.reward.RewardCenterTestActivity;
import com.didi.alvilix.reward.model.MarketingInfo;
import com.didi.daijia.reward.utils.MarketingRenderHelper;
import com.didi.daijia.reward.widget.RewardCardView;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.google.gson.Gson;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.daijia.driver.camera.ImageViewItemAdapter;
import com.didi.daijia.driver.hummer.export.HMRewardCardView;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.register.HummerRegister$$alvilix;
import com.didi.hummer.render.style.HummerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/** The safety shield and one-key alarm hosts, and the home reward card. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverSafetyRewardTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /** The app's notification manager is kept once a process: it is put back after each test. */
    @Rule
    public final RestoredStatics notifications = new RestoredStatics(
            com.didi.alvilix.driver.notification.NotificationUtils.class, "notificationManager");

    @org.junit.After
    public void logOut() {
        // the driver and logic set here are static: later tests start without them
        DJDriverManager.clearDriver();
        LogicProxy.setLogic(null);
    }

    @Test
    public void safetySdkFindsTheDriversDataAndOpensTheAlarmInstructions() {
        Application app = RuntimeEnvironment.getApplication();
        LogicProxy.setLogic(new DJLogicImpl());
        DJDriverManager.saveDriver("{\"did\":7,\"cityId\":12,\"workState\":5}");
        SafetyDataGenerator generator = ServiceLoader.load(SafetyDataGenerator.class).get();
        assertTrue(generator instanceof DiDISafetyDataGeneratorImpl);
        assertEquals(12, generator.getCityID());
        assertEquals(261, generator.getCurrentBizId());
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            assertEquals("zh-CN", generator.getLang(app));
        } finally {
            Locale.setDefault(before);
        }

        generator.openURL(app, "https://other.example/page", "t", "module_one_alarm");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://static.example/one_alarm/index.html", opened.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void onDutyTheShakeAlarmListensAndItsDrillVibratesUntilReported() {
        Application app = RuntimeEnvironment.getApplication();
        LogicProxy.setLogic(new DJLogicImpl());
        DJDriverManager.saveDriver("{\"did\":7,\"cityId\":12,\"workState\":5}");
        app.getSharedPreferences("apollo_toggles", 0).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"shake_alarm_access\",\"allow\":1}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(app);
        com.didi.alvilix.driver.sound.SoundPoolManager.getInstance().init(app);
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));

        EmergencyManager manager = EmergencyManager.getInstance(app);
        assertEquals(1, shadowOf(sensors).getListeners().size());

        manager.triggerMockAlarm();
        Intent drill = shadowOf(app).getNextStartedActivity();
        assertEquals(EmergencyActivity.class.getName(), drill.getComponent().getClassName());
        assertTrue(drill.getBooleanExtra("MOCK_MODE", false));
        Emergency.onMockConfirmShown();
        android.os.Vibrator vibrator = (android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        Emergency.onMockInDanger();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void shieldViewShowsRecordingOnceTheMissingPermissionComesBack() throws Exception {
        LogicProxy.setLogic(new DJLogicImpl());
        DJDriverManager.saveDriver("{\"did\":7,\"cityId\":12,\"workState\":5}");
        com.didi.alvilix.driver.base.module.onealarm.DIDISafetyHelper.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DriverSafetyGuardView view = new DriverSafetyGuardView(activity);
        view.setRecordStatus(3);
        com.didi.alvilix.record.RecordManager.getInstance().changeRecordStatus(0);
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field status = DriverSafetyGuardView.class.getDeclaredField("recordStatus");
        status.setAccessible(true);
        assertEquals(1, status.getInt(view));
        // a plain 0 after that is not news
        com.didi.alvilix.record.RecordManager.getInstance().changeRecordStatus(0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, status.getInt(view));
    }

    @Test
    public void rewardPageShowsTheCountsAndACardsButtonOpensItsOffer() {
        final Object[] offered = new Object[1];
        NotifyCenter.addEventListener(null, "showBenefitCardDialog", params -> offered[0] = params[0]);
        RewardCenterTestActivity activity = Robolectric.buildActivity(RewardCenterTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View center = activity.findViewById(R.id.reward_center_view);
        assertEquals("待参与7·参与中8",
                ((TextView) center.findViewById(R.id.tv_header_right)).getText().toString());

        RewardCardView first = findCard(center);
        assertEquals("仅抽成3元", first.ruleText.getText().toString());
        assertEquals("立即购买", first.buttonText.getText().toString());
        first.buttonWrapper.performClick();
        assertEquals(first.marketingInfo, offered[0]);
        NotifyCenter.removeEventListener(null, "showBenefitCardDialog", null);
    }

    @Test
    public void cardCoreFollowsTypeSceneAndStatus() {
        Gson gson = new Gson();
        MarketingInfo dispatch = gson.fromJson("{\"marketingType\":2,\"marketingScene\":2005,\"status\":1,"
                + "\"acquisitionType\":2,\"acquisitionEndTime\":" + (System.currentTimeMillis() + 60000) + "}", MarketingInfo.class);
        MarketingRenderHelper.CoreData core = MarketingRenderHelper.buildCoreData(dispatch);
        assertEquals("立即领取", core.button.text);
        assertTrue(core.showCountdown);
        dispatch.setStatus(3);
        core = MarketingRenderHelper.buildCoreData(dispatch);
        assertEquals("查看热区", core.button.text);
        assertEquals(false, core.showCountdown);

        MarketingInfo team = gson.fromJson("{\"marketingType\":2,\"marketingScene\":2002,\"status\":3,"
                + "\"rankCampaignDetail\":{\"rank\":4,\"role\":2}}", MarketingInfo.class);
        core = MarketingRenderHelper.buildCoreData(team);
        assertEquals("队长·团队排名第{4}名", core.coreText);
        assertTrue(core.button.disabled);

        Spanned text = MarketingRenderHelper.buildHighlightText("封顶{20}元{", 1, 2, 1f, false);
        assertEquals("封顶20元{", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(2, 4, ForegroundColorSpan.class);
        assertEquals(2, spans[spans.length - 1].getForegroundColor());
    }

    @Test
    public void aCardAttachedBeforeItsDataComesStartsNoCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardCardView card = new RewardCardView(activity);
        activity.setContentView(card);
        ShadowLooper.idleMainLooper();
        assertTrue(card.isAttachedToWindow());
    }

    private static RewardCardView findCard(View view) {
        if (view instanceof RewardCardView) {
            return (RewardCardView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RewardCardView card = findCard(group.getChildAt(i));
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    @Test
    public void hummerRewardCardTakesItsHeightFromTheDataAndOpensTheRewardCenter() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        HummerContext context = new HummerContext(new HummerLayout(app), "reward");
        HummerRegister$$alvilix.a(context);
        context.invoke("HMRewardCardView", 21, "constructor");
        List<Object> pages = new ArrayList<>();
        context.invoke("HMRewardCardView", 21, "gotoWebPageCallBack", new LocalJSCallback(params -> pages.add(params[0])));
        HMRewardCardView card = (HMRewardCardView) context.getObjectPool().get(21);
        float density = app.getResources().getDisplayMetrics().density;

        context.invoke("HMRewardCardView", 21, "setData", "{\"pendingCount\":0}");
        assertEquals((int) (49 * density), card.getView().getLayoutParams().height);
        context.invoke("HMRewardCardView", 21, "setData", "{\"pendingCount\":1,\"homePageMarketingInfo\":"
                + "[{\"marketingType\":1,\"marketingScene\":1001,\"status\":1,\"rewardRuleDesc\":\"完成{3}单\"}]}");
        assertEquals((int) (158 * density), card.getView().getLayoutParams().height);

        card.getView().findViewById(R.id.header_container).performClick();
        assertTrue(String.valueOf(pages.get(0)).endsWith("/rewardCenter/index.html?dj_na_hide_nav=1&dj_na_immersion_bar=dark"));
    }

    @Test
    public void photoStripHandsTheDeletedPhotoAndItsPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] deleted = new Object[2];
        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new ImageViewItemAdapter(activity, Arrays.asList("/a.jpg", "/b.jpg"), (path, position) -> {
            deleted[0] = path;
            deleted[1] = position;
        }));
        activity.setContentView(strip);
        ShadowLooper.idleMainLooper();
        strip.getChildAt(1).findViewById(R.id.delete_view).performClick();
        assertEquals("/b.jpg", deleted[0]);
        assertEquals(1, deleted[1]);
    }

    @Test
    public void hummerLocalPushShowsTheNoticeThatBringsTheAppBack() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        HummerContext context = new HummerContext(new HummerLayout(app), "push");
        HummerRegister$$alvilix.a(context);
        com.didi.alvilix.driver.notification.NotificationUtils.notificationManager = null;
        context.invoke("LocalPush", 0, "scheduleNotify", "content", "Pick-up soon", "desc", null);
        android.app.Notification notice = shadowOf(com.didi.alvilix.driver.notification.NotificationUtils.getNotificationManager())
                .getNotification(100003);
        assertEquals("Pick-up soon", notice.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals(com.didi.alvilix.driver.ui.activity.DJBootActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void hummerGuideGoesThroughItsPicturesAndThenReportsTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        HummerContext context = new HummerContext(new HummerLayout(app), "guide");
        com.didi.hummer.register.HummerRegister$$base.a(context);
        context.invoke("GuideView", 31, "constructor");
        List<Object> finished = new ArrayList<>();
        context.invoke("GuideView", 31, "setGuideFinishListener", new LocalJSCallback(params -> finished.add(true)));
        context.invoke("GuideView", 31, "setImages", "[\"https://img.example/1.png\",\"https://img.example/2.png\"]");
        View picture = ((com.didi.hummer.component.view.View) context.getObjectPool().get(31)).getView().getChildAt(0);
        picture.performClick();
        assertTrue(finished.isEmpty());
        picture.performClick();
        assertEquals(1, finished.size());
        assertEquals(View.GONE, picture.getVisibility());
    }

    @Test
    public void hummerQrScannerOpensItsCameraViewOnAPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        HummerSDK.init(activity.getApplication());
        HummerContext context = new HummerContext(new HummerLayout(activity), "qr");
        com.didi.hummer.register.HummerRegister$$base.a(context);
        context.invoke("HMQRCodeScanerView", 41, "constructor");
        View scanner = ((com.didi.hummer.render.component.view.HMBase<?>) context.getObjectPool().get(41)).getView();
        assertTrue(scanner.findViewById(R.id.v_scanner_container) instanceof com.didi.zxing.barcodescanner.DecoratedBarcodeView);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.zxing_rl_surface_loading).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void hummerQrScannerLetsTheScreenSleepOnceItIsGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        HummerSDK.init(activity.getApplication());
        HummerContext context = new HummerContext(new HummerLayout(activity), "qr");
        com.didi.hummer.register.HummerRegister$$base.a(context);
        context.invoke("HMQRCodeScanerView", 41, "constructor");
        context.invoke("HMQRCodeScanerView", 41, "finalize");
        assertEquals(0, activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void qrDemoPageShowsTheGeneratedCode() throws Exception {
        com.didi.daijia.driver.ui.activity.QRCodeDemoActivity page =
                Robolectric.buildActivity(com.didi.daijia.driver.ui.activity.QRCodeDemoActivity.class).setup().get();
        for (int i = 0; i < 200 && page.qrCodeImage.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.qrCodeImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void mockLocationPageSwitchesMockingOnlyWithAPosition() {
        com.didi.daijia.driver.ui.activity.MockLocActivity page =
                Robolectric.buildActivity(com.didi.daijia.driver.ui.activity.MockLocActivity.class).setup().get();
        assertEquals("模拟已关闭", page.stateText.getText().toString());
        page.startButton.performClick();
        assertEquals(false, com.didi.alvilix.driver.base.utils.PrefGlobal.getBoolean(
                com.didi.daijia.driver.ui.activity.MockLocActivity.KEY_MOCK_STATE, false));
        page.latEdit.setText("39.9");
        page.lngEdit.setText("116.4");
        page.startButton.performClick();
        assertEquals("位置模拟已开始", page.stateText.getText().toString());
        assertTrue(com.didi.alvilix.driver.base.utils.PrefGlobal.getBoolean(
                com.didi.daijia.driver.ui.activity.MockLocActivity.KEY_MOCK_STATE, false));
    }

    @Test
    public void mapTestPageShowsTheMap() {
        com.didi.daijia.driver.ui.activity.MapTestActivity page =
                Robolectric.buildActivity(com.didi.daijia.driver.ui.activity.MapTestActivity.class).setup().get();
        assertTrue(page.mapView != null && page.aMap != null);
    }

    @Test
    public void demoPageOpensTheQrCodeDemo() {
        com.didi.daijia.driver.ui.activity.DemoActivity page =
                Robolectric.buildActivity(com.didi.daijia.driver.ui.activity.DemoActivity.class).setup().get();
        View button = findByText(page.getWindow().getDecorView(), "QR code");
        button.performClick();
        assertEquals(com.didi.daijia.driver.ui.activity.QRCodeDemoActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void burstCameraTakesUpToItsCountAndHandsThePhotosToScript() {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.alvilix.driver.base.utils.FileUtil.init(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HummerSDK.init(app);
        HummerContext context = new HummerContext(new HummerLayout(host), "camera");
        HummerRegister$$alvilix.a(context);
        context.invoke("DJBurstCamera", 51, "constructor");
        context.invoke("DJBurstCamera", 51, "storageConfig", 2, 80, 0);
        List<Object> taken = new ArrayList<>();
        context.invoke("DJBurstCamera", 51, "show", "{}", new LocalJSCallback(params -> taken.add(params[1])),
                new LocalJSCallback(params -> taken.add("cancel")));
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(2, open.getIntExtra("max_pic_count", 0));

        com.didi.alvilix.driver.ui.activity.CustomCameraActivity page =
                Robolectric.buildActivity(com.didi.alvilix.driver.ui.activity.CustomCameraActivity.class, open).setup().get();
        page.takePhoto();
        page.takePhoto();
        page.takePhoto();
        assertEquals(2, page.photos.size());
        page.finishWithPhotos();
        shadowOf(host).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(page.photos, taken.get(0));
    }

    @Test
    public void dashCameraSignsInOnceItsAckArrivesInPieces() {
        android.bluetooth.BluetoothDevice device = ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice("00:11:22:33:44:55");
        com.didi.bike.bluetooth.easyble.EasyBle.init(RuntimeEnvironment.getApplication());
        com.didi.daijia.ble.device.cam.Camera camera = new com.didi.daijia.ble.device.cam.Camera(device, null);
        List<Object> ends = new ArrayList<>();
        new com.didi.daijia.ble.device.cam.task.AuthTask(camera, "1234").execute((task, response) -> ends.add(response.code));

        android.bluetooth.BluetoothGattService service = new android.bluetooth.BluetoothGattService(
                com.didi.daijia.ble.device.cam.CamBleConfig.SERVICE_UUID, android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY);
        android.bluetooth.BluetoothGattCharacteristic notify = new android.bluetooth.BluetoothGattCharacteristic(
                com.didi.daijia.ble.device.cam.CamBleConfig.NOTIFY_UUID, 0, 0);
        service.addCharacteristic(notify);
        byte[] ack = com.didi.daijia.ble.model.Packet.createWithAck(0x00, true).toByteArray();
        for (com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback callback : camera.getConnector().callbacks) {
            callback.onCharacteristicChanged(null, notify, java.util.Arrays.copyOfRange(ack, 0, 3));
        }
        assertTrue(ends.isEmpty());
        for (com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback callback : camera.getConnector().callbacks) {
            callback.onCharacteristicChanged(null, notify, java.util.Arrays.copyOfRange(ack, 3, ack.length));
        }
        assertEquals(Arrays.asList(0), ends);
    }

    @Test
    public void dashCameraSignsInWhenItsAckFollowsAnotherPacketInOneNotification() {
        android.bluetooth.BluetoothDevice device = ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice("00:11:22:33:44:56");
        com.didi.bike.bluetooth.easyble.EasyBle.init(RuntimeEnvironment.getApplication());
        com.didi.daijia.ble.device.cam.Camera camera = new com.didi.daijia.ble.device.cam.Camera(device, null);
        List<Object> ends = new ArrayList<>();
        new com.didi.daijia.ble.device.cam.task.AuthTask(camera, "1234").execute((task, response) -> ends.add(response.code));

        android.bluetooth.BluetoothGattService service = new android.bluetooth.BluetoothGattService(
                com.didi.daijia.ble.device.cam.CamBleConfig.SERVICE_UUID, android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY);
        android.bluetooth.BluetoothGattCharacteristic notify = new android.bluetooth.BluetoothGattCharacteristic(
                com.didi.daijia.ble.device.cam.CamBleConfig.NOTIFY_UUID, 0, 0);
        service.addCharacteristic(notify);
        // a status packet and the sign-in ack arrive in one notification
        byte[] first = com.didi.daijia.ble.model.Packet.create(0x03, (byte) 0x02, (byte) 0x01, new Byte[]{0x31}).toByteArray();
        byte[] ack = com.didi.daijia.ble.model.Packet.createWithAck(0x00, true).toByteArray();
        byte[] both = Arrays.copyOf(first, first.length + ack.length);
        System.arraycopy(ack, 0, both, first.length, ack.length);
        for (com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback callback : camera.getConnector().callbacks) {
            callback.onCharacteristicChanged(null, notify, both);
        }
        assertEquals(Arrays.asList(0), ends);
    }

    @Test
    public void webPageWhoseLinkEndsInAHashOpensAndTakesAPhotoPickWithoutAnIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "https://page.example/p#");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue(page.url.endsWith("#"));
        page.onActivityResult(2, android.app.Activity.RESULT_OK, null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void dashCameraWithNoBoundDeviceSaysSo() {
        List<Integer> statuses = new ArrayList<>();
        com.didi.daijia.camera.CamManager.getInstance().setup(null, new com.didi.daijia.camera.CamParam(), statuses::add);
        com.didi.daijia.camera.CamManager.getInstance().connect(com.didi.daijia.camera.CamConstant.ConnectType.TYPE_INITIAL);
        assertEquals(Arrays.asList(com.didi.daijia.camera.CamConstant.ErrorCode.NO_DEVICE_BOUND), statuses);
    }
}
