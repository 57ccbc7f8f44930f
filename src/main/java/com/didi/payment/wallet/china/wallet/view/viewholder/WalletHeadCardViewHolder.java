package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletAssetDetailItemAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The classic asset header card: the total with its eye, and the asset items (balance, card bag)
 * in two columns below it. The hidden-amount flag is WalletSPHelper's, shared with the rest of the
 * wallet page.
 */
public class WalletHeadCardViewHolder implements IWalletHeadCardViewHolder {

    public IWalletMainView walletView;
    public View rootView;
    public TextView totalAssetLabel;
    public TextView totalAsset;
    public CheckBox eyeCheckBox;
    public RecyclerView assetRecyclerView;
    public WalletAssetDetailItemAdapter assetAdapter;

    public WalletHeadCardViewHolder(View view, IWalletMainView walletFragment) {
        this.rootView = view;
        this.walletView = walletFragment;
        initViews();
    }

    @Override
    public void bindAsset(WalletMain.Asset asset) {
        if (asset == null) {
            return;
        }
        totalAssetLabel.setText(asset.getName());
        totalAsset.setTag(asset.getValue());
        bindAssetItems(asset.getAssetItemList());
        render(!WalletSPHelper.getInstance().isSensitiveInfoShown(rootView.getContext()));
    }

    public void bindAssetItems(List<BaseItem> items) {
        if (items == null || items.isEmpty()) {
            assetRecyclerView.setVisibility(View.GONE);
            return;
        }
        assetRecyclerView.setVisibility(View.VISIBLE);
        assetAdapter.setItems(items);
    }

    /** Masks the total (when it is an amount) and the asset items, or shows them. */
    public final void render(boolean isHidden) {
        String value = (String) totalAsset.getTag();
        if (!TextUtils.isEmpty(value)) {
            totalAsset.setText(isHidden && Character.isDigit(value.charAt(0))
                    ? WalletAssetDetailItemAdapter.getHiddenText() : value);
        }
        assetAdapter.setHidden(isHidden);
    }

    public final void initViews() {
        totalAssetLabel = rootView.findViewById(R.id.tvTotalAssetLabel);
        totalAssetLabel.setOnClickListener(new WalletOnClickListenerDecorator());
        totalAsset = rootView.findViewById(R.id.tvTotalAsset);
        assetRecyclerView = rootView.findViewById(R.id.rvAssetItems);
        assetRecyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
        assetRecyclerView.setNestedScrollingEnabled(false);
        assetAdapter = new WalletAssetDetailItemAdapter();
        assetRecyclerView.setAdapter(assetAdapter);

        eyeCheckBox = rootView.findViewById(R.id.cbEyeIcon);
        // Checked means the amounts are shown.
        eyeCheckBox.setChecked(WalletSPHelper.getInstance().isSensitiveInfoShown(rootView.getContext()));
        eyeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            WalletSPHelper.getInstance().setSensitiveInfoShown(rootView.getContext(), isChecked);
            render(!isChecked);
            if (walletView != null) {
                walletView.refreshFinanceServiceItems();
            }
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("type", isChecked ? 2 : 1);
            WalletOmegaUtils.trackEvent("finance_wallet_assets_hide_ck", map);
        });
    }
}
