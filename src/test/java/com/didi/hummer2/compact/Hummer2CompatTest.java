package com.didi.hummer2.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.hummer2.adapter.navigator.NavCallback;
import com.didi.hummer2.adapter.navigator.NavPage;
import com.didi.hummer2.compact.adapter.CompatSwitchAdapter;
import com.didi.hummer2.compact.hummer.HMProxyNavigatorAdapter;
import com.didi.hummer2.compact.hummer2.CompatIntentCreator;
import com.didi.hummer2.compact.hummer2.HM2ProxyNavigatorAdapter;
import com.didi.hummer2.compact.hummer2.HummerLaunchNavigatorAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Hummer2CompatTest {

    /** The switch hands each page's url and source path to the rule, marked with the engine it came from. */
    @Test
    public void switchAdapterAsksTheRuleWithTheCallingEngine() {
        List<String> asked = new ArrayList<>();
        CompatSwitchAdapter adapter = new CompatSwitchAdapter() {
            @Override
            public boolean matchesSwitch(String url, String sourcePath, int from) {
                asked.add(url + "|" + sourcePath + "|" + from);
                return url.endsWith("/h2");
            }
        };
        NavPage page = new NavPage();
        page.url = "hummer://dj/h2";
        page.sourcePath = "home";
        com.didi.hummer.adapter.navigator.NavPage page1 =
                new com.didi.hummer.adapter.navigator.NavPage("hummer://dj/h1");

        assertTrue(adapter.shouldOpenWithHummer2(page));
        assertFalse(adapter.shouldOpenHummer1PageWithHummer2(page1));
        assertFalse(adapter.shouldOpenWithHummer2(null));
        assertEquals(List.of("hummer://dj/h2|home|2", "hummer://dj/h1|null|1"), asked);
        assertFalse(new CompatSwitchAdapter().shouldOpenWithHummer2(page));
    }

    /** A Hummer2 page that the switch keeps on Hummer1 opens through Hummer1's navigator, and its result comes back. */
    @Test
    public void hummer2OpenGoesToTheEngineTheSwitchChooses() {
        List<String> opened = new ArrayList<>();
        CompatSwitchAdapter switchAdapter = new CompatSwitchAdapter() {
            @Override
            public boolean matchesSwitch(String url, String sourcePath, int from) {
                return url.endsWith("/h2");
            }
        };
        HummerLaunchNavigatorAdapter hummer2 = new HummerLaunchNavigatorAdapter(new CompatIntentCreator()) {
            @Override
            public void b(Context context, NavPage page, NavCallback callback) {
                opened.add("2:" + page.url);
            }
        };
        com.didi.hummer.adapter.navigator.INavigatorAdapter hummer1 =
                new com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter() {
            @Override
            public void d(Context context, com.didi.hummer.adapter.navigator.NavPage page,
                    com.didi.hummer.adapter.navigator.NavCallback callback) {
                opened.add("1:" + page.url + ":" + page.params.get("k"));
                callback.a(Map.of("r", 1));
            }
        };
        HM2ProxyNavigatorAdapter proxy = new HM2ProxyNavigatorAdapter(switchAdapter, hummer1, hummer2);
        NavPage h2 = new NavPage();
        h2.url = "hummer://dj/h2";
        NavPage h1 = new NavPage();
        h1.url = "hummer://dj/h1";
        h1.params = Map.of("k", "v");
        List<Map<String, Object>> results = new ArrayList<>();

        proxy.b(null, h2, results::add);
        proxy.b(null, h1, results::add);

        assertEquals(List.of("2:hummer://dj/h2", "1:hummer://dj/h1:v"), opened);
        assertEquals(List.of(Map.of("r", 1)), results);
    }

    /** With Hummer2 on, both engines open pages through the switching proxies around the app's Hummer1 navigator; off, Hummer1 keeps it. */
    @Test
    public void compatConfigJoinsTheNavigatorsOnlyWhenHummer2IsOn() {
        CompatSwitchAdapter switchAdapter = new CompatSwitchAdapter();
        com.didi.hummer.adapter.navigator.INavigatorAdapter own =
                new com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter();

        HummerConfigCompat on = new HummerConfigCompat.Builder(null)
                .K(HummerConfigCompat.MODE_HUMMER2).Y(own).g0(switchAdapter).H();
        HummerConfigCompat off = new HummerConfigCompat.Builder(null)
                .K(HummerConfigCompat.MODE_HUMMER1).Y(own).g0(switchAdapter).f0("ns").H();

        assertSame(own, ((HMProxyNavigatorAdapter) on.t()).hummer1Adapter);
        HM2ProxyNavigatorAdapter hummer2 = (HM2ProxyNavigatorAdapter) on.k();
        assertSame(own, hummer2.hummer1Adapter);
        assertTrue(hummer2.hummer2Adapter instanceof HummerLaunchNavigatorAdapter);
        assertTrue(on.h() instanceof CompatIntentCreator);
        assertEquals(HummerConfigCompat.DEFAULT_NAMESPACE, on.getNamespace());
        assertSame(own, off.t());
        assertTrue(off.k() instanceof HummerLaunchNavigatorAdapter);
        assertEquals("ns", off.s());
    }
}
