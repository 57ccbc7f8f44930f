package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.drn.DJDriverDrnPackage;
import com.didi.alvilix.driver.web.DJDriverFusionModule;
import com.didi.daijia.driver.drn.turbomodules.navi.DJNavigator;
import com.didi.daijia.driver.module.navi.AMapRideNaviActivity;
import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.onehybrid.FusionEngine;
import com.didi.pay.net.CashierInterception;
import com.didi.pay.net.Ok3CashierInterception;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.InterceptorConverter;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.unifybridge.adapter.rn.IRNUniBridge;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
    public void theRegistryGivesTheRnHostTheDriverPackageWhoseNavigatorOpensWalkNavigation() {
        DJDriverDrnPackage driver = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            for (ReactPackage reactPackage : provider.getReactPackages()) {
                if (reactPackage instanceof DJDriverDrnPackage) {
                    driver = (DJDriverDrnPackage) reactPackage;
                }
            }
        }
        Activity top = Robolectric.setupActivity(Activity.class);
        ActivityMaintenance.getInstance().add(top);
        try {
            DJNavigator navigator = (DJNavigator) driver.getModule("DJDRNNavigator", new BridgeReactContext(top.getApplication()));
            assertTrue(navigator.startWalkNavi(JavaOnlyMap.of("lat", 39.90, "lng", 116.40), JavaOnlyMap.of("lat", 39.95, "lng", 116.45)));
            ShadowLooper.idleMainLooper();
            Intent open = shadowOf(top).getNextStartedActivity();
            assertEquals(AMapRideNaviActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(2, open.getIntExtra("navi_type", 0));
            assertEquals(39.95, ((DDLatLng) open.getParcelableExtra("target_poi")).lat, 1e-9);
        } finally {
            ActivityMaintenance.getInstance().remove(top);
        }
    }

    @Test
    public void anRnFusionCallRunsTheExportedModulesMethodOnTheRegisteredFakeFusionBridge() {
        FusionEngine.registerModule("DJDriverFusionModule", DJDriverFusionModule.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        IRNUniBridge bridge = ServiceLoader.load(IRNUniBridge.class).get();
        bridge.setContext(page);
        AtomicReference<Object> answer = new AtomicReference<>();
        bridge.callFusion("DJDriverFusionModule.requestLocationPermission", "{}", answer::set);
        assertTrue(answer.get().toString(), answer.get().toString().contains("\"result\":1"));
        bridge.callFusion("DJDriverFusionModule.noSuchMethod", "{}", answer::set);
        assertEquals(-3, ((JSONObject) answer.get()).optInt("errCode"));
        bridge.callFusion("NoSuchModule.requestLocationPermission", "{}", answer::set);
        assertEquals(-3, ((JSONObject) answer.get()).optInt("errCode"));
    }
}
