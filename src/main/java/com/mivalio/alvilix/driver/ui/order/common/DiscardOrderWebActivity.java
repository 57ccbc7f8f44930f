/*
 * Web page activity for a discarded order. It sets AppGlobals.isDiscardOrderPageShowing to true
 * when resumed and to false only when destroyed, not when paused. It closes itself with RESULT_OK
 * when a PushDiscardOrder event carries the order id it was started with.
 */
package com.mivalio.alvilix.driver.ui.order.common;

import android.os.Bundle;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushDiscardOrder;
import com.mivalio.alvilix.driver.common.AppGlobals;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;

public class DiscardOrderWebActivity extends WebViewActivity {
    public static final String EXTRA_OID = "oid";

    private long orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is -1 when the extra is missing, so onEvent then matches only an event whose oid
        // is -1.
        orderId = getIntent().getLongExtra(EXTRA_OID, -1);
    }

    @Override
    public void onResume(){
        super.onResume();
        AppGlobals.isDiscardOrderPageShowing = true;
    }

    @Override
    public void onDestroy(){
        AppGlobals.isDiscardOrderPageShowing = false;
        super.onDestroy();
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when no ongoing order remains; otherwise any result set earlier is
        // left as it is.
        if (!AppState.hasOngoingOrder()) {
            setResult(RESULT_OK);
        }

        super.finish();
    }

    @Override
    public PageTag getPageTag() {
        return PageTag.A8_ORDER_DISCARD;
    }

    public void onEvent(PushDiscardOrder event) {
        if (orderId == event.oid) {
            // The result is set before finish, so a matching push returns RESULT_OK even while an
            // order is still ongoing.
            setResult(RESULT_OK);
            finish();
        }
    }
}
