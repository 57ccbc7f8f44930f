package com.didi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.io.FormSerializer;
import com.didi.sdk.io.JsonDeserializer;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.logger2.action.WriteLogFormatAction;
import com.didi.sdk.logging.logger2.action.WriteMapAction;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import androidx.fragment.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's shared helpers: toasts, device facts, main-thread work, logging, status bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreUtilTest {

    @Test
    public void toastShowsTheKindOfMessageAndSkipsEmptyText() {
        Application app = RuntimeEnvironment.getApplication();
        ToastHelper.showShortError(app, "no network");
        assertEquals("✕ no network", ShadowToast.getTextOfLatestToast());
        ToastHelper.showShortInfo(app, "  ");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyChecksTreatNullAndBlankAsEmpty() {
        assertTrue(TextUtil.isEmpty(" \t"));
        assertFalse(TextUtil.isEmpty("a"));
        assertTrue(CollectionUtil.isEmpty((java.util.List<?>) null));
        assertTrue(CollectionUtil.isEmpty(Collections.emptyMap()));
        assertFalse(CollectionUtil.isEmpty(new Object[]{1}));
    }

    /** The map services get the driver service's key for its business id, and no key for a business the app doesn't serve. */
    @Test
    public void businessIdGivesItsAccessKey() {
        assertEquals("YOUR_ACC_KEY", SidConverter.bizIdToAcckey(261));
        assertEquals("", SidConverter.bizIdToAcckey(362));
    }

    /** A request's signature covers every parameter, whatever order they were put in. */
    @Test
    public void signatureCoversEveryParameterInAnyOrder() {
        java.util.LinkedHashMap<String, Object> params = new java.util.LinkedHashMap<>();
        params.put("token", "t1");
        params.put("terminal_id", 1);
        java.util.LinkedHashMap<String, Object> reversed = new java.util.LinkedHashMap<>();
        reversed.put("terminal_id", 1);
        reversed.put("token", "t1");
        String sig = com.didi.sdk.util.Signature.generateSignature2(params);
        assertTrue(sig.matches("[0-9a-f]{32}"));
        assertEquals(sig, com.didi.sdk.util.Signature.generateSignature2(reversed));
        reversed.put("token", "t2");
        assertFalse(sig.equals(com.didi.sdk.util.Signature.generateSignature2(reversed)));
    }

    /** A file is fetched over HTTP into the local path, with start, progress and completion told. */
    @Test
    public void downloadWritesTheFileAndReportsCompletion() throws Exception {
        byte[] body = "tile-data".getBytes("UTF-8");
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            java.io.File file = java.io.File.createTempFile("download", ".bin");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            StringBuilder events = new StringBuilder();
            com.didi.sdk.util.download.DownloadManager.getInstance().download(url, file.getPath(),
                    new com.didi.sdk.util.download.IDownloadListener() {
                        public void onStart(String u) { events.append("start "); }
                        public void onProgress(long done, long total) { events.append(done + "/" + total + " "); }
                        public void onComplete(String u, String local) { events.append("done"); }
                        public void onError(String message) { events.append("error"); }
                    });
            assertEquals("start 9/9 done", events.toString());
            assertEquals("tile-data", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    /** Touching a cached video keeps the folder under its size limit by deleting the least recently used files. */
    @Test
    public void videoCacheDropsLeastRecentlyUsedFilesOverTheLimit() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("vc").toFile();
        java.io.File old = new java.io.File(dir, "old"), mid = new java.io.File(dir, "mid"), now = new java.io.File(dir, "now");
        long t = System.currentTimeMillis() - 100_000;
        for (java.io.File f : new java.io.File[]{old, mid, now}) {
            java.nio.file.Files.write(f.toPath(), new byte[10]);
            f.setLastModified(t += 1000);
        }
        new com.didi.sdk.keyreport.media.mediaplayer.videocache.file.TotalSizeLruDiskUsage(20).touch(now);
        assertFalse(old.exists());
        assertTrue(mid.exists() && now.exists());
    }

    /** The launch-crash record packs a JSON summary with the native crash times and the app's own fields. */
    @Test
    public void launchCrashRecordPacksTheSummary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.io.File record = com.didi.sdk.reiff.CrashGather.getLocatZip(app);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(record)) {
            org.json.JSONObject json = new org.json.JSONObject(new String(readAll(zip.getInputStream(zip.getEntry("0.json"))), "UTF-8"));
            assertEquals("1", json.getString("type"));
            assertEquals("[0,0,0,0]", json.getString("native_crash_time"));
            assertEquals(app.getPackageName(), json.getString("package"));
        }
    }

    public interface EchoService extends com.didi.sdk.net.rpc.RpcService {
        @com.didi.sdk.net.rpc.http.annotation.Get
        @com.didi.sdk.net.rpc.annotation.Path("/echo/{id}")
        @com.didi.sdk.net.rpc.annotation.Deserialization(JsonDeserializer.class)
        void echo(@com.didi.sdk.net.rpc.annotation.PathParameter("id") String id,
                  @com.didi.sdk.net.rpc.annotation.QueryParameter("q") String q,
                  com.didi.sdk.net.rpc.RpcCallback<Form> callback);
    }

    /** A service call goes out as its annotations say (path, query) and its JSON answer reaches the callback on the main thread. */
    @Test
    public void rpcServiceCallIsSentAndAnswered() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = ("{\"name\":\"" + exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            EchoService service = new com.didi.sdk.net.rpc.RpcServiceFactory(RuntimeEnvironment.getApplication())
                    .newRpcService(EchoService.class, "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
            Form[] answer = new Form[1];
            service.echo("7", "a b", new com.didi.sdk.net.rpc.RpcCallback<Form>() {
                @Override
                public void onSuccess(Form result) {
                    answer[0] = result;
                }
            });
            for (int i = 0; i < 100 && answer[0] == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("GET /api/echo/7?q=a%20b", answer[0].name);
        } finally {
            server.stop(0);
        }
    }

    /** The traffic report's loading dialog shows its text while loading and is gone once removed. */
    @Test
    public void reportLoadingDialogShowsItsTextUntilRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.keyreport.ui.widge.KeyReportLoadingDialog loading =
                new com.didi.sdk.keyreport.ui.widge.KeyReportLoadingDialog(activity);
        loading.showLoadingDialog(false, "Uploading");
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isLoading() && shown.isShowing());
        assertEquals("Uploading", ((TextView) shown.findViewById(com.didi.sdk.keyreport.R.id.loading_text)).getText().toString());
        loading.removeLoadingDialog();
        assertFalse(loading.isLoading() || shown.isShowing());
    }

    /** An alert shows its message; its button with a listener calls it, the one without dismisses the alert and tells the dismiss listener. */
    @Test
    public void alertButtonsCallTheirListenerOrDismiss() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StringBuilder heard = new StringBuilder();
        com.didi.sdk.view.dialog.AlertDialogFragment alert = new com.didi.sdk.view.dialog.AlertDialogFragment.Builder(activity)
                .setIcon(com.didi.sdk.view.dialog.AlertController.IconType.INFO)
                .setMessage("Remove the card?")
                .setPositiveButtonDefault()
                .setPositiveButton("Remove", (dialog, which) -> heard.append("remove "))
                .setNegativeButton("Keep", (com.didi.sdk.view.dialog.AlertDialogFragment.OnClickListener) null)
                .setOnDismissListener(dialog -> heard.append("dismissed"))
                .create();
        alert.show(activity.getSupportFragmentManager(), "alert");
        activity.getSupportFragmentManager().executePendingTransactions();
        View root = alert.getView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, "Remove the card?", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        root.findViewsWithText(found, "Remove", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        assertTrue(alert.isAdded());
        found.clear();
        root.findViewsWithText(found, "Keep", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertFalse(alert.isAdded());
        assertEquals("remove dismissed", heard.toString());
    }

    /** The long-press menu shows its one button with the text and action it was set up with. */
    @Test
    public void longPressMenuShowsItsButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.didi.sdk.view.dialog.LongPressDialog menu = new com.didi.sdk.view.dialog.LongPressDialog();
        boolean[] clicked = new boolean[1];
        menu.setupButton("Delete", v -> clicked[0] = true);
        menu.show(activity.getSupportFragmentManager(), "menu");
        activity.getSupportFragmentManager().executePendingTransactions();
        TextView button = menu.getView().findViewById(com.didi.sdk.base.privatelib.R.id.button);
        assertEquals("Delete", button.getText().toString());
        button.performClick();
        assertTrue(clicked[0]);
    }

    /** A dynamic module from the server's list gets its package and download files in the module folder; a code that leaves the folder is refused. */
    @Test
    public void dynamicModuleFilesStayInTheModuleFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.dynamic.manager.Module module = com.didi.dynamic.manager.Module.create(app, new org.json.JSONObject(
                "{\"module_version\":\"3\",\"module_code\":\"map\",\"url\":\"u\",\"launch_type\":1}"));
        assertEquals("map_3.apk", module.apkFile.getName());
        assertEquals(module.tempFile.getParent(), module.downloadDir);
        assertNull(com.didi.dynamic.manager.Module.create(app, new org.json.JSONObject(
                "{\"module_version\":\"3\",\"module_code\":\"../x\",\"url\":\"u\",\"launch_type\":1}")));
    }

    /** A dialog built from parts shows its title and message; a button's action gets the dialog, a plain button closes it. */
    @Test
    public void freeDialogButtonsActOrClose() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.didi.sdk.view.dialog.FreeDialog[] clicked = new com.didi.sdk.view.dialog.FreeDialog[1];
        com.didi.sdk.view.dialog.FreeDialog dialog = new com.didi.sdk.view.dialog.FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setTitle(new com.didi.sdk.view.dialog.FreeDialogParam.FreeText.Builder("Log out?").build())
                .setMessage("You will need to sign in again")
                .addButton(new com.didi.sdk.view.dialog.FreeDialogParam.Button.Builder("Stay").build())
                .addButton(new com.didi.sdk.view.dialog.FreeDialogParam.Button.Builder("Log out")
                        .setClickListener((d, v) -> clicked[0] = d).build())
                .build();
        dialog.show(activity.getSupportFragmentManager(), "free");
        activity.getSupportFragmentManager().executePendingTransactions();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getView().findViewsWithText(found, "You will need to sign in again", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        dialog.getView().findViewsWithText(found, "Log out", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        assertTrue(clicked[0] == dialog && dialog.isAdded());
        found.clear();
        dialog.getView().findViewsWithText(found, "Stay", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }

    /** A tip shows its text in a popup at its anchor and closes when tapped (no click listener set). */
    @Test
    public void tipShowsAtItsAnchorAndClosesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.Button anchor = new android.widget.Button(activity);
        activity.setContentView(anchor);
        ShadowLooper.idleMainLooper();
        com.didi.onecar.widget.TipsView tip = new com.didi.onecar.widget.TipsView(activity, "Tap here");
        tip.showAt(anchor, com.didi.onecar.widget.TipsView.DIRECTION_DOWN);
        assertTrue(tip.isShowing());
        assertEquals("Tap here", tip.contentTextView.getText().toString());
        tip.contentView.performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void systemUtilReadsTheInstalledAppAndFallsBackFromARepeatedImei() {
        Application app = RuntimeEnvironment.getApplication();
        SystemUtil.init(app);
        assertTrue(SystemUtil.isAppInstalled(app, app.getPackageName()));
        assertFalse(SystemUtil.isAppInstalled(app, "no.such.app"));
        assertTrue(SystemUtil.isSameChar("000000"));
        assertFalse(SystemUtil.isSameChar("000100"));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, SystemUtil.getScreenWidth());
        assertFalse(SystemUtil.isSameChar(SystemUtil.getIMEI()));
    }

    /** The install id is made once and kept in the preferences, so later calls give it back. */
    @Test
    public void deviceUuidIsMadeOnceAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = com.didi.support.device.DeviceUtils.getUuid(app);
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, com.didi.support.device.DeviceUtils.getUuid(app));
        assertEquals(uuid, app.getSharedPreferences("com.didi.support.device", 0).getString("uuid", null));
    }

    @Test
    public void postOnceDelayedRunsARunnableOnlyOnce() {
        AtomicInteger runs = new AtomicInteger();
        Runnable r = runs::incrementAndGet;
        UiThreadHandler.postOnceDelayed(r, 100);
        UiThreadHandler.postOnceDelayed(r, 100);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, runs.get());
    }

    @Test
    public void loggerFactoryKeepsTheConfigAndNamesLoggers() {
        LoggerConfig config = LoggerConfig.newBuilder().fileLogLevel(Level.TRACE).fileLogEnabled(true)
                .uid(() -> "42").build();
        LoggerFactory.init(RuntimeEnvironment.getApplication(), config);
        assertEquals(Level.TRACE, LoggerFactory.getConfig().getFileLogLevel());
        assertNull(LoggerFactory.getConfig().isLogcatLogEnabled());
        assertEquals("42", LoggerFactory.getConfig().getUid());
        Logger logger = LoggerFactory.getLogger("Net", "netlog");
        assertEquals("Net:netlog", logger.getName());
    }

    @Test
    public void logActionsWriteTheirLinesAndDropWhatNoOutputTakes() {
        Application app = RuntimeEnvironment.getApplication();
        LoggerFactory.init(app, LoggerConfig.newBuilder().fileLogLevel(Level.WARN).build());
        try {
            WriteMapAction map = new WriteMapAction();
            java.util.Map<String, Object> values = new java.util.LinkedHashMap<>();
            map.map = values;
            assertFalse(map.isValid());
            values.put("a", 1);
            values.put("b", "x");
            map.level = Level.INFO;
            assertEquals(" _undef||a=1||b=x", map.getContent());
            map.tag = "net";
            map.level = Level.TRACE;
            assertNull(map.getContent());

            WriteLogFormatAction format = new WriteLogFormatAction();
            format.log = "%d%% of %s";
            assertEquals("%d%% of %s", format.getContent());
            format.args = new Object[] {50, "trips"};
            assertEquals("50% of trips", format.getContent());
            format.args = new Object[] {"not a number"};
            assertEquals("%d%% of %s", format.getContent());
        } finally {
            LoggerFactory.init(app, LoggerConfig.newBuilder().build());
        }
    }

    @Test
    public void lightStatusBarSetsTheColourAndDarkIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarLightingCompat.setStatusBarLighting(activity, true, Color.WHITE);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        View decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        StatusBarLightingCompat.setStatusBarLightMode(activity, false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void progressDialogShowsItsMessageAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setContent("Loading", false);
        dialog.show(activity.getSupportFragmentManager(), "progress");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog.isAdded());
        assertFalse(dialog.isCancelable());
        ViewGroup panel = (ViewGroup) dialog.getView();
        assertEquals("Loading", ((TextView) panel.getChildAt(1)).getText().toString());
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }

    /** A full-screen dialog shows the given view as its whole content, replacing one shown under the same tag, and closes. */
    @Test
    public void fullDialogShowsItsViewAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView content = new TextView(activity);
        com.didi.sdk.view.dialog.FullDialogFragment.Config config = new com.didi.sdk.view.dialog.FullDialogFragment.Config();
        config.setCancelable(false);
        com.didi.sdk.view.dialog.FullDialogFragment first = com.didi.sdk.view.dialog.FullDialogFragment.Companion.newInstance(new TextView(activity), null);
        first.show(activity.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        com.didi.sdk.view.dialog.FullDialogFragment dialog = com.didi.sdk.view.dialog.FullDialogFragment.Companion.newInstance(content, config);
        dialog.show(activity.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        assertFalse(first.isAdded());
        assertEquals(content, ((ViewGroup) dialog.getView()).getChildAt(0));
        assertFalse(org.robolectric.Shadows.shadowOf(dialog.getDialog()).isCancelable());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    /** A report's voice note: recording starts once audio focus is granted and stopping gives the note's .amr file in the folder. */
    @Test
    public void reportVoiceNoteIsRecordedIntoItsFolder() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.io.File dir = new java.io.File(activity.getCacheDir(), "report_audio");
        final AtomicInteger started = new AtomicInteger();
        com.didi.sdk.keyreport.media.audio.AudioRecordManager recorder = new com.didi.sdk.keyreport.media.audio.AudioRecordManager(dir.getPath(),
                new com.didi.sdk.keyreport.media.audio.AudioRecordManager.RecordingCallback() {
                    public void onRecordStart(android.media.MediaRecorder mr) { started.incrementAndGet(); }
                    public void onRecordError(android.media.MediaRecorder mr, int what, int extra) { }
                    public void onRecordStop(android.media.MediaRecorder mr) { }
                    public void onNormalException(Exception e) { throw new AssertionError(e); }
                    public void onRecordInfo(android.media.MediaRecorder mr, int what, int extra) { }
                });
        assertTrue(dir.isDirectory());
        recorder.startAudioRecord(activity);
        assertTrue(recorder.isRecording());
        assertEquals(1, started.get());
        String path = recorder.stopAudioRecord(activity, false);
        assertFalse(recorder.isRecording());
        assertEquals(dir.getAbsolutePath(), new java.io.File(path).getParent());
        assertTrue(path.endsWith(".amr"));
    }

    /** A shadowed text view keeps its text clear of the shadow: its padding grows by the blur and the offset's size on each side. */
    @Test
    public void shadowTextViewPadsForItsShadow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.view.ShadowTextView view = new com.didi.sdk.view.ShadowTextView(activity);
        view.setShadowColor(Color.GRAY, 4f);
        view.setDx(-2f);
        assertEquals(6, view.getPaddingLeft());
        assertEquals(6, view.getPaddingRight());
        assertEquals(4, view.getPaddingTop());
        assertEquals(4, view.getPaddingBottom());
    }

    public static class Form {
        public String name = "a b";
        public java.util.List<String> tags = java.util.Arrays.asList("x", "y");
    }

    /** A request body is written as a form (arrays as repeated keys, values URL-encoded) and a JSON answer read as its declared type. */
    @Test
    public void formBodyIsWrittenAndJsonAnswerIsRead() throws Exception {
        java.io.InputStream body = new FormSerializer(Form.class).serialize(new Form());
        assertEquals("name=a+b&tags=x&tags=y", new String(readAll(body), "UTF-8"));
        Form form = (Form) new JsonDeserializer(Form.class)
                .deserialize(new java.io.ByteArrayInputStream("{\"name\":\"n\"}".getBytes("UTF-8")));
        assertEquals("n", form.name);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The share text editor adds the link to the text, counts what is left of 140, drops tabs, and refuses an empty share. */
    @Test
    public void shareEditorFillsCountsAndSubmitsTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.component.share.ShareEditDialog dialog = new com.didi.sdk.component.share.ShareEditDialog(activity);
        com.didi.sdk.component.share.ShareView.ShareModel model = new com.didi.sdk.component.share.ShareView.ShareModel();
        model.content = "Ride ";
        model.url = "https://a.example";
        boolean[] submitted = new boolean[1];
        dialog.setListener(new com.didi.sdk.component.share.ShareEditDialog.ShareEditDialogListener() {
            @Override public void submit() { submitted[0] = true; }
            @Override public void cancel() { }
        });
        dialog.setDialog(model);
        dialog.show();
        TextView count = dialog.findViewById(cn.sharesdk.onekeyshare.R.id.dialog_txt_count);
        assertEquals("Ride https://a.example", dialog.getEditContent());
        assertEquals(String.valueOf(140 - 22), count.getText().toString());
        android.widget.EditText edit = dialog.findViewById(cn.sharesdk.onekeyshare.R.id.dialog_edit_content);
        edit.setText("");
        dialog.findViewById(cn.sharesdk.onekeyshare.R.id.btn_share).performClick();
        assertFalse(submitted[0]);
        edit.setText("a\tb");
        assertEquals("ab", dialog.getEditContent());
        dialog.findViewById(cn.sharesdk.onekeyshare.R.id.btn_share).performClick();
        assertTrue(submitted[0]);
        assertEquals("ab", model.content);
        assertFalse(dialog.isShowing());
    }

    /** Text pasted past 140 characters is cut back to 140, and the counter shows none left. */
    @Test
    public void shareEditorCutsPastedTextTo140() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.component.share.ShareEditDialog dialog = new com.didi.sdk.component.share.ShareEditDialog(activity);
        dialog.show();
        android.widget.EditText edit = dialog.findViewById(cn.sharesdk.onekeyshare.R.id.dialog_edit_content);
        edit.setText("Ride");
        edit.setSelection(4);
        edit.getText().insert(4, new String(new char[150]).replace('\0', 'x'));
        assertEquals(140, dialog.getEditContent().length());
        assertTrue(dialog.getEditContent().startsWith("Ride"));
        assertEquals("0", ((TextView) dialog.findViewById(cn.sharesdk.onekeyshare.R.id.dialog_txt_count)).getText().toString());
    }

    /** The message dialog shows a line per part of its content; with two buttons the listener hears cancel, with no listener confirm just closes it. */
    @Test
    public void messageDialogShowsItsLinesAndTellsItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.login.view.DialogHelper helper = new com.didi.sdk.login.view.DialogHelper(activity);
        helper.setTitleContent("Bind failed", new String[] {"Card refused", "Try another"});
        helper.setButtonType(com.didi.sdk.login.view.CommonDialog.ButtonType.TWO);
        boolean[] cancelled = new boolean[1];
        helper.setListener(new com.didi.sdk.login.view.DialogHelper.DialogHelperListener() {
            @Override public void cancel() { cancelled[0] = true; }
        });
        helper.show();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup lines = dialog.findViewById(com.didi.sdk.base.privatelib.R.id.common_dialog_content);
        assertEquals(2, lines.getChildCount());
        assertEquals("Try another", ((TextView) lines.getChildAt(1)).getText().toString());
        dialog.findViewById(com.didi.sdk.base.privatelib.R.id.common_dialog_cancel).performClick();
        assertTrue(cancelled[0]);

        com.didi.sdk.login.view.DialogHelper single = new com.didi.sdk.login.view.DialogHelper(activity);
        single.setTitleContent(null, "Done");
        single.setButtonType(com.didi.sdk.login.view.CommonDialog.ButtonType.ONE);
        single.setListener(null);
        single.show();
        android.app.Dialog one = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, one.findViewById(com.didi.sdk.base.privatelib.R.id.common_dialog_cancel).getVisibility());
        one.findViewById(com.didi.sdk.base.privatelib.R.id.common_dialog_submit).performClick();
        assertFalse(one.isShowing());
    }

    /** A permission held is granted; one the user refused before on this screen is refused; any other may still be asked for. */
    @Test
    public void permissionStateIsGrantedRefusedOrOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String camera = android.Manifest.permission.CAMERA;
        org.robolectric.Shadows.shadowOf(activity.getApplication()).denyPermissions(camera);
        assertEquals(com.didi.permission.core.PermissionCoreUtils.PermRes.ALLOW_REQUEST,
                com.didi.permission.core.PermissionCoreUtils.checkPermission(activity, camera));
        org.robolectric.Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        assertEquals(com.didi.permission.core.PermissionCoreUtils.PermRes.REJECT_REQUEST,
                com.didi.permission.core.PermissionCoreUtils.checkPermission(activity, camera));
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(camera);
        assertEquals(com.didi.permission.core.PermissionCoreUtils.PermRes.GRANTED,
                com.didi.permission.core.PermissionCoreUtils.checkPermission(activity, camera));
    }

    /**
     * The report's photo menu opens at the bottom of its parent with the labels given; a pick
     * closes it and tells the listener which item (0 take a picture, 1 the gallery).
     */
    @Test
    public void bottomListMenuReportsThePickedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.keyreport.media.galleryimage.BottomListMenu menu =
                new com.didi.sdk.keyreport.media.galleryimage.BottomListMenu(activity,
                        activity.getWindow().getDecorView(), new String[]{"Camera", "Album"}, true);
        int[] picked = {-1};
        menu.setListMenuListener(index -> picked[0] = index);
        menu.showDialog();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView gallery = popup.getContentView().findViewById(com.didi.sdk.keyreport.R.id.select_gallery);
        assertEquals("Album", gallery.getText().toString());
        gallery.performClick();
        assertEquals(1, picked[0]);
        assertFalse(popup.isShowing());
    }

    /** The default decode config is registered, loaded by the scanner and tunes the decoder once decoding starts. */
    @Test
    public void theDefaultDecodeConfigReachesTheDecoderWhenScanningStarts() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity.class);
        org.robolectric.android.controller.ActivityController<com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity> controller =
                Robolectric.buildActivity(com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity.class, intent);
        try {
            com.didi.zxing.barcodescanner.BarcodeView view = ((com.didi.zxing.barcodescanner.DecoratedBarcodeView) controller.setup().get()
                    .findViewById(com.didi.alvilix.driver.base.R.id.bv_scanner_container)).getBarcodeView();
            assertTrue(com.didi.util.DecodeConfigUtil.getConfig() instanceof com.didi.util.DefaultDecodeConfigImpl);
            assertEquals(3, com.didi.dqrutil.DqrConfigHelper.getRetryCount());
            view.surfaceCallback.surfaceCreated(view.surfaceView.getHolder());
            ShadowLooper.idleMainLooper();
            // DefaultDecodeConfigImpl's e() and w(), read under the decoder's names
            assertEquals(4, com.didi.dqrutil.DqrConfigHelper.getRetryCount());
            assertEquals(0.8f, com.didi.dqrutil.DqrConfigHelper.getThreshold(), 0f);
        } finally {
            controller.pause().stop().destroy();
            com.didi.dqrutil.DqrConfigHelper.setConfig(null);
            com.didi.util.DecodeConfigUtil.config = null;
        }
    }
}
