/*
 * Shows an error state panel with an icon, an optional message, cancel and confirm buttons, and an
 * optional customer-service row whose phone number opens the dialer when tapped. Both constructors
 * inflate the layout and bind the child views, so every setter relies on initView having run.
 * Callers can use the individual setters, or pass a Config to setupView, which applies the icon,
 * buttons, message, listener and customer-service row in one call. Button taps reach the
 * registered ClickListener through this view's own onClick, which tells the two buttons apart by
 * identity.
 */
package com.didi.didipay.pay.view.errorstate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;

public class DidipayErrorStateView extends FrameLayout implements View.OnClickListener{


    public ImageView icon;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView message;
    public ClickListener clickListener;

    public ConstraintLayout customerServiceLayout;
    public TextView bankDescription;
    public TextView bankPhone;

    public DidipayErrorStateView(Context context) {
        super(context);
        initView();
    }

    public DidipayErrorStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        Context context = getContext();
        // Inflating with this as root attaches the layout directly under the frame, so the lookups
        // below search the inflated tree.
        View view = View.inflate(context, R.layout.didipay_error_layout, this);

        icon = (ImageView) view.findViewById(R.id.didipay_error_layout_icon);
        message = (TextView) view.findViewById(R.id.oc_tv_fail_state_str);
        cancelButton = (TextView) view.findViewById(R.id.oc_tv_fail_state_cancle);
        confirmButton = (TextView) view.findViewById(R.id.oc_tv_fail_state_ok);

        // Both buttons share this view as their listener and onClick forwards to clickListener, so
        // a listener set later still takes effect.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        customerServiceLayout = (ConstraintLayout) view.findViewById(R.id.didipay_customer_service_layout);
        bankDescription = (TextView) view.findViewById(R.id.didipay_bank_description);
        bankPhone = (TextView) view.findViewById(R.id.didipay_bank_phone);
        // A tap builds a tel: URI from whatever text the phone view shows at that moment and opens
        // the dialer with ACTION_DIAL, which fills in the number without placing the call.
        bankPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    Uri data=Uri.parse("tel:"+ bankPhone.getText().toString());
                    intent.setData(data);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void showCustomerService(String name, String phone) {
        customerServiceLayout.setVisibility(View.VISIBLE);
        // A fixed label suffix follows the name, and the phone text set here is what the tap
        // handler later dials.
        bankDescription.setText(name + "客服电话:");
        bankPhone.setText(phone);
    }

    public void hideCustomerService() {
        customerServiceLayout.setVisibility(View.GONE);
    }

    public void setMessage(CharSequence text) {
        // Null or empty text hides the message view instead of leaving a blank line, while the
        // resource overload below always shows it.
        if (text == null || TextUtils.isEmpty(text.toString())) {
            message.setVisibility(View.GONE);
            return;
        }

        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    public void setMessage(@StringRes int res) {
        message.setText(res);
        message.setVisibility(View.VISIBLE);
    }

    public void setIcon(@DrawableRes int drawableRes) {
        icon.setImageResource(drawableRes);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setCancelText(@StringRes int res) {
        cancelButton.setText(res);
    }

    public void setCancelText(String text) {
        // Empty text is ignored, so the button keeps the label it already had; setConfirmText
        // follows the same rule.
        if (TextUtils.isEmpty(text)) return;
        cancelButton.setText(text);
    }

    public void setConfirmText(@StringRes int res) {
        confirmButton.setText(res);
    }

    public void setConfirmText(String text) {
        if(TextUtils.isEmpty(text)) return;
        confirmButton.setText(text);
    }

    public void setupView(Config config) {
        if (config == null) return;

        // Only positive resource ids are applied, so a zero iconRes leaves the current icon in
        // place.
        if (config.iconRes > 0) icon.setImageResource(config.iconRes);
        // hideButtons wins over hideCancel. With it set, both buttons go; otherwise confirm is
        // always shown, and cancel is shown with cancelText unless hideCancel is set.
        if (config.hideButtons) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            if (config.hideCancel) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(config.cancelText);
            }
            confirmButton.setVisibility(View.VISIBLE);
        }

        // confirmText is applied whether or not the buttons end up hidden.
        confirmButton.setText(config.confirmText);

        if (TextUtils.isEmpty(config.message)) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(config.message);
        }
        // This replaces any earlier listener, and a null listener makes button taps do nothing.
        setFailViewClickListener(config.listener);

        // The row appears only when both name and phone are non-empty; otherwise it is hidden, so
        // a number from an earlier config does not stay visible.
        if (!TextUtils.isEmpty(config.customerServiceName) && !TextUtils.isEmpty(config.customerServicePhone)) {
            showCustomerService(config.customerServiceName, config.customerServicePhone);
        } else {
            hideCustomerService();
        }
    }

    public void setFailViewClickListener(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set, and views other than the two buttons are
        // ignored.
        if (clickListener == null) return;

        if (v == cancelButton) {
            clickListener.onCancel();
        } else if (v == confirmButton) {
            clickListener.onConfirm();
        }
    }

    public interface SingleListener {
        void onConfirm();
    }

    /**
     * ClickListener adds a cancel callback to SingleListener's confirm, and the view stores only
     * this two-callback form.
     */
    public interface ClickListener extends SingleListener {
        void onCancel();
    }

    /**
     * setupView reads these options once, so changing a Config afterwards has no effect until it
     * is passed in again.
     */
    public static class Config {

        @DrawableRes
        public static final int DEFAULT_ICON = R.drawable.didipay_ic_exclam;

        @DrawableRes
        public int iconRes = DEFAULT_ICON;

        public int extra;
        public String message;
        public String cancelText;
        public String confirmText;
        public ClickListener listener;
        /**
         * 是否隐藏取消按钮
         */
        public boolean hideCancel = false;
        /**
         * 是否隐藏全部按钮
         */
        public boolean hideButtons = false;

        public String customerServiceName;
        public String customerServicePhone;
    }
}
