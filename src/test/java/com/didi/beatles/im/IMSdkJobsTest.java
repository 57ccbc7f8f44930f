package com.didi.beatles.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMNetAddHeaderTokenInterceptorRabbit;
import com.didi.beatles.im.access.core.IMCommandMsgListener;
import com.didi.beatles.im.adapter.FaceGVAdapter;
import com.didi.beatles.im.common.MessageList;
import com.didi.beatles.im.module.IMCustemFace;
import com.didi.beatles.im.plugin.robot.widget.IMRobotClickGuideView;
import com.didi.beatles.im.db.dao.DaoUtils;
import com.didi.beatles.im.db.dao.DbFileUtils;
import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.didi.beatles.im.plugin.dbcipher.IMDbCipherService;
import com.didi.beatles.im.pref.IMPreference;
import com.didi.beatles.im.utils.IMEncryptionUtil;
import com.didi.beatles.im.manager.IMCommandMsgListenerManager;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.chatpagekit.prsenter.IMMessageCloudIdComparator;
import com.didi.beatles.im.plugin.outMsg.PluginOutMsg;
import com.didi.beatles.im.utils.IMCardHelper;
import com.didi.beatles.im.views.bottombar.IMBaseBottomBar;
import com.didi.beatles.im.views.bottombar.IMComplainBottomBar;
import com.didi.beatles.im.api.entity.IMTopOperationBody;
import com.didi.beatles.im.views.top.IMTopOperationStyle1;
import com.didi.beatles.im.views.buttonView.IMTopShowGroup;
import com.didi.beatles.im.utils.IMTopShowUtil;
import com.didi.beatles.im.api.entity.IMTopShowData;

