package com.didi.hummer;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.devtools.DevToolsConfig;
import com.didi.hummer.render.style.HummerLayout;

/**
 * A screen that shows one Hummer page: the page its intent carries as "PAGE_MODEL". Subclasses
 * register their exported classes (initHummerRegister) and may load the page their own way
 * (renderHummer).
 */
public class HummerActivity extends AppCompatActivity {

    public static final String PAGE_MODEL = "PAGE_MODEL";

    protected NavPage page;
    protected HummerLayout hmContainer;
    protected HummerRender hmRender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        hmContainer = new HummerLayout(this);
        setContentView(hmContainer);
        hmRender = new HummerRender(hmContainer, getNamespace(), getDevToolsConfig());
        initHummerRegister(hmRender.j());
        hmRender.N(page);
        hmRender.P(new HummerRender.HummerRenderCallback() {
            @Override
            public void a(HummerContext context, JSValue jsPage) {
                onPageRenderSucceed(context, jsPage);
            }

            @Override
            public void onFailed(Exception e) {
                onPageRenderFailed(e);
            }
        });
        renderHummer();
    }

    /** Reads the page from the intent. */
    public void initData() {
        page = (NavPage) getIntent().getSerializableExtra(PAGE_MODEL);
    }

    public NavPage getPageInfo() {
        return page;
    }

    public String getNamespace() {
        return HummerConfig.DEFAULT_NAMESPACE;
    }

    public DevToolsConfig getDevToolsConfig() {
        return null;
    }

    /** Registers the app's exported classes on the page's context; none here. */
    public void initHummerRegister(HummerContext context) {
    }

    /** Loads the page's script from its url. */
    public void renderHummer() {
        if (page != null && !TextUtils.isEmpty(page.url)) {
            hmRender.L(page.url);
        }
    }

    public void onPageRenderSucceed(@NonNull HummerContext context, @NonNull JSValue jsPage) {
    }

    public void onPageRenderFailed(@NonNull Exception e) {
    }

    @Override
    public void onResume() {
        super.onResume();
        hmRender.A();
    }

    @Override
    public void onPause() {
        super.onPause();
        hmRender.y();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hmRender.x();
    }
}
