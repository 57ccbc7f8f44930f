package com.didiglobal.hmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.module.Storage;
import com.didiglobal.hmc.business.GHmCInterceptorNew;
import com.didiglobal.hmc.business.GHmcConst;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HummerConfigTest {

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
}
