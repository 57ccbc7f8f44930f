/*
 * Base contract for the pay views: each one returns the Android View that its host attaches.
 */
package com.didi.didipay.pay.view;

import android.view.View;

public interface IPayBaseView {
    View getView();
}
