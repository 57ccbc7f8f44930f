package com.didi.map.sdk.assistant.orange.sug;

import android.content.Context;
import android.os.Bundle;

/**
 * The assistant's entrance docked on a sug page's keyboard: the float entrance, kept in the page's
 * layout rather than added over it (so the presenter moves it with the keyboard but never removes it).
 */
public class SugOrangeView extends FloatOrangeView {
    public SugOrangeView(Context context, Bundle extra) {
        super(context, extra);
    }
}
