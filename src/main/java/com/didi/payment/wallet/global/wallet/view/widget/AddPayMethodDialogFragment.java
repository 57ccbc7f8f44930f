/*
 * Popup that lists payment methods the user can add, built from the info given through
 * setEntryDialogInfo. initView looks up the views, wires the close button and renders one row per
 * item. It then reports onShow to the listener. Choosing an item or tapping close dismisses the
 * popup first and then notifies the listener, through onItemSelected or onClose respectively.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;
import com.didi.sdk.view.SimplePopupBase;

public class AddPayMethodDialogFragment extends SimplePopupBase {
    private TextView titleView;
    private LinearLayout entryContainer;
    private ImageView closeButton;

    /**
     * Read only once, in initView, so it must be set before the popup builds its view; setting it
     * later does not redraw the rows.
     */
    private WalletPageInfo.AddPayMethodEntryDialogInfo entryDialogInfo;

    /**
     * Optional; every callback is skipped when it is null.
     */
    private AddPayMethodDialogListener listener;

    private Context context;

    public void setListener(AddPayMethodDialogListener listener) {
        this.listener = listener;
    }

    public interface AddPayMethodDialogListener {
        void onItemSelected(WalletPageInfo.AddPayMethodEntryDialogItem item);
        void onShow();
        void onClose();
    }

    @Override
    public int getLayout() {
        return R.layout.wallet_global_dialog_add_paymethod;
    }

    @Override
    public void initView() {
        // Cached for inflation and dividers in renderEntries.
        context = getContext();
        titleView = mRootView.findViewById(R.id.tv_title);
        entryContainer = mRootView.findViewById(R.id.ll_paymethod_entry_container);

        closeButton = mRootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before onClose, so the listener runs after the dismissal has been
                // requested.
                AddPayMethodDialogFragment.this.dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        // Runs before onShow, so the rows are in place when the listener is told the popup is
        // showing.
        renderEntries(entryDialogInfo);

        if (listener != null) {
            listener.onShow();
        }
    }

    private void renderEntries(WalletPageInfo.AddPayMethodEntryDialogInfo info) {
        // With no info or no items, the title and list keep their layout defaults and no rows are
        // added.
        if (info == null || info.items == null) {
            return;
        }

        titleView.setText(info.title);

        entryContainer.removeAllViews();

        for (int i = 0; i < info.items.size(); i++) {
            final WalletPageInfo.AddPayMethodEntryDialogItem item = info.items.get(i);

            // Reuses the section's row layout but sets no explicit height; inflating with a null
            // parent means the root's XML layout parameters are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section_item, null, false);

            ImageView iconView = view.findViewById(R.id.iv_paymethod_icon);
            TextView nameView = view.findViewById(R.id.tv_paymethod_name);
            TextView descView = view.findViewById(R.id.tv_paymethod_desc);

            Glide.with(getContext()).load(item.iconUrl).into(iconView);
            nameView.setText(item.name);
            if (TextUtils.isEmpty(item.desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.desc);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then hands the chosen item to the listener; the popup is
                    // gone whichever item is picked.
                    AddPayMethodDialogFragment.this.dismissAllowingStateLoss();

                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });

            entryContainer.addView(view);

            // Dividers go only between rows, so n items get n - 1 dividers.
            if (i != info.items.size() - 1) {
                WalletLineViewHelper.addLineWithMargin(context, entryContainer);
            }
        }
    }

    public void setEntryDialogInfo(WalletPageInfo.AddPayMethodEntryDialogInfo entryDialogInfo) {
        this.entryDialogInfo = entryDialogInfo;
    }

}
