package com.didi.sdk.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didi.sdk.safety.view.SafetyCheckButton;
import com.didi.sdk.safety.view.SafetyDContacterView;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreSafetyTest {

    private static EmergencyContacter contacter(String name, String phone) {
        EmergencyContacter contacter = new EmergencyContacter();
        contacter.name = name;
        contacter.phone = phone;
        return contacter;
    }

    /** A contact is added once per phone number; one without a phone is refused. */
    @Test
    public void emergencyContactIsAddedOncePerPhone() {
        AutoShareTravelManager manager = AutoShareTravelManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getAutoShareState().mDefaultContacter.clear();
        assertEquals(AutoShareTravelManager.ADDSTATE.SUCESS, manager.add(contacter("Li", "13800000000")));
        assertEquals(AutoShareTravelManager.ADDSTATE.EXIST_CONTACTER, manager.add(contacter("Wang", "13800000000")));
        assertEquals(AutoShareTravelManager.ADDSTATE.INVAILD_CONTACTER, manager.add(contacter("Zhao", "")));
        assertEquals(1, manager.getAutoShareState().mDefaultContacter.size());
    }

    /** Each contact gets a row with its name and phone, checked when it is shared automatically; a click asks for the other state. */
    @Test
    public void contactListShowsARowPerContactWithItsCheck() {
        SafetyDContacterView view = new SafetyDContacterView(RuntimeEnvironment.getApplication(), null);
        EmergencyContacter auto = contacter("Li", "13800000000");
        auto.isAuto = true;
        view.setUpView(Arrays.asList(auto, contacter("Wang", "13900000000")), false);
        assertEquals(2, view.getChildCount());
        SafetyCheckButton first = (SafetyCheckButton) view.getChildAt(0);
        assertEquals("13800000000", ((TextView) first.findViewById(sdk.didi.com.safety.R.id.check_button_phone)).getText().toString());
        assertTrue(first.isChecked());
        assertFalse(((SafetyCheckButton) view.getChildAt(1)).isChecked());
        boolean[] asked = new boolean[1];
        view.setOnItemClickListener((button, contacter, checked) -> asked[0] = checked);
        view.getChildAt(1).performClick();
        assertTrue(asked[0]);
    }

    /** The safety shield's label, once laid out, takes its text in the colour of the state (red for danger); a blank label doesn't open. */
    @Test
    public void shieldLabelShowsTheStateText() throws Exception {
        com.didi.sdk.safetyguard.ui.view.ExpandLeftView label =
                new com.didi.sdk.safetyguard.ui.view.ExpandLeftView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && label.getChildCount() == 0; i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        label.setText("Recording", "red");
        TextView text = label.findViewById(com.didi.sdk.safetyguard.R.id.sg_oc_safety_guard_lf_text);
        assertEquals("Recording", text.getText().toString());
        assertEquals(0xFFF04A4A, text.getCurrentTextColor());
        label.setText("", "yellow");
        assertTrue(label.isBlank());
        label.setVisibility(android.view.View.GONE);
        label.expand();
        assertFalse(label.isExpand());
    }

    /** Text given to the shield's label before its layout is in shows once the layout comes, and the label can open. */
    @Test
    public void shieldLabelKeepsTextGivenBeforeItsLayoutIsIn() throws Exception {
        com.didi.sdk.safetyguard.ui.view.ExpandLeftView label =
                new com.didi.sdk.safetyguard.ui.view.ExpandLeftView(RuntimeEnvironment.getApplication());
        label.setText("Recording", "yellow");
        for (int i = 0; i < 100 && label.getChildCount() == 0; i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        TextView text = label.findViewById(com.didi.sdk.safetyguard.R.id.sg_oc_safety_guard_lf_text);
        assertEquals("Recording", text.getText().toString());
        assertFalse(label.isBlank());
        label.setVisibility(android.view.View.GONE);
        label.expand();
        assertTrue(label.isExpand());
    }

    /**
     * The contact picker opens the phone's contacts; opened by the trip sharing page to replace a
     * contact, it drops that contact and hands the pick back. Opened plainly, a pick that can't be
     * read adds nothing and says so.
     */
    @Test
    public void contactPickerReplacesTheContactItWasOpenedFor() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AutoShareTravelManager manager = AutoShareTravelManager.getInstance(app);
        manager.getAutoShareState().mDefaultContacter.clear();
        EmergencyContacter old = contacter("Li", "13800000000");
        manager.add(old);
        android.content.Intent open = new android.content.Intent(app,
                com.didi.sdk.safety.contacter.EmergencyContacterAddActivity.class).putExtra("contact", old);
        org.robolectric.android.controller.ActivityController<com.didi.sdk.safety.contacter.EmergencyContacterAddActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.didi.sdk.safety.contacter.EmergencyContacterAddActivity.class, open);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(controller.get());
        shadow.setCallingActivity(new android.content.ComponentName(app, "caller"));
        controller.create();
        android.content.Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        android.net.Uri picked = android.net.Uri.parse("content://com.android.contacts/contacts/7");
        shadow.receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
        assertTrue(manager.getAutoShareState().mDefaultContacter.isEmpty());
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(picked, shadow.getResultIntent().getData());
        assertTrue(controller.get().isFinishing());

        org.robolectric.android.controller.ActivityController<com.didi.sdk.safety.contacter.EmergencyContacterAddActivity> plain =
                org.robolectric.Robolectric.buildActivity(com.didi.sdk.safety.contacter.EmergencyContacterAddActivity.class).create();
        org.robolectric.shadows.ShadowActivity plainShadow = org.robolectric.Shadows.shadowOf(plain.get());
        plainShadow.receiveResult(plainShadow.getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
        assertEquals(app.getString(sdk.didi.com.safety.R.string.contacter_add_faild),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(manager.getAutoShareState().mDefaultContacter.isEmpty());
    }

    /**
     * The safety dialog shows its title, a bulleted line per content and a button per action under
     * a divider; a tap closes it and tells that button's listener.
     */
    @Test
    public void safetyDialogShowsItsLinesAndButtons() {
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric
                .buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        boolean[] tapped = new boolean[1];
        com.didi.sdk.safety.view.SafetyDialog dialog = new com.didi.sdk.safety.view.SafetyDialog.Builder(host)
                .setTitle("Alarm").addContent("one").addContent("two")
                .addButton("Call", true, (fragment, view) -> tapped[0] = true)
                .addButton("Later", null).build();
        dialog.show(host.getSupportFragmentManager(), "safety");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View root = dialog.getView();
        assertEquals("Alarm", ((TextView) root.findViewById(sdk.didi.com.safety.R.id.tv_dialog_title)).getText().toString());
        android.widget.LinearLayout lines = root.findViewById(sdk.didi.com.safety.R.id.dialog_content_container);
        assertEquals("\u2022\tone", ((TextView) lines.getChildAt(0)).getText().toString());
        android.widget.LinearLayout buttons = root.findViewById(sdk.didi.com.safety.R.id.dialog_button_container);
        assertEquals(4, buttons.getChildCount());
        buttons.getChildAt(1).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(tapped[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * The self-service police form asks for consent with the braced words highlighted and no
     * braces left; agreeing closes it and goes on through the listener.
     */
    @Test
    public void policeFormConsentGoesOnOnlyWhenAgreed() {
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric
                .buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.didi.sdk.safety.onealarm.SelfServicePoliceConfirmDialog dialog =
                new com.didi.sdk.safety.onealarm.SelfServicePoliceConfirmDialog();
        boolean[] agreed = new boolean[1];
        dialog.setAgreeListener(view -> agreed[0] = true);
        dialog.show(host.getSupportFragmentManager(), "police");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View root = dialog.getView();
        CharSequence content = ((TextView) root.findViewById(sdk.didi.com.safety.R.id.self_dialog_content)).getText();
        assertFalse(content.toString().contains("{"));
        assertEquals(1, ((android.text.Spanned) content).getSpans(0, content.length(),
                android.text.style.ForegroundColorSpan.class).length);
        root.findViewById(sdk.didi.com.safety.R.id.self_service_agree_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(agreed[0]);
        assertFalse(dialog.isAdded());
    }

    /** The SMS choices are listed a row each; a tap closes the list and hands the row's index back. */
    @Test
    public void smsOptionTapHandsBackItsIndexAndCloses() {
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric
                .buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.didi.sdk.safety.onealarm.SmsOption police = new com.didi.sdk.safety.onealarm.SmsOption();
        police.buttonText = "To 12110";
        com.didi.sdk.safety.onealarm.SmsOption family = new com.didi.sdk.safety.onealarm.SmsOption();
        family.buttonText = "To my contacts";
        com.didi.sdk.safety.onealarm.SmsOptionDialog dialog = new com.didi.sdk.safety.onealarm.SmsOptionDialog();
        dialog.setData(new com.didi.sdk.safety.onealarm.SmsOption[]{police, family});
        int[] chosen = {-1};
        dialog.setCallBack(index -> {
            chosen[0] = index;
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), "sms");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView list = dialog.getView().findViewById(sdk.didi.com.safety.R.id.sms_option_list);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        android.view.View second = list.getChildAt(1);
        assertEquals("To my contacts", ((TextView) second.findViewById(sdk.didi.com.safety.R.id.sms_option_item_text)).getText().toString());
        second.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, chosen[0]);
        assertFalse(dialog.isAdded());
    }

    /**
     * Back on the alarm page without having called, the alarm is cancelled after the cancel delay
     * where the cancel toggle allows it.
     */
    @Test
    public void alarmWithoutACallIsCancelledAfterTheDelayWhenAllowed() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", android.content.Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"safety_alarm_cancel_emg\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{}}}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        com.didi.sdk.safety.onealarm.SafetyOneAlarmReporter reporter =
                new com.didi.sdk.safety.onealarm.SafetyOneAlarmReporter(context);
        String[] cancelled = new String[2];
        reporter.setCallback(new com.didi.sdk.safety.onealarm.SafetyOneAlarmReporter.Callback() {
            @Override
            public void onUpgradePriority(String emgId, int duration) {
            }

            @Override
            public void onCancel(String emergencyId, int reason) {
                cancelled[0] = emergencyId;
                cancelled[1] = String.valueOf(reason);
            }
        });
        reporter.prepare();
        reporter.setEmergencyId("emg-1");
        reporter.reportStatus(com.didi.sdk.safety.onealarm.SafetyOneAlarmReporter.Status.STATUS_PRECALL);
        reporter.leave();
        reporter.resume();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, cancelled[0]);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("emg-1", cancelled[0]);
        assertEquals("1", cancelled[1]);
        reporter.release();
    }

    /**
     * The alarm's emergency info: its contacts are the emergency contacts; the place counts only
     * when whole; "null" from the server counts as no driver; SMS needs a text and a number.
     */
    @Test
    public void emergencyInfoCountsOnlyAWholePlaceAndSmsWithTextAndNumber() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.didi.sdk.safety.onealarm.SafetyOneAlarmEmgInfoResponse response = gson.fromJson("{\"errno\":0,\"result\":{"
                + "\"contacters\":[{\"name\":\"Li\",\"phone\":\"13800000000\"}],\"driverInfo\":\"null\","
                + "\"addrInfo\":\"North gate\",\"alarmSms\":\"Help\",\"alarmPhoneList\":[],"
                + "\"addressInfo\":{\"address\":\"North gate\",\"city\":\"Beijing\",\"province\":\"Beijing\",\"latitude\":\"39.9\"}}}",
                com.didi.sdk.safety.onealarm.SafetyOneAlarmEmgInfoResponse.class);
        com.didi.sdk.safety.onealarm.SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult data = response.result;
        assertEquals("13800000000", data.contactPeoples[0].phone);
        assertFalse(data.isAddressInfoOK());
        data.addressInfo.longitude = "116.4";
        assertTrue(data.isAddressInfoOK());
        assertFalse(data.isDriverAvailble());
        assertTrue(data.isAvailble());
        assertFalse(data.isSmsSupport());
        data.alarmPhoneList = new String[]{"12110"};
        assertTrue(data.isSmsSupport());
    }

    /**
     * The one-key alarm page loads the trip of the logged-in user and, on a tap of the call button,
     * reports the alarm and dials the police number it has (the Guangdong platform's in place of
     * 110); the accepted alarm reaches the business layer.
     */
    @Test
    public void alarmPageShowsTheTripAndCallsThePoliceNumber() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = (exchange.getRequestURI().getPath().equals("/info")
                    ? "{\"errno\":0,\"result\":{\"driverInfo\":\"A12345 white\",\"addrInfo\":\"North gate\","
                    + "\"soundRecord\":true,\"contacters\":[{\"name\":\"Li\",\"phone\":\"13800000000\"}]}}"
                    : "{\"errno\":0,\"result\":{\"emergencyId\":\"emg-9\",\"oid\":\"o1\",\"alarmPageId\":0}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        com.didi.sdk.safety.config.SafetyConfig config = com.didi.sdk.safety.config.SafetyConfig.getInstance();
        com.didi.sdk.safety.onealarm.SafetyOneAlarmCallResponse[] accepted = new com.didi.sdk.safety.onealarm.SafetyOneAlarmCallResponse[1];
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            config.getRequestConfig().getAlarmInfoUrl = base + "/info";
            config.getRequestConfig().callAlarmUrl = base + "/call";
            config.setAlarmAction(new com.didi.sdk.safety.config.SafetyConfig.OnAlarmAction() {
                public void onCreate() { }
                public void onStart() { }
                public void onPause() { }
                public void onResume() { }
                public void onStop() { }
                public void onDestroy() { }
                public void onNext(com.didi.sdk.safety.onealarm.SafetyOneAlarmCallResponse response) { accepted[0] = response; }
            });
            com.didi.unifylogin.api.OneLoginFacade.getStore().setAndSaveToken("tk");
            com.didi.unifylogin.api.OneLoginFacade.getStore().setAndSaveUid(7L);
            com.didi.sdk.safety.manager.SafetyManager.getInstance().initSafety(app, false);
            java.lang.reflect.Field lastClick = com.didi.sdk.safety.util.Util.class.getDeclaredField("sLastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);

            android.app.Activity page = org.robolectric.Robolectric.buildActivity(
                    com.didi.sdk.safety.onealarm.SafetyOneAlarmActivity.class,
                    new android.content.Intent().putExtra("token", "tk").putExtra("product", 256)).setup().get();
            TextView car = page.findViewById(sdk.didi.com.safety.R.id.tv_car_info);
            for (int i = 0; i < 200 && car.getText().length() == 0; i++) {
                Thread.sleep(20);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
            assertEquals("A12345 white", car.getText().toString());
            assertEquals("North gate", ((TextView) page.findViewById(sdk.didi.com.safety.R.id.tv_location_info)).getText().toString());
            assertEquals(app.getString(sdk.didi.com.safety.R.string.alarm_driver_content),
                    ((TextView) page.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_record)).getText().toString());
            assertEquals(android.view.View.GONE, page.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_add_contact).getVisibility());

            com.didi.sdk.safety.onealarm.SMCModeConfig.getInstance().pa110("");
            com.didi.sdk.safety.onealarm.SMCModeConfig.getInstance().pa110("12110");
            page.findViewById(sdk.didi.com.safety.R.id.ll_alarm_call).performClick();
            android.content.Intent dial = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:12110", dial.getDataString());
            for (int i = 0; i < 200 && accepted[0] == null; i++) {
                Thread.sleep(20);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
            assertEquals("emg-9", accepted[0].result.emergencyId);
            String call = asked.get(asked.size() - 1);
            assertTrue(call, call.startsWith("/call?") && call.contains("caller=alarm") && call.contains("callTo=12110"));
            assertEquals(app.getString(sdk.didi.com.safety.R.string.ll_alarm_todo_title_done),
                    ((TextView) page.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_title)).getText().toString());
        } finally {
            server.stop(0);
            config.setAlarmAction(null);
            config.setRequestConfig(new com.didi.sdk.safety.config.SafetyConfig.RequestConfig());
            com.didi.unifylogin.api.OneLoginFacade.getStore().loginOutClean();
        }
    }

    /**
     * The Guangdong police number is asked for only in the Guangdong mode, and a request that fails
     * its checks is told once, not again at its timeout; an alarm answer reaches the business layer
     * only for the page it was made on.
     */
    @Test
    public void policeNumberIsRefusedOutsideGuangdongAndOnFailedChecks() {
        com.privinex.dg.gdlibrary.manager.PaHelper helper = com.privinex.dg.gdlibrary.manager.PaHelper.getInstance();
        int[] failed = new int[1];
        String[] phone = new String[1];
        com.privinex.dg.gdlibrary.manager.PaHelper.PaCallBack callBack = new com.privinex.dg.gdlibrary.manager.PaHelper.PaCallBack() {
            public void onSuccess(String policePhone) { phone[0] = policePhone; }
            public void onFailed() { failed[0]++; }
        };
        try {
            helper.setConfigCallBack(() -> false);
            helper.requestPolicePhone(RuntimeEnvironment.getApplication(), new com.privinex.dg.gdlibrary.manager.Parameter(), callBack);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertEquals(1, failed[0]);
            helper.setConfigCallBack(() -> true);
            com.privinex.dg.gdlibrary.manager.Parameter noPhone = new com.privinex.dg.gdlibrary.manager.Parameter();
            noPhone.setTimeout(5);
            helper.requestPolicePhone(RuntimeEnvironment.getApplication(), noPhone, callBack);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(2, failed[0]);
            assertEquals(null, phone[0]);
        } finally {
            helper.setConfigCallBack(null);
        }
        com.didi.sdk.safety.onealarm.SafetyOneAlarmCallResponse answer = new com.google.gson.Gson().fromJson(
                "{\"result\":{\"alarmPageId\":1}}", com.didi.sdk.safety.onealarm.SafetyOneAlarmCallResponse.class);
        assertTrue(answer.isModeMatch(false, true));
        assertFalse(answer.isModeMatch(false, false));
        assertFalse(answer.isModeMatch(true, true));
    }

    /** A saved auto-share state reads back with its contacts. */
    @Test
    public void savedAutoShareStateReadsBackItsContacts() {
        com.didi.sdk.safety.share.AutoShareTravelState state = new com.didi.sdk.safety.share.AutoShareTravelState();
        state.mShareTimeStart = "21:00";
        state.mShareTimeEnd = "07:00";
        state.mDefaultContacter.add(contacter("Li", "13800000000"));
        com.didi.sdk.safety.share.AutoShareTravelState read =
                com.didi.sdk.safety.share.AutoShareTravelState.fromJsonString(state.toJsonString());
        assertEquals("21:00", read.mShareTimeStart);
        assertEquals(Arrays.asList(contacter("Li", "13800000000")), read.mDefaultContacter);
    }

    /** Braced text loses its braces and is coloured where it stood, a "$" in it included. */
    @Test
    public void bracedTextIsColouredWhereItStands() {
        android.text.SpannableStringBuilder text = com.didi.sdk.safety.util.Util.markTextOrange("$5 or {$5}");
        assertEquals("$5 or $5", text.toString());
        Object[] spans = text.getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(6, text.getSpanStart(spans[0]));
    }
}
