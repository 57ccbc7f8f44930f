package com.valrelin.hummer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.hummer.HummerRender;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didi.hummer.render.style.HummerLayout;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;

/**
 * A view that shows one MFE Hummer page: the view is the page's container. A subclass says when a
 * page is empty, how its script is found (loadJs) and fetched ahead (downloadBundle). prepare makes
 * the page a new Hummer context here, with the MFE modules and the host's own classes (regist) on
 * it, in the namespace the host's config names; runJs runs a script in it, and a test page loads
 * its script from its url.
 */
public abstract class MFEHummerBaseView extends HummerLayout {

    protected MFEHummerBasePage page;
    protected IMFEPage pageCallback;
    protected IMFEConfig config;
    protected IMFERegist regist;
    private HummerRender render;

    public MFEHummerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void downloadBundle();

    public abstract void load();

    public abstract boolean isPageEmpty(MFEHummerBasePage page);

    public abstract void loadJs();

    public abstract void setPage(MFEHummerBasePage page, IMFEPage pageCallback, IMFEConfig config,
                                 IMFERegist regist);

    /** The context of the page shown, or null before a page is prepared. */
    public HummerContext getHmContext() {
        return render == null ? null : render.j();
    }

    /** Makes the page's context, releasing the one of the page shown before. */
    public void prepare() {
        if (render != null) {
            render.x();
            removeAllViews();
        }
        render = new HummerRender(this, config == null ? null : config.getNamespace());
        HummerContext context = render.j();
        HummerRegister$$mfe_hummer.a(context);
        HummerRegister$$mfe_bridge_hummer.a(context);
        HummerRegister$$mfe_info_hummer.a(context);
        if (regist != null) {
            regist.register(context);
        }
        render.N(page);
    }

    /** Runs the page's script in its context. */
    public void runJs(String js) {
        if (render != null) {
            render.G(js, page == null ? null : page.url);
        }
    }

    /** Loads the test page's script from its url and tells the page callback how it went. */
    public void loadTestPage() {
        if (render == null || page == null) {
            return;
        }
        render.P(new HummerRender.HummerRenderCallback() {
            @Override
            public void a(HummerContext context, JSValue jsPage) {
                if (pageCallback != null) {
                    pageCallback.onRender(context, jsPage);
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (pageCallback != null) {
                    pageCallback.onError(e);
                }
            }
        });
        render.L(page.url);
    }
}
