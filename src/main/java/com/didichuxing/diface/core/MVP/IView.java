/*
 * Lets callers get a view's Context through a single getter.
 */
package com.didichuxing.diface.core.MVP;

import android.content.Context;

public interface IView {
    Context getContext();
}
