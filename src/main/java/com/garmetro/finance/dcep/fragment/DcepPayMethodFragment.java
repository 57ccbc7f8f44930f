/*
 * Shows the wallets held by the host activity as a list and reports the user's pick through the
 * inherited navigation listener. onViewCreated sets up the header, then fills the ListView with a
 * DcepBanksAdapter over activity.walletList. Tapping a row calls onWalletSelected and then
 * onNavigateBack. The back arrow calls only onNavigateBack. Both paths do nothing when the
 * activity is null or finishing, or when no listener is set.
 */
package com.garmetro.finance.dcep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.adapter.DcepBanksAdapter;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;

/**
 * 支付方式选择页
 */
public class DcepPayMethodFragment extends DcepBaseFragment implements View.OnClickListener {
    public static final String ARG_LAST_PAY_WALLET_ID = "last_pay_wallet_id";
    /**
     * Stores the id in the fragment's arguments bundle, which Android restores when it recreates
     * the fragment, unlike a field set on the instance. A null id is stored as given.
     */
    public static DcepPayMethodFragment newInstance(String lastPayWalletId) {
        DcepPayMethodFragment fragment = new DcepPayMethodFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LAST_PAY_WALLET_ID, lastPayWalletId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Checked before the view id, so no click does anything once the activity is gone or
        // finishing.
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        // Only the back arrow is handled here; clicks from any other view that uses this listener
        // are ignored.
        if (id == R.id.left_imageView) {
            if (this.navigationListener == null) {
                return;
            }
            this.navigationListener.onNavigateBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dcep_fragment_pay_method, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets this page's header: the back icon doubles as the only clickable control, the logo
        // is hidden and the title shows the select-pay string.
        view.findViewById(R.id.left_imageView).setOnClickListener(this);
        ((ImageView)view.findViewById(R.id.left_imageView)).setImageResource(R.mipmap.dcep_back);
        view.findViewById(R.id.logo_imageView).setVisibility(View.GONE);
        view.findViewById(R.id.title_textView).setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.title_textView)).setText(getResources().getString(R.string.dcep_select_pay));
        ListView listView = (ListView) view.findViewById(R.id.banks_listView);
        // Needs the attached activity's wallet list; the selected wallet is the one the list
        // marks as selected.
        DcepBanksAdapter dcepBanksAdapter = new DcepBanksAdapter(this.activity.walletList, this.activity);
        // The callback may run after the activity has started finishing, so the same guards as in
        // onClick are repeated inside it.
        dcepBanksAdapter.setSelectBankListener(new DcepBanksAdapter.ISelectBankListener() {
            @Override
            public void onBankSelected(DcepOrderInfo.PayWalletInfoInfoBean payMethod) {
                if (DcepPayMethodFragment.this.activity == null || DcepPayMethodFragment.this.activity.isFinishing()) {
                    return;
                }
                if (DcepPayMethodFragment.this.navigationListener == null) {
                    return;
                }
                // The wallet is delivered before navigating back, so the receiver already has the
                // selection when this page is popped.
                DcepPayMethodFragment.this.navigationListener.onWalletSelected(payMethod);
                DcepPayMethodFragment.this.navigationListener.onNavigateBack();
            }
        });
        listView.setAdapter(dcepBanksAdapter);
    }
}
