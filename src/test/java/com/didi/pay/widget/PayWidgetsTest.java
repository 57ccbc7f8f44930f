package com.didi.pay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.render.style.HummerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cashier's Hummer components, driven the way script drives them: through their invokers. */
@RunWith(RobolectricTestRunner.class)
public class PayWidgetsTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    private static final String ONE_PIXEL_PNG =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4X+8IAARAAcBEM/D4AAAAAElFTkSuQmCC";

    private HummerContext page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        page = new HummerContext(new HummerLayout(app), "pay");
        page.registerInvoker(new UPLoadingView$$Invoker());
        page.registerInvoker(new Button$$Invoker());
        page.registerInvoker(new Image$$Invoker());
        page.registerInvoker(new UPScrollView$$Invoker());
        page.registerInvoker(new View$$Invoker());
        page.registerInvoker(new UPAnimateImageView$$Invoker());
    }

    @Test
    public void loadingViewIsShownWhileScriptRunsIt() {
        UPLoadingView loading = (UPLoadingView) page.invoke("UPLoadingView", 1, "constructor");
        page.invoke("UPLoadingView", 1, "stop");
        assertEquals(View.GONE, loading.getView().getVisibility());
        page.invoke("UPLoadingView", 1, "start");
        assertEquals(View.VISIBLE, loading.getView().getVisibility());
    }

    @Test
    public void animateImageViewTakesScriptsFramesWithOrWithoutARepeatCount() {
        UPAnimateImageView animation = (UPAnimateImageView) page.invoke("UPAnimateImageView", 9, "constructor");
        page.invoke("UPAnimateImageView", 9, "setAnimateInfo",
                "{\"images\":[\"" + ONE_PIXEL_PNG + "\"],\"duration\":1.5,\"repeatCount\":2}");
        AnimationDrawable frames = (AnimationDrawable) animation.getView().getBackground();
        assertEquals(1, frames.getNumberOfFrames());
        assertEquals(1500, frames.getDuration(0));
        page.invoke("UPAnimateImageView", 9, "setAnimateInfo", "{\"images\":[\"" + ONE_PIXEL_PNG + "\"],\"duration\":2}");
        assertEquals(2000, ((AnimationDrawable) animation.getView().getBackground()).getDuration(0));
    }

    @Test
    public void disabledButtonShowsItsTextAndTakesNoTaps() {
        Button button = (Button) page.invoke("Button", 2, "constructor");
        page.invoke("Button", 2, "setText", "Pay 12.00");
        page.invoke("Button", 2, "setDisabled", true);
        assertEquals("Pay 12.00", button.getView().getText().toString());
        assertFalse(button.getView().isEnabled());
        assertFalse(button.getView().isClickable());
    }

    @Test
    public void imageShowsADataUriAndTellsScriptWhetherItCouldShowTheSource() {
        Image image = (Image) page.invoke("Image", 3, "constructor");
        List<Object> answers = new ArrayList<>();
        page.invoke("Image", 3, "load", ONE_PIXEL_PNG, new LocalJSCallback(params -> answers.add(params[0])));
        assertNotNull(image.getView().getDrawable());
        page.invoke("Image", 3, "load", "no-such-picture", new LocalJSCallback(params -> answers.add(params[0])));
        assertNull(image.getView().getDrawable());
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void scrollViewHoldsScriptsChildrenAndLetsThemGrowAlongTheScroll() {
        UPScrollView scroll = (UPScrollView) page.invoke("UPScrollView", 4, "constructor");
        com.didi.pay.widget.View child = (com.didi.pay.widget.View) page.invoke("View", 5, "constructor");
        page.invoke("UPScrollView", 4, "add", 5L);
        scroll.setStyle(new HashMap<>(Map.of("width", 100, "height", 50)));

        ScrollView scroller = (ScrollView) scroll.getView().getChildAt(0);
        ViewGroup content = (ViewGroup) scroller.getChildAt(0);
        assertSame(content, child.getView().getParent());
        assertEquals(scroll.getView().getLayoutParams().width, content.getLayoutParams().width);
        assertTrue(scroll.getView().getLayoutParams().height > 0);
        assertTrue(content.getLayoutParams().height < 0);
    }

    @Test
    public void horizontalScrollViewScrollsScriptsChildrenAcross() {
        UPScrollView scroll = (UPScrollView) page.invoke("UPScrollView", 7, "constructor", "{\"horizontalScroll\":1}");
        HorizontalScrollView scroller = (HorizontalScrollView) scroll.getView().getChildAt(0);
        page.invoke("View", 8, "constructor");
        page.invoke("UPScrollView", 7, "add", 8L);

        ViewGroup content = (ViewGroup) scroller.getChildAt(0);
        assertEquals(1, content.getChildCount());
        assertFalse(scroller.isHorizontalScrollBarEnabled());
    }

    @Test
    public void viewDrawsItsBackgroundUnderTheShadowThatScriptSet() {
        com.didi.pay.widget.View view = (com.didi.pay.widget.View) page.invoke("View", 6, "constructor");
        view.getView().setBackgroundColor(Color.RED);
        assertTrue(view.getView().getBackground() instanceof ColorDrawable);

        view.setShadow("2 4 8 #00000080");
        view.getView().setBackground(new ColorDrawable(Color.WHITE));
        assertTrue(view.getView().getBackground() instanceof ColorDrawable);
        assertEquals(Color.RED, ((ColorDrawable) view.getView().getBackground()).getColor());
        View shadow = view.getView().getChildAt(0);
        assertTrue(shadow instanceof com.didi.pay.widget.View.ShadowView);
        LayerDrawable drawn = (LayerDrawable) shadow.getBackground();
        assertEquals(Color.WHITE, ((ColorDrawable) drawn.getDrawable(1)).getColor());
    }
}
