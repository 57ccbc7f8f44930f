package com.mivalio.alvilix.driver.ui.support.layer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;

/**
 * What the enlarge layer shows: a text (an address, a number) in large type over the page.
 */
public class EnlargeLayerContent {

    private final Activity activity;
    private final CharSequence text;

    public EnlargeLayerContent(Activity activity, CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    /** The layer's view with the text. */
    View createView(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_enlarge_layer, parent, false);
        ((TextView) view.findViewById(R.id.text_enlarge)).setText(text);
        return view;
    }
}
