package com.didi.hummer_map.model;

import android.content.Context;
import android.view.View;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * A marker's icon as script describes it: its image (an http(s) address or a drawable name) and
 * the size to load it at. The map draws it, so its view is a bare placeholder.
 */
@Component("HMIcon")
public class HMICon extends HMBase<View> {

    private String image;
    private int width;
    private int height;

    public HMICon(HummerContext context, JSValue jsValue, String image) {
        super(context, jsValue, null);
        this.image = image;
    }

    @Override
    protected View createViewInstance(Context context) {
        return new View(context);
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
