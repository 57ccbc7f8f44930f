/*
 * Dialog that shows a mobile top-up tip once, with confirm and cancel buttons. Callers check
 * shouldShowTip first. Calling show records in shared preferences that the tip was shown, so later
 * checks return false. Either button dismisses the dialog and then runs its optional listener with
 * the clicked view. setContext must be called before show, because show writes the preference
 * through that context.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.wallet.R;
import com.didi.sdk.view.BaseDialogFragment;

public class MobileTopUpTipDialogFragment extends BaseDialogFragment {
    /**
     * Preference key whose stored boolean records that the tip has been shown.
     */
    private static final String TIP_KEY = "MOBLIE_TOPUP_TIP_KEY";

    // the tip is shown only until it has been displayed once
    public static boolean shouldShowTip(Context context) {
        // A missing key reads as false, so the tip shows until show has written true.
        return !PaySharedPreferencesUtil.getPrefBoolean(context, TIP_KEY, false);
    }

    public MobileTopUpTipDialogFragment() {
        // Applies the custom dialog theme at construction, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.cornerdialog);
    }

    private LinearLayout confirmView;
    private LinearLayout cancelView;

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private Context context;

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Used only by show to write the preference flag.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested inside onCreateView, before the content view is attached, since a window
        // feature must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.wallet_global_dialog_mobile_topup_tip, null, false);

        confirmView = view.findViewById(R.id.ll_confirm);
        cancelView = view.findViewById(R.id.ll_cancel);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before running the caller's listener; with no listener set, the button
                // only closes the dialog.
                MobileTopUpTipDialogFragment.this.dismissAllowingStateLoss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileTopUpTipDialogFragment.this.dismissAllowingStateLoss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Written right after the show request, whichever button is later pressed, so even a
        // cancelled tip is never offered again.
        PaySharedPreferencesUtil.putPrefBoolean(context, TIP_KEY, true);
    }
}
