package com.didi.hummer2.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.hummer2.adapter.navigator.NavPage;
import com.didi.hummer2.compact.adapter.CompatSwitchAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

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
}
