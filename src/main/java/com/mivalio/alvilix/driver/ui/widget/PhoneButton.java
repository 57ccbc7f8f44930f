/*
 * Image button that places phone calls for an order or for a list of numbers. setCallData ties the
 * button to an order through SecCallManager: it sets the activated state from the order's tag
 * bits, registers a callback, and installs either a secure-call click listener or one built by
 * SecCallManager, depending on orderFlagType. setPhoneNumbers instead dials directly: one number
 * gets a direct call listener, several get a popup of options. Whichever setup last installs a
 * listener decides what a tap does.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.didi.daijia.driver.component.gohome.PhoneCallUtils;
import com.didichuxing.omega.sdk.common.record.Event;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.seccall.SecCallManager;
import com.mivalio.alvilix.driver.logic.seccall.SecCallManager.CallOrder;
import com.mivalio.alvilix.driver.logic.seccall.SecCallManager.SecCallCallback;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.ui.order.model.PhoneItem;
import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.mivalio.alvilix.driver.ui.support.RightOption;
import com.mivalio.alvilix.driver.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhoneButton extends AppCompatImageView {
    private static final String TAG = "PhoneButton";
    boolean secCallEnabled = false;
    public PhoneButton(Context context) {
        super(context);
    }

    public PhoneButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallData(Activity activity, CallOrder order) {
        // Logs and returns without touching the listener, so an earlier setup stays active.
        if (order == null || activity == null) {
            PLog.e(TAG, "[attachSecCall] activity or data is null");
            return;
        }
        // The 134217728 bit of orderTagType deactivates the button, whatever other bits are set.
        if ((order.orderTagType & 134217728) != 0) {
            setActivated(false);
        } else {
            setActivated(true);
        }
        PhoneSecCallCallback callCallBack = new PhoneSecCallCallback(this, order, activity);
        // The callback is registered before either click listener is built, and the same instance
        // is passed to both paths.
        SecCallManager.getInstance().bindCallback(activity, order, callCallBack);
        if (order.orderFlagType == 1) {
            // Falls back to the order's mob number when callNumber is empty; this writes into the
            // caller's order.
            if (TextUtils.isEmpty(order.callNumber)) {
                order.callNumber = order.mob;
            }
            setSecCallClick(activity, order, callCallBack);
        } else {
            setOnClickListener(SecCallManager.getInstance().createCallClickListener(activity, order, callCallBack));
        }
    }


    private void setSecCallClick(Activity activity, CallOrder order, SecCallCallback callback) {
        setOnClickListener(new SecCallClickListener(this, order, activity, callback));
    }

    public void setPhoneNumbers(Collection<PhoneItem> phoneData) {
        // Activated is set before the empty check, so an empty collection still activates the
        // button while keeping any old listener.
        setActivated(true);
        if (CollectionUtil.isEmpty(phoneData)) return;
        // A single entry gets a direct listener even if its phone is empty; the click then only
        // tracks the event.
        if (phoneData.size() == 1) {
            for (PhoneItem aPhoneData : phoneData) {
                setOnClickListener(new CallClickListener(aPhoneData.phone, aPhoneData.event));
            }
        } else {
            List<RightOption> options = new ArrayList<>();
            for (PhoneItem datum : phoneData) {
                // Entries with an empty phone are left out of the popup; the label is shown when
                // present, otherwise the number.
                if (!TextUtils.isEmpty(datum.phone)) {
                    RightOption option = new RightOption();
                    if (TextUtils.isEmpty(datum.label)) {
                        option.text = datum.phone;
                    } else {
                        option.text = datum.label;
                    }
                    option.listener = new CallClickListener(datum.phone, datum.event);
                    options.add(option);
                }
            }
            setPhoneWindow(options);
        }

    }

    private void setPhoneWindow(Collection<RightOption> options) {
        // One popup instance is built per setup and handed to the click listener.
        final OptionPopupWindow poWindow = new OptionPopupWindow(getContext());
        poWindow.setOptions(options);
        setOnClickListener(new PhoneWindowClickListener(this, poWindow));
    }

    public boolean isSecCallEnabled() {
        return secCallEnabled;
    }

    private class CallClickListener extends ClickListener {
        private CharSequence phoneNumber;
        private Event event;


        private CallClickListener(CharSequence phoneNumber) {
            this(phoneNumber, null);
        }


        private CallClickListener(CharSequence phoneNumber, Event event) {
            this.phoneNumber = phoneNumber;
            this.event = event;
        }

        @Override
        public void onClickView(View v) {
            // The event is tracked whether or not a call is placed.
            if (!TextUtils.isEmpty(phoneNumber)) {
                PLog.i(TAG, "Call " + phoneNumber.toString());
                PhoneCallUtils.call(PhoneButton.this.getContext(), phoneNumber.toString());
            }
            EventTracker.track(event);
        }
    }
}
