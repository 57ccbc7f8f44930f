package com.didi.hummer2;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.hummer2.adapter.navigator.NavPage;

/**
 * A screen that shows one Hummer2 page: the page its intent carries as "PAGE_MODEL" (a), in a
 * container (b) that its render (c) draws into. Subclasses configure the page's context
 * (configureHummerContext) and may load the page their own way (renderHummer).
 */
public class HummerActivity extends AppCompatActivity {

    public static final String PAGE_MODEL = "PAGE_MODEL";

    protected NavPage a;
    protected FrameLayout b;
    protected HummerRender c;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        b = new FrameLayout(this);
        setContentView(b);
        c = new HummerRender(b, getNamespace());
        configureHummerContext(c.k());
        renderHummer();
    }

    /** Reads the page from the intent. */
    public void initData() {
        a = (NavPage) getIntent().getSerializableExtra(PAGE_MODEL);
    }

    public NavPage getPageInfo() {
        return a;
    }

    public String getNamespace() {
        return HummerConfig.DEFAULT_NAMESPACE;
    }

    /** Sets up the page's context before its script runs; nothing to add here. */
    public void configureHummerContext(HummerContext context) {
    }

    /** Loads the page's script from its url. */
    public void renderHummer() {
        if (a != null && !TextUtils.isEmpty(a.url)) {
            c.O(a.url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (c != null) {
            c.destroy();
        }
    }
}
