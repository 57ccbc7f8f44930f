/*
 * CardView subclass with only the XML-inflation constructor, so code cannot create it from a
 * Context alone.
 */
package com.mivalio.alvilix.driver.ui.base;

import android.content.Context;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;

public class BaseCardView extends CardView{

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