import android.net.Uri;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The IM SDK's own jobs: its database folder and column check, command messages, the message list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMSdkJobsTest {

    private static IMMessage message(int type, long createTime, long randId) {
        IMMessageDaoEntity entity = new IMMessageDaoEntity();
        entity.type = type;
        entity.create_time = createTime;
        IMMessage message = new IMMessage(entity);
        message.setUniqueId(7L, randId);
        return message;
    }

    private static IMContext user(final String token) {
        return new IMContext() {
            @Override public String getToken() { return token; }
            @Override public long getUid() { return 42; }
            @Override public String getCurrenLoginUser() { return null; }
            @Override public Uri getNotificationSoundUri() { return null; }
            @Override public Class<?> getAppMainClass() { return Object.class; }
            @Override public boolean isLoginNow() { return true; }
            @Override public boolean isMainActivityAlive() { return true; }
            @Override public boolean getIMBottomConfig(int bizType) { return false; }
            @Override public int getAppChannel() { return 0; }
            @Override public String getDeviceId() { return "d"; }
            @Override public String getVersionName() { return "1"; }
            @Override public ArrayList<String> getQuickReplyList(int zoneId) { return new ArrayList<>(); }
            @Override public boolean useDecorFloatStyle() { return false; }
        };
    }

    /** Sends the request through the interceptor and gives the token header that left it. */
    private static String tokenSent(String url) throws IOException {
        final String[] sent = new String[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new IMNetAddHeaderTokenInterceptorRabbit())
                .addInterceptor(chain -> {
                    sent[0] = chain.request().header("token");
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(new byte[0], null)).build();
                })
                .build();
        client.newCall(new Request.Builder().url(url).header("token", "old").build()).execute().close();
        return sent[0];
    }

    @Test
    public void imVoiceAndImageRequestsCarryTheSignedInUsersToken() throws IOException {
        IMContextInfoHelper.init(RuntimeEnvironment.getApplication(), user("tk-42"));
        assertEquals("tk-42", tokenSent("https://im.example/gift/static/imimage/a.png"));
        assertEquals("old", tokenSent("https://im.example/other/a.png"));
    }

    @Test
    public void theDatabaseFolderIsMadeUnderTheAppsFiles() {
        Application app = RuntimeEnvironment.getApplication();
        IMContextInfoHelper.init(app, null);
        File folder = new File(DbFileUtils.getInnerPath());
        assertEquals(new File(app.getFilesDir(), "im").getAbsolutePath(), folder.getAbsolutePath());
        assertTrue(folder.isDirectory());
    }

    @Test
    public void columnCheckFindsOnlyColumnsOfAnExistingTable() {
        SQLiteDatabase sqlite = SQLiteDatabase.create(null);
        sqlite.execSQL("CREATE TABLE message (mid INTEGER, plugin TEXT)");
        StandardDatabase db = new StandardDatabase(sqlite);
        assertTrue(DaoUtils.INSTANCE.checkColumnExists(db, "message", "plugin"));
        assertFalse(DaoUtils.INSTANCE.checkColumnExists(db, "message", "plugin_id"));
        sqlite.close();
    }

    @Test
    public void commandMessagesReachEachListenerOnceUntilItIsRemoved() {
        List<String> heard = new ArrayList<>();
        IMCommandMsgListener listener = (eventId, cont, mid) -> heard.add(eventId + ":" + cont + ":" + mid);
        IMCommandMsgListenerManager.INSTANCE.addCommandMsgListener(listener);
        IMCommandMsgListenerManager.INSTANCE.addCommandMsgListener(listener);
        IMCommandMsgListenerManager.INSTANCE.notifyListeners("order_change", "{}", 5L);
        IMCommandMsgListenerManager.INSTANCE.removeCommandMsgListener(listener);
        IMCommandMsgListenerManager.INSTANCE.notifyListeners("order_change", "{}", 6L);
        assertEquals(1, heard.size());
        assertEquals("order_change:{}:5", heard.get(0));
    }

    @Test
    public void messageListKeepsEachMessageOnceAndSeparatorsOncePerTime() {
        MessageList<IMMessage> list = new MessageList<>();
        assertTrue(list.add(message(1, 100, 1)));
        assertFalse(list.add(message(1, 200, 1)));
        assertFalse(list.add(null));
        assertTrue(list.add(message(107, 300, 2)));
        // A separator of the same time is a repeat whatever its id; of another time it is new.
        assertFalse(list.add(message(107, 300, 3)));
        assertTrue(list.add(message(107, 400, 3)));

        ArrayList<IMMessage> batch = new ArrayList<>();
        batch.add(message(1, 500, 4));
        batch.add(message(1, 500, 4));
        batch.add(message(1, 500, 1));
        batch.add(message(1, 600, 5));
        list.addAll(batch);
        assertEquals(5, list.size());
        assertEquals(3, list.getLocation(message(1, 0, 4)));
        assertEquals(-1, list.getLocation(message(107, 300, 2)));
        assertTrue(list.addAll(java.util.Collections.singletonList(message(1, 700, 6))));
        assertEquals(6, list.size());
    }

    @Test
    public void operationBannerShowsItsTextsAndItsButtonOpensTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        IMContextInfoHelper.init(app, null);
        IMTopOperationStyle1 banner = new IMTopOperationStyle1();
        View root = banner.layoutView(new FrameLayout(app));
        IMTopOperationBody body = new IMTopOperationBody();
        body.tipText = "Trip";
        body.highlight = "today";
        body.btnText = "Details";
        body.btnLink = "https://im.example/trip/1";
        banner.bindData(body);

        assertEquals("Trip", ((TextView) root.findViewById(R.id.top_tv)).getText().toString());
        assertEquals("today", ((TextView) root.findViewById(R.id.top_highlight_tv)).getText().toString());
        // No comment: its line takes no room.
        assertEquals(View.GONE, root.findViewById(R.id.bottom_common_tv).getVisibility());
        root.findViewById(R.id.im_top_btn).performClick();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://im.example/trip/1", opened.getDataString());
    }

    @Test
    public void tripCardOfStyleOneShowsTheTripAndItsLinkOpensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        IMTopShowData data = IMTopShowUtil.INSTANCE.topShowToJson("{\"style\":1,\"body\":{\"time\":\"Today {18:30}\","
                + "\"start_point\":\"Station\",\"end_point\":\"Airport\",\"info\":\"Trip details\","
                + "\"link_native\":\"app://trip/9\"}}");
        IMTopShowGroup group = new IMTopShowGroup(app);
        group.setData(data);

        assertEquals("Today 18:30", ((TextView) group.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("Airport", ((TextView) group.findViewById(R.id.end_address_point_tv)).getText().toString());
        assertEquals(View.VISIBLE, group.findViewById(R.id.link_gp).getVisibility());
        group.findViewById(R.id.link_info_tv).performClick();
        assertEquals("app://trip/9", Shadows.shadowOf(app).getNextStartedActivity().getDataString());
        // A card that isn't JSON gives no data.
        assertEquals(null, IMTopShowUtil.INSTANCE.topShowToJson("not json"));
    }

    @Test
    public void emojiPanelShowsEachFacesPictureAndName() {
        Application app = RuntimeEnvironment.getApplication();
        FaceGVAdapter adapter = new FaceGVAdapter(Arrays.asList(
                new IMCustemFace("smile", R.drawable.im_plugin_guide_circle_small),
                new IMCustemFace("wave", R.drawable.im_plugin_guide_circle_big)), app);
        View face = adapter.getView(1, null, new GridView(app));
        assertEquals(2, adapter.getCount());
        assertEquals("wave", ((TextView) face.findViewById(R.id.face_text)).getText().toString());
        // The view is used again for another face.
        assertTrue(face == adapter.getView(0, face, new GridView(app)));
        assertEquals("smile", ((TextView) face.findViewById(R.id.face_text)).getText().toString());
    }

    @Test
    public void robotClickGuideShowsItsCirclesAndHand() {
        // Its pulse isn't idled through here: idling the main looper over it doesn't come back
        // under Robolectric.
        IMRobotClickGuideView guide = new IMRobotClickGuideView(RuntimeEnvironment.getApplication());
        assertEquals(3, guide.getChildCount());
        assertTrue(guide.findViewById(com.didi.beatles.im.plugin.robot.R.id.im_plugin_guide_hand) instanceof ImageView);
        assertEquals(1f, guide.findViewById(com.didi.beatles.im.plugin.robot.R.id.im_plugin_guide_small_circle).getScaleX(), 0f);
    }

    @Test
    public void pluginMessageCarriesItsPluginFromTheExtendInfo() {
        IMMessageDaoEntity entity = new IMMessageDaoEntity();
        entity.session_id = 9L;
        entity.msg_id = 5;
        entity.extend_info = "{\"plugin\":\"order_card\",\"pluginId\":3}";
        IMMessage card = new IMMessage(entity);
        PluginOutMsg out = new PluginOutMsg(card);
        assertEquals("order_card", out.getPlugin());
        assertEquals(Integer.valueOf(3), out.getPluginId());
        assertEquals(Long.valueOf(5), out.getMsgId());
        assertEquals(Long.valueOf(9), out.getSid());
        assertTrue(IMCardHelper.INSTANCE.getOtherPluginId(card));
        assertFalse(IMCardHelper.INSTANCE.getOtherPluginId(message(1, 1, 1)));
    }

    @Test
    public void messagesSortByTheirCloudId() {
        List<IMMessage> messages = new ArrayList<>();
        for (long cloudId : new long[] {30, 10, 20}) {
            IMMessageDaoEntity entity = new IMMessageDaoEntity();
            entity.cloud_unique_msg_id = cloudId;
            messages.add(new IMMessage(entity));
        }
        messages.sort(IMMessageCloudIdComparator.INSTANCE);
        assertEquals(Long.valueOf(10), messages.get(0).getCloudUniqueMsgId());
        assertEquals(Long.valueOf(30), messages.get(2).getCloudUniqueMsgId());
    }

    @Test
    public void complaintBarGoesIntoThePageAndTellsItsButtons() {
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.LinearLayout bottom = new android.widget.LinearLayout(page);
        IMBaseBottomBar bar = IMBaseBottomBar.instantiate(page, IMComplainBottomBar.class);
        final List<String> told = new ArrayList<>();
        ((IMComplainBottomBar) bar).setComplainBottomBarListener(new IMComplainBottomBar.ComplainBottomBarListener() {
            @Override public void doNext() { told.add("next"); }
            @Override public void doCancel() { told.add("cancel"); }
        });
        bar.attachToParent(bottom);
        assertEquals(1, bottom.getChildCount());
        bottom.findViewById(R.id.im_complain_next).performClick();
        bottom.findViewById(R.id.im_complain_cancel).performClick();
        assertEquals("[next, cancel]", told.toString());
        bar.dettachFromParent();
        assertEquals(0, bottom.getChildCount());
    }

    @Test
    public void databaseFallsBackToAPlainFileWhenTheCipherLibraryWontLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMContextInfoHelper.init(app, null);
        // a new process: the library load is tried again (another test may have opened a database first)
        java.lang.reflect.Field isInit = IMDbCipherService.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        IMDbCipherService service = new IMDbCipherService();
        service.init(app, null, false);
        // no SQLCipher library on this host: the cipher is switched off for the next starts too
        assertEquals(2, IMPreference.getInstance(app).getSqlCipherEnableCount());
        service.initDb(42L);
        service.end();
        File plain = new File(DbFileUtils.getInnerPath(), IMEncryptionUtil.toMD5("42") + ".im2");
        assertTrue(plain.exists());
        assertTrue(DaoUtils.INSTANCE.checkColumnExists(service.getInitDatabase(), "IMMESSAGE_DAO_ENTITY", "EXTEND_INFO"));
        assertEquals(2, IMPreference.getInstance(app).getSqlCipherEnableCount());
        service.getOpenHelper().close();
    }

    @Test
    public void dismissingThePhoneGuideRemembersItWasShownToTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        IMContextInfoHelper.init(app, user("tk"));
        com.didi.beatles.im.chatpagekit.view.PhoneGuideDismissListener.INSTANCE.onDismiss();
        assertTrue(app.getSharedPreferences("im_preference", 0).getBoolean("phone_guide_shown_42", false));
    }

    @Test
    public void complaintRequestNamesTheSessionTheMessagesAndTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        IMContextInfoHelper.init(app, user("tk"));
        com.didi.beatles.im.api.entity.IMComplainMsgInfo msg = new com.didi.beatles.im.api.entity.IMComplainMsgInfo();
        msg.id = "m7";
        String json = new com.google.gson.Gson().toJson(new com.didi.beatles.im.api.entity.IMComplainSubmitRequest(
                12L, "1", "peer", java.util.Arrays.asList(3), "rude", java.util.Arrays.asList(msg)));
        assertTrue(json, json.contains("\"cmd\":340"));
        assertTrue(json, json.contains("\"session_id\":\"12\""));
        assertTrue(json, json.contains("\"contents\":[{\"id\":\"m7\"}]"));
        assertTrue(json, json.contains("\"bundleidentifier\":\"" + app.getPackageName() + "\""));
    }
}
