package com.didi.sdk.keyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.keyreport.media.galleryimage.ImageHelper;
import com.didi.sdk.keyreport.pb.ExtendEvent;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailViewParams;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig;
import com.didi.sdk.keyreport.userexp.widget.ExpQuickUpdateView;
import com.didi.sdk.keyreport.userexp.widget.FlowLayout;
import com.google.gson.Gson;
import org.robolectric.shadows.ShadowToast;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupDialog;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didi.sdk.keyreport.verification.MapVerifyDialog;
import org.robolectric.shadows.ShadowDialog;
import java.time.Duration;
import java.util.List;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.media.screenshot.ScreenShotService;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didi.sdk.keyreport.unity.ReportItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicReference;

/** The one-key report: its configuration and the parameters of its requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreKeyReportTest {

    /** Receivers a test put on the app-wide broadcast manager: taken off after it. */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    private BroadcastReceiver kept(BroadcastReceiver receiver) {
        receivers.add(receiver);
        return receiver;
    }

    @After
    public void unregisterReceivers() {
        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        }
    }

    @Test
    public void screenshotIsSavedAndWithoutAMapNothingIsMerged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setText("report");
        activity.setContentView(text);
        activity.getWindow().getDecorView().measure(
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        activity.getWindow().getDecorView().layout(0, 0, 200, 100);
        AtomicReference<Uri> answer = new AtomicReference<>(Uri.EMPTY);

        new ScreenShotService(activity).takeScreenshot(answer::set);

        File dir = CommonUtil.getMediaDir(activity, "screenshot");
        assertTrue(new File(dir, ".nomedia").exists());
        File[] shots = dir.listFiles((d, name) -> name.endsWith(".png"));
        assertEquals(1, shots.length);
        assertEquals(Uri.fromFile(shots[0]), answer.get());
    }

    @Test
    public void liveViewGalleryPagesThePickupPictures() {
        LiveViewParams params = new LiveViewParams();
        params.mPhotoUrls = Arrays.asList("https://pic.example/1.jpg", "https://pic.example/2.jpg");
        params.mStartPointName = "North gate";
        params.mRemindMsg = "Wait at the gate";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewGalleryActivity.class)
                .putExtra("LiveViewParams", params);
        Activity gallery = Robolectric.buildActivity(LiveViewGalleryActivity.class, intent).setup().get();

        assertEquals("North gate", ((TextView) gallery.findViewById(R.id.live_view_title)).getText().toString());
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.live_view_index)).getText().toString());
        TextView report = gallery.findViewById(R.id.live_view_report);
        assertTrue(report.isEnabled());
        assertEquals(gallery.getString(R.string.report_live_view_report), report.getText().toString());

        Activity empty = Robolectric.buildActivity(LiveViewGalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveViewGalleryActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    private static FixInfo passenger() {
        return new FixInfo(new FixInfo.Builder().usertype("2").productid("261").userid("7").appver("6.0"));
    }

    private static RealTimeInfo noOrder() {
        return (RealTimeInfo) Proxy.newProxyInstance(RealTimeInfo.class.getClassLoader(),
                new Class<?>[]{RealTimeInfo.class}, (proxy, method, args) -> null);
    }

    @Test
    public void reportDialogListsTheTypesAndATapOpensTheDetailPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(kept(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }), new IntentFilter(Constant.ONE_KEY_REPORT_CLICK_ACTION));
        ReportEntry entry = new ReportEntry(activity, passenger(), noOrder());

        entry.showReportDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(entry.isReportDialogOpen());
        BottomPopupDialog dialog = (BottomPopupDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("50000", "51000", "19000"),
                new ArrayList<>(dialog.mBottomPopupView.getItemViewMap().keySet()));
        dialog.mBottomPopupView.getItemViewMap().get("50000").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, told.size());
        ReportItem chosen = (ReportItem) told.get(0).getSerializableExtra(Constant.ONE_KEY_REPORT_ITEM_DATA);
        assertEquals("50000", chosen.showInfo.report_type);
        assertFalse(entry.isReportDialogOpen());
    }

    @Test
    public void detailPageForAWrongPlaceCarriesThePlaceAndHandsBackTheDescription() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReportEntry.ExtraPoiParams place = new ReportEntry.ExtraPoiParams();
        place.displayname = "West gate";
        place.poiid = "p1";
        new ReportEntry(activity, passenger(), noOrder()).showReportDetail(ReportEntry.DetailPageType.TYPE_REPORT_ERROR, place);
        Intent open = shadowOf(activity).getNextStartedActivity();
        ReportItem item = (ReportItem) open.getSerializableExtra(Constant.MORE_INFO_ITEM_KEY);
        assertEquals("51000", item.showInfo.report_type);
        assertEquals("p1", item.mapParameter.poiid);

        List<Intent> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(kept(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }), new IntentFilter(Constant.POPUP_MORE_INFO_FINISH_BROADCAST));
        MoreInfoActivity page = Robolectric.buildActivity(MoreInfoActivity.class, open).setup().get();
        TextView send = page.findViewById(android.R.id.button1);
        assertFalse(send.isEnabled());
        ((EditText) page.findViewById(android.R.id.edit)).setText("the gate is closed");
        assertTrue(send.isEnabled());
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertFalse(answers.get(0).getBooleanExtra(Constant.MORE_INFO_ABANDON_KEY, true));
        ReportItem sent = (ReportItem) answers.get(0).getSerializableExtra(Constant.MORE_INFO_ITEM_KEY);
        assertEquals("the gate is closed", sent.extraInfo.mDescription);
        assertTrue(page.isFinishing());
    }

    @Test
    public void verificationQuestionAnswersWithTheButtonsValueAndForceCloseEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReportEntry entry = new ReportEntry(activity, passenger(), noOrder());
        List<Integer> clicks = new ArrayList<>();
        List<Integer> dismissed = new ArrayList<>();
        entry.setMapVerifyCallBackListener(new MapVerifyCallBack() {
            @Override
            public void onButtonClick(int resultType) {
                clicks.add(resultType);
            }

            @Override
            public void onDialogDismiss(int resultType) {
                dismissed.add(resultType);
            }

            @Override
            public void onDialogShow() {
            }
        });
        VerificationEventParam question = new VerificationEventParam();
        question.mDialogTitilValue = "Is the road closed?";
        entry.showVerifyDialog(question);
        assertTrue(entry.isVerifyDialogShow());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Is the road closed?",
                ((TextView) dialog.findViewById(R.id.title_content_name)).getText().toString());

        dialog.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), clicks);
        assertEquals(Arrays.asList(1), dismissed);

        entry.showVerifyDialog(question);
        entry.forceFinishReport(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(entry.isVerifyDialogShow());
        assertEquals(Arrays.asList(1, MapVerifyDialog.FORCE_CLOSE_RESULT), dismissed);
    }

    @Test
    public void passengerDialogFallsBackToTheBundledConfiguration() {
        DialogInfo info = ApolloUtil.getDialogInfo(RuntimeEnvironment.getApplication(), "", false, false, false);
        assertNotNull(info);
        LinkedHashSet<ItemShowInfo> items = info.groups.values().iterator().next();
        ArrayList<String> types = new ArrayList<>();
        for (ItemShowInfo item : items) {
            types.add(item.report_type);
            assertEquals(R.drawable.report_item_default_icon_passenger, item.mDefaultIconResId);
        }
        assertEquals(Arrays.asList("50000", "51000", "19000"), types);
    }

    @Test
    public void updateSendsTheSelectedSubTypeInsteadOfTheReportType() {
        ItemShowInfo.EventItemInfo leaf = new ItemShowInfo.EventItemInfo(null, "1302", "road closed", null);
        leaf.is_selected = true;
        ItemShowInfo.EventItemInfo named = new ItemShowInfo.EventItemInfo("lane", "2", "left lane", null);
        named.is_selected = true;
        ItemShowInfo.ParallelItemInfo inner = new ItemShowInfo.ParallelItemInfo("kind", "1",
                new ArrayList<>(Arrays.asList(leaf)));
        ItemShowInfo.EventItemInfo parent = new ItemShowInfo.EventItemInfo(null, "1300", "closure",
                new ArrayList<>(Arrays.asList(inner)));
        parent.is_selected = true;
        ItemShowInfo showInfo = new ItemShowInfo();
        showInfo.report_type = "13";
        showInfo.parallel_list = new ArrayList<>(Arrays.asList(
                new ItemShowInfo.ParallelItemInfo("what", "1", new ArrayList<>(Arrays.asList(parent))),
                new ItemShowInfo.ParallelItemInfo("where", "0", new ArrayList<>(Arrays.asList(named)))));
        ReportItem item = new ReportItem(showInfo, null);
        MapParameter place = new MapParameter("116.3", "39.9", "null", "260", "1");

        HashMap<String, Object> params = NetworkParameter.getUpdateParameter(
                RuntimeEnvironment.getApplication(), item, "r1", "tag", "blocked", place, "t");

        assertEquals("1302", params.get("reporttype"));
        assertEquals("2", params.get("lane"));
        assertFalse(params.containsKey("address"));
        assertEquals(30000, params.get("productid"));
    }

    @Test
    public void configRequestDerivesTheAccKeyFromTheProduct() {
        FixInfo fixInfo = new FixInfo(new FixInfo.Builder().usertype("2").productid("261").appver("6.0"));
        HashMap params = NetworkParameter.getFetchConfigParameter(fixInfo, (RealTimeInfo) Proxy.newProxyInstance(RealTimeInfo.class.getClassLoader(),
                new Class<?>[]{RealTimeInfo.class}, (proxy, method, args) -> null));
        assertEquals(2, params.get("usertype"));
        assertEquals("0", params.get("order_status"));
        assertEquals("YOUR_ACC_KEY", params.get("acckey"));
        assertEquals(params.get("acckey"), params.get("acc_key"));
    }

    @Test
    public void eventUpdateIsBuiltWithoutAProductOrAccKey() {
        FixInfo fixInfo = new FixInfo(new FixInfo.Builder().usertype("2").appver("6.0"));
        HashMap<String, Object> params = NetworkParameter.getEventUpdateParameter(fixInfo, "e1", "1", "2", "slow", null);
        assertEquals("detailupdate", params.get("op"));
        assertEquals("e1", params.get("eventid"));
    }

    @Test
    public void eventCardShowsTheEventWithItsVotesAndClosesByItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventDetail detail = new EventDetail();
        detail.reportType = 1;
        detail.reportTitle = "Accident";
        detail.reportTypeServer = "1";
        detail.upNum = 4;
        detail.reportButtonDescription = "Road open again";
        EventDetailViewParams params = new EventDetailViewParams();
        params.setEventVoteDetail(detail);
        params.setFixInfo(new FixInfo(new FixInfo.Builder().usertype("1").productid("260")));
        params.setOmegaAttrs(new HashMap<>());
        params.setEventId("e1");
        EventDetailLSDialog dialog = new EventDetailLSDialog(activity, params);
        dialog.show();

        assertEquals("Accident", ((TextView) dialog.findViewById(R.id.report_event_detail_title)).getText().toString());
        // the row shows one more "useful" than the server counted, and the update button it offers
        assertEquals(activity.getString(R.string.button_useful_text) + "(5)",
                ((TextView) dialog.findViewById(R.id.report_vote_up)).getText().toString());
        assertEquals("Road open again", ((TextView) dialog.findViewById(R.id.report_vote_report_open)).getText().toString());
        dialog.findViewById(R.id.report_event_detail_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void jamPanelOfTheEntryShowsTheMapsJamTextAndRefusesASecondVoteWhileOneIsSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventVoteParams params = new EventVoteParams();
        params.eventId = "e2";
        ArrayList<String> shown = new ArrayList<>();
        params.listener = new IBottomPopupWindowDialog.OnEventVoteViewChangedListener() {
            @Override
            public void onShowNew(String eventId, int height) {
                shown.add(eventId);
            }

            @Override
            public void onHideOld(IBottomPopupWindowDialog.EventInfo eventInfo) {
            }

            @Override
            public void onHideAll(String eventId) {
                shown.remove(eventId);
            }

            @Override
            public void onLayoutHeightChanged(String eventId, int height) {
            }
        };
        FixInfo fixInfo = new FixInfo(new FixInfo.Builder().usertype("1").productid("260"));
        ReportEntry panel = new ReportEntry(activity, fixInfo, noOrder());
        IBottomPopupWindowDialog.ExtendData data = new IBottomPopupWindowDialog.ExtendData();
        data.data = new ExtendEvent.Builder().title("Jam ahead").content("2 km, about 10 min").build().toByteArray();

        panel.showEventVoteFragment(0, null, params, false, false, 2, data);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Jam ahead", ((TextView) dialog.findViewById(R.id.reprot_bottom_jam_title)).getText().toString());
        assertEquals("2 km, about 10 min", ((TextView) dialog.findViewById(R.id.reprot_bottom_jam_content)).getText().toString());
        assertTrue(panel.isShowingManualEventVoteBottomView() && shown.contains("e2"));
        assertEquals("e2", panel.getEventVoteBottomViewEventInfo().eventId);
        dialog.findViewById(R.id.tv_bottom_p_w_btn_useful).performClick();
        dialog.findViewById(R.id.tv_bottom_p_w_btn_useful).performClick();
        assertEquals("您已经评论，请勿重复提交", ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.report_ugly_toast_text)).getText().toString());
        panel.onDestroy();
        assertFalse(panel.isEventVoteBottomViewOpen());
        assertTrue(shown.contains("e2"));
    }

    @Test
    public void takingAPictureWithoutTheCameraExplainsWhyAndAsksForIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ImageHelper(activity, null, false).handleImageChoose();
        TextView take = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tack_pic);
        assertEquals(activity.getResources().getStringArray(R.array.avatar_menu)[0], take.getText().toString());
        take.performClick();

        assertNotNull(findText((ViewGroup) activity.getWindow().getDecorView(),
                activity.getString(R.string.map_permission_camera_title)));
        assertEquals(android.Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void askingForTheCameraTwiceShowsOneExplanationThatTheAnswerTakesAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageHelper helper = new ImageHelper(activity, null, false);
        for (int i = 0; i < 2; i++) {
            helper.handleImageChoose();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.tack_pic).performClick();
        }

        helper.onRequestPermissionsResult(1024, new String[] {android.Manifest.permission.CAMERA},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertNull(findText((ViewGroup) activity.getWindow().getDecorView(),
                activity.getString(R.string.map_permission_camera_title)));
    }

    @Test
    public void quickCommentsOfferTheConfiguredChipsPerTabAndHandOnTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpQuickUpdateView quickUpdate = new ExpQuickUpdateView(activity);
        ArrayList<View> tapped = new ArrayList<>();
        quickUpdate.setOnItemClickListener((view, position) -> tapped.add(view));
        quickUpdate.showDialog();
        ExpCommentConfig config = new Gson().fromJson(ExpQuickUpdateView.DEFAULT_DATA, ExpCommentConfig.class);
        quickUpdate.notifyQuickUpdateData(config.data, quickUpdate.getEventReportType(2));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        ViewGroup tabs = activity.findViewById(R.id.exp_quick_update_indicator);
        assertEquals(3, tabs.getChildCount());
        assertEquals("求助", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewGroup pager = activity.findViewById(R.id.exp_quick_update_vp);
        FlowLayout firstTab = pager.getChildAt(0).findViewById(R.id.fl_layout);
        TextView chip = (TextView) firstTab.getChildAt(0);
        assertEquals("通行恢复中", chip.getText().toString());
        chip.performClick();
        assertEquals(1, tapped.size());
        assertEquals("update", tapped.get(0).getTag(R.id.fl_item_type));

        activity.findViewById(R.id.exp_quick_update_cancel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.exp_quick_update_dialog_container).getVisibility());
    }

    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commentListRowsHandTheirCommentToTheLikeListener() {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.keyreport.userexp.widget.ExpCommentAdapter adapter =
                new com.didi.sdk.keyreport.userexp.widget.ExpCommentAdapter(app);
        com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry first =
                new com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry();
        com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry second =
                new com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry();
        adapter.setCommentList(new ArrayList<>(Arrays.asList(first, second)));
        assertEquals(2, adapter.getItemCount());
        List<Object> liked = new ArrayList<>();
        adapter.setOnItemGreatClickListener(liked::add);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(app);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();
        assertEquals(Arrays.asList(second), liked);
        adapter.setCommentList(null);
        assertEquals(0, adapter.getItemCount());
    }
}
