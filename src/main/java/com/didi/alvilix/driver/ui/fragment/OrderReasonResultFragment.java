/*
 * Shows the reason and description passed in the fragment arguments and lets the driver ring the
 * service line from a toolbar dropdown. onCreateView binds the views, and onActivityCreated then
 * fills them, registers with EventManager and builds the dropdown, so that order is required. A
 * ComplaintConfirmResponse arriving on the main thread either calls proceed at once or first asks
 * through a non-cancelable confirm dialog. A RESULT_OK for REQUEST_CODE passes OK to the host
 * activity and closes the page.
 */
package com.didi.alvilix.driver.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.ButtonOption;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.ui.widget.ToolBarDropdownWindow;
import com.didi.alvilix.driver.order.response.ComplaintConfirmResponse;
import com.didi.daijia.driver.component.gohome.PhoneCallUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderReasonResultFragment extends BaseFragment {

    public static final String TAG = "OrderReasonResultFragment";

    /**
     * The stored key strings differ from the constant names, so callers must build arguments with
     * these constants.
     */
    public static final String KEY_REASON = "ARG_REASON";
    public static final String KEY_DESC = "ARG_DESC";
    public static final String KEY_MOB = "ARG_MOB";
    public static final String KEY_OID = "ARG_OID";

    public static final int REQUEST_CODE = 1;

    /**
     * Stays -1 when there are no arguments or they carry no KEY_OID.
     */
    long orderId = -1L;

    /**
     * Assigned in onCreateView, which runs before onActivityCreated, so they are set when the
     * arguments are applied.
     */
    TextView reasonView, descView;

    View warnIconView;

    /**
     * Built in onActivityCreated; the toolbar's right click uses it, so that click relies on
     * onActivityCreated having run.
     */
    private ToolBarDropdownWindow dropdownWindow;

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onDestroy calls the matching EventManager.unregister before super.
        EventManager.register(this);

        Bundle arg = getArguments();
        if (arg != null) {
            reasonView.setText(arg.getString(KEY_REASON, null));
            String desc = arg.getString(KEY_DESC, null);
            // isEmpty is true for both null and "", and the icon is only ever hidden here, so a
            // non-empty description keeps the layout's own visibility.
            if (TextUtils.isEmpty(desc)) {
                warnIconView.setVisibility(View.GONE);
            }
            descView.setText(desc);

            orderId = arg.getLong(KEY_OID, -1);
        }
        dropdownWindow = new ToolBarDropdownWindow(getActivity());
        // A single option, whose label is read through the application context rather than the
        // fragment.
        dropdownWindow.setOptions(Arrays.asList(
                new ButtonOption(
                        new OnValidClickListener() {
                            @Override
                            public void onValidClick(View v) {
                                // Asks for confirmation with the dialog text before calling the
                                // service number.
                                PhoneCallUtils.callWithConfirm(getActivity(),
                                        getString(R.string.dialog_confirm_for_call_service), getString(R.string.tv_settings_service_number));
                            }
                        },
                        BaseApplication.getApplication().getText(R.string.order_push_discard_contact_service))));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks must match; any other request code or result falls through with no action.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            getActivity().setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_order_reason_result, container, false);

        final ToolBar toolBar = (ToolBar) layout.findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                dropdownWindow.showFromToolBar(toolBar);
            }
        });

        reasonView = (TextView) layout.findViewById(R.id.text_reason);
        descView = (TextView) layout.findViewById(R.id.text_desc);
        warnIconView = layout.findViewById(R.id.image_warn_icon);

        return layout;
    }

    @Override
    public void onDestroy() {
        EventManager.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComplaintConfirmResponse event) {
        // Any existing dialog is dismissed first, whichever branch follows.
        dismissDialogIfExist(null);

        // For example allowComplain 1 proceeds at once; 0 with an empty msg also proceeds; 0 with
        // a non-empty msg shows the dialog instead.
        if (event.allowComplain != 0) {
            proceed();
        } else if (TextUtils.isEmpty(event.msg)) {
            proceed();
        } else {
            ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            confirmDialog.setConfirmTextRes(R.string.complaint_still);
            confirmDialog.setCancelTextRes(R.string.got_it);
            confirmDialog.setMessage(event.msg);
            // The dialog cannot be cancelled, so the user must press a button; only the positive
            // button proceeds, and the cancel button just dismisses it.
            confirmDialog.setCancelable(false);
            confirmDialog.setOnDialogCallback(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        proceed();
                    }
                }
            });
            // If the fragment is not running the dialog is never shown, so proceed is not reached
            // for this event.
            if (isRunning()) {
                confirmDialog.show(getFragmentManager());
            }
        }
    }

    // Currently does nothing.
    private void proceed() {
    }
}
