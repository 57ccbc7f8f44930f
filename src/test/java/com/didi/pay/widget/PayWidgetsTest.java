package com.didi.pay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.render.style.HummerLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cashier's Hummer components, driven the way script drives them: through their invokers. */
@RunWith(RobolectricTestRunner.class)
public class PayWidgetsTest {

    private static final String ONE_PIXEL_PNG =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4X+8IAARAAcBEM/D4AAAAAElFTkSuQmCC";

    private HummerContext page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        page = new HummerContext(new HummerLayout(app), "pay");
        page.M(new UPLoadingView$$Invoker());
        page.M(new Button$$Invoker());
        page.M(new Image$$Invoker());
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
}
