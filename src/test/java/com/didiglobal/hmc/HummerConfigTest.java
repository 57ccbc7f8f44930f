package com.didiglobal.hmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.module.Storage;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didiglobal.hmc.appInfo.DnsType;
import com.didiglobal.hmc.appInfo.PlatformType;
import com.didiglobal.hmc.business.GHmcSDKUtil;
import com.didiglobal.hmc.business.GHmCInterceptorNew;
import com.didiglobal.hmc.business.GHmcConst;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HummerConfigTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    static final String ANSWER = "{\"code\":0,\"data\":{\"app_id\":7,\"native_version\":\"2.1\",\"modules\":["
            + "{\"module_name\":\"home\",\"version\":\"1\",\"key\":\"k1\",\"md5\":\"m1\"},"
            + "{\"module_name\":\"order\",\"version\":\"3\",\"key\":\"k3\",\"md5\":\"m3\"}]}}";

    static JSONObject fetch(String path) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new GHmCInterceptorNew())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK")
                        .body(ResponseBody.create(ANSWER, MediaType.parse("application/json"))).build())
                .build();
        try (Response response = client.newCall(new Request.Builder().url("https://mait.example.test" + path).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void aSavedModuleOverrideReplacesTheServersModuleInTheConfigAnswer() throws Exception {
        HummerSDK.init(RuntimeEnvironment.getApplication());
        Storage.set(GHmcConst.STORAGE_NAMESPACE, GHmcConst.CONFIG_INFO_PREFIX + "_7_2.1",
                "{\"appId\":7,\"moduleList\":[{\"moduleName\":\"order\",\"moduleVersion\":\"9\",\"moduleKey\":\"k9\",\"moduleMd5\":\"m9\"}]}");

        JSONObject order = fetch("/mait/config/get").getJSONObject("data").getJSONArray("modules").getJSONObject(1);
        assertEquals("9", order.getString("version"));
        assertEquals("k9", order.getString("key"));
        assertEquals("m9", order.getString("md5"));
        JSONObject home = fetch("/mait-global/config").getJSONObject("data").getJSONArray("modules").getJSONObject(0);
        assertEquals("m1", home.getString("md5"));

        // answers of other paths pass untouched
        assertTrue(fetch("/other").toString().contains("\"md5\":\"m3\""));
    }

    @Test
    public void theConfigPageOpensWithTheAppsParamsAndAnUpdateClearsTheBundleCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HummerConfigPlugin.startConfigPageInNewTask(app, 7, "2.1", PlatformType.ANDROID, DnsType.GLOBAL_OFFICIAL);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(HummerConfigActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NavPage page = (NavPage) intent.getSerializableExtra("PAGE_MODEL");
        assertEquals("index.js", page.url);
        assertEquals(7, page.params.get("appId"));
        assertEquals("android", page.params.get("platform"));
        assertEquals(DnsType.GLOBAL_OFFICIAL.getBaseUrl(), page.params.get("baseUrl"));

        File bundle = new File(FilesUtil.o(app, "mait"), "home/1/index.js");
        assertTrue(bundle.getParentFile().mkdirs());
        assertTrue(bundle.createNewFile());
        GHmcSDKUtil.clearMaitCache(app);
        assertFalse(bundle.exists());
    }
}
