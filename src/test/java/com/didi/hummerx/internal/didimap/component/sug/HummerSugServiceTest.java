package com.didi.hummerx.internal.didimap.component.sug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.render.style.HummerLayout;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.CityResult;
import com.sdk.address.city.view.CityActivity;
import com.sdk.poibase.model.city.RpcCity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The script's city picker: HMXISugService opens the address pages and hands their result back to script. */
@RunWith(RobolectricTestRunner.class)
public class HummerSugServiceTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    private FragmentActivity activity;
    private HummerContext context;
    private final List<Object> picked = new ArrayList<>();
    private final List<Object> failed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HummerSDK.init(activity.getApplication());
        context = new HummerContext(new HummerLayout(activity), "test");
        context.registerInvoker(new HMXISugService$$Invoker());
    }

    private void selectCity(Object param) {
        context.invoke("HMXISugService", 0, "searchSelectCity", param, null,
                new LocalJSCallback(p -> picked.add(p[0])), new LocalJSCallback(p -> failed.addAll(Arrays.asList(p))));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedCityComesBackToScript() {
        selectCity("{\"cityId\":1,\"cityName\":\"Beijing\",\"bizType\":260}");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), started.getComponent().getClassName());
        CityParam param = (CityParam) started.getSerializableExtra("ExtraCityParam");
        assertEquals(260, param.productId);
        assertEquals("Beijing", param.currentCity.name);

        RpcCity city = new RpcCity();
        city.cityId = 4;
        city.name = "Shenzhen";
        CityResult result = new CityResult();
        result.city = city;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("ExtraCityResult", result));
        ShadowLooper.idleMainLooper();

        assertEquals(1, picked.size());
        HMXIRpcCity back = (HMXIRpcCity) picked.get(0);
        assertEquals(4, back.cityId);
        assertEquals("Shenzhen", back.cityName);
        assertTrue(failed.isEmpty());
    }

    @Test
    public void cancelAndMissingParamsAreToldApart() {
        selectCity("{\"cityId\":1}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1001, "用户取消"), failed);

        failed.clear();
        context.invoke("HMXISugService", 0, "searchSelectCity", null, null, null,
                new LocalJSCallback(p -> failed.addAll(Arrays.asList(p))));
        assertEquals(Arrays.asList(1002, "params is null."), failed);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(picked.isEmpty());
    }
}
