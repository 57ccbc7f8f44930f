package com.didi.nav.sdk.driver.staticorder.playorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didichuxing.map.maprouter.sdk.base.IOrderContract;
import com.didichuxing.map.maprouter.sdk.base.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** The play-order page draws its route to the order's end point, when the order has one. */
@RunWith(RobolectricTestRunner.class)
public class NavPlayOrderTest {

    private Point end;

    @Test
    public void anEndPointAtZeroIsNoEndPoint() {
        BaseWaitContract.IBaseWaitView<?> view = (BaseWaitContract.IBaseWaitView<?>) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BaseWaitContract.IBaseWaitView.class},
                (p, m, a) -> m.getName().equals("getContext") ? (Context) RuntimeEnvironment.getApplication() : null);
        PlayOrderBusinessPresenter presenter = new PlayOrderBusinessPresenter(view, "o1", 0);
        presenter.orderContract = (IOrderContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IOrderContract.class}, (p, m, a) -> m.getName().equals("getEndPoint") ? end : null);

        end = new Point(new com.didi.common.map.model.LatLng(0, 0), "nowhere");
        assertNull(presenter.getEndLatLng());
        assertNull(presenter.getEndPoi());

        end = new Point(new com.didi.common.map.model.LatLng(30.5, 120.25), "home");
        assertEquals(30.5, presenter.getEndLatLng().latitude, 0);
        assertEquals(120.25, presenter.getEndPoi().point.longitude, 0);
    }
}
