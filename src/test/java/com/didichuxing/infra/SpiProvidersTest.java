package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.didi.alvilix.driver.web.DJDriverFusionModule;
import com.didi.onehybrid.FusionEngine;
import com.didi.pay.net.CashierInterception;
import com.didi.pay.net.Ok3CashierInterception;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.InterceptorConverter;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.unifybridge.fakefusion.FakeFusionBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The SPI providers of the RPC foundation and the unified bridge. */
@RunWith(RobolectricTestRunner.class)
public class SpiProvidersTest {

    @Test
    public void anRpcInterceptorBecomesItsOkHttpTwinAndOneWithoutATwinBecomesNothing() {
        InterceptorConverter converter = new InterceptorConverter();
        assertTrue(converter.convert(new CashierInterception()) instanceof Ok3CashierInterception);
        RpcInterceptor<HttpRpcRequest, HttpRpcResponse> plain = chain -> chain.proceed(chain.getRequest());
        assertNull(converter.convert(plain));
    }

    @Test
    public void aFusionCallRunsTheExportedModulesMethodWithoutAWebPage() throws Exception {
        FusionEngine.registerModule("DJDriverFusionModule", DJDriverFusionModule.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AtomicReference<Object> answer = new AtomicReference<>();
        FakeFusionBridge bridge = new FakeFusionBridge();

        assertTrue(bridge.callFusion(page, "DJDriverFusionModule.requestLocationPermission", new JSONObject(),
                result -> {
                    answer.set(result);
                    return kotlin.Unit.INSTANCE;
                }));
        assertEquals(1, ((JSONObject) answer.get()).getInt("result"));
        assertFalse(bridge.callFusion(page, "DJDriverFusionModule.noSuchMethod", new JSONObject(), result -> kotlin.Unit.INSTANCE));
        assertFalse(bridge.callFusion(page, "NoSuchModule.requestLocationPermission", new JSONObject(), result -> kotlin.Unit.INSTANCE));
    }
}
