package com.didi.skeleton;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.didi.beatles.im.views.widget.IMShadowConstraintLayout;
import com.didi.skeleton.view.SKShadowConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shadowed layouts keep room for their shadow on the sides that show it, and draw in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShadowLayoutsTest {

    private static void layOutAndDraw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 80);
        view.draw(new Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void imLayoutKeepsItsDefaultBlurOnEverySide() {
        IMShadowConstraintLayout layout = new IMShadowConstraintLayout(RuntimeEnvironment.getApplication(), null);
        layOutAndDraw(layout);
        assertEquals(8, layout.getPaddingLeft());
        assertEquals(8, layout.getPaddingTop());
        assertEquals(8, layout.getPaddingRight());
        assertEquals(8, layout.getPaddingBottom());
    }

    @Test
    public void skeletonLayoutKeepsBlurAndOffsetOnlyOnTheShownSides() {
        SKShadowConstraintLayout layout = new SKShadowConstraintLayout(RuntimeEnvironment.getApplication());
        layout.setShadowBlur(6f);
        layout.setShadowOffset(0f, -2f);
        assertEquals(6, layout.getPaddingLeft());
        assertEquals(8, layout.getPaddingTop());
        layout.setShadowShowSide(SKShadowConstraintLayout.SHOW_BOTTOM, true);
        layOutAndDraw(layout);
        assertEquals(0, layout.getPaddingLeft());
        assertEquals(0, layout.getPaddingTop());
        assertEquals(0, layout.getPaddingRight());
        assertEquals(8, layout.getPaddingBottom());
    }
}
