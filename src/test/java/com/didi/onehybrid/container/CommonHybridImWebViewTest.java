package com.didi.onehybrid.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.wrapper.IWebResourceRequest;
import com.didi.onehybrid.api.wrapper.IWebResourceResponse;
import com.didi.onehybrid.business.core.MixWebViewClient;
import com.didi.onehybrid.business.function.FunctionItem;
import com.didi.onehybrid.business.function.cache.DummyWebResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The app's web view as the system engine's engine-neutral web view, as its bridge modules get it from their container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHybridImWebViewTest {

    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void theContainersWebViewHandsEngineEventsToItsPageClientAndTheClientsAnswersBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FusionWebView webView = new FusionWebView(activity);
        final IWebView view = ((HybridableContainer) webView).getWebView();
        assertSame(webView, view);

        final List<String> finished = new ArrayList<>();
        MixWebViewClient client = new MixWebViewClient();
        client.functionItem = new FunctionItem() {
            @Override
            public void onPageFinished(IWebView page, String url) {
                finished.add((page == view) + " " + url);
            }

            @Override
            public IWebResourceResponse shouldInterceptRequest(IWebView page, IWebResourceRequest request) {
                return request.getUrl().getPath().endsWith(".js")
                        ? new DummyWebResponse("text/javascript", "UTF-8", new ByteArrayInputStream(new byte[]{1})) : null;
            }
        };
        view.setWebViewClient(client);
        WebViewClient engine = shadowOf(webView).getWebViewClient();

        engine.onPageFinished(webView, "https://a.test/p");
        assertEquals(Collections.singletonList("true https://a.test/p"), finished);
        WebResourceResponse script = engine.shouldInterceptRequest(webView, request("https://a.test/a.js"));
        assertEquals("text/javascript", script.getMimeType());
        assertEquals("UTF-8", script.getEncoding());
        assertNull(engine.shouldInterceptRequest(webView, request("https://a.test/a.png")));

        view.getWebSettings().setJavaScriptEnabled(false);
        assertFalse(webView.getSettings().getJavaScriptEnabled());
    }
}
