/*
 * Renders the wallet header card from a WalletMain.Asset: total assets with a privacy eye toggle,
 * an optional protection entry, an optional bubble, and bank card info with an exposure event. The
 * constructor finds every view through initViews, which must run before any bind. The eye toggle
 * and bindTotalAsset share state through the stored sensitive-info flag and the asset kept as
 * totalAsset's tag. This lets the toggle redraw the amount without a new asset and then ask the
 * host view to refresh the finance rows.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletBankOnClickListener;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;

import java.util.HashMap;
import java.util.Map;

public class WalletHeadCardExperimentViewHolder implements IWalletHeadCardViewHolder {

    public static final String TAG = "WalletHeadCardExperimentViewHolder";

    /**
     * Host view asked to refresh finance items after the eye toggle. When it is null, that refresh
     * is skipped.
     */
    public IWalletMainView walletView;

    public View rootView;

    public TextView totalAssetLabel;
    public TextView totalAsset;
    public CheckBox eyeCheckBox;
    public TextView protectionText;
    public View protectionLayout;
    public TextView bankTitle;
    public TextView bankCount;
    public TextView bankMsg;
    public View bubbleLayout;
    public View bubbleLine;
    public TextView bubbleTitle;
    public TextView bubbleDesc;

    public WalletHeadCardExperimentViewHolder(View view, IWalletMainView walletFragment) {
        this.rootView = view;
        this.walletView = walletFragment;
        initViews();
    }

    @Override
    public void bindAsset(WalletMain.Asset asset) {
        // A null asset leaves every part as it was last bound. Otherwise all four parts are
        // rebound in turn.
        if (asset == null) {
            return;
        }
        bindTotalAsset(asset);
        bindProtection(asset.getInsuranceItem());
        bindBubble(asset.getBubble());
        bindBankCard(asset.getBindCardItem());
    }

    public final void bindTotalAsset(WalletMain.Asset asset) {
        // Hidden is the inverse of the stored shown flag, which is read fresh on each bind.
        boolean isHidden = !WalletSPHelper.getInstance().isSensitiveInfoShown(this.rootView.getContext());
        totalAssetLabel.setText(asset.getName());
        totalAssetLabel.setTag(asset);
        // renderTotalAsset reads the asset back from this tag, which lets the eye toggle redraw
        // the amount without being handed the asset.
        totalAsset.setTag(asset);
        renderTotalAsset(isHidden);
    }

    public final void renderTotalAsset(boolean isHidden) {
        try {
            WalletMain.Asset asset = (WalletMain.Asset) totalAsset.getTag();
            if (asset != null && !TextUtils.isEmpty(asset.getValue())) {
                String valueStr = asset.getValue();
                // Numeric values use 30sp and others 25sp. Only a digit-first value is masked, so
                // a hidden "1,024.00" shows "****" while a text prompt stays visible.
                if (Character.isDigit(valueStr.charAt(0))) {
                    totalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                } else {
                    totalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
                if (isHidden && Character.isDigit(valueStr.charAt(0))) {
                    totalAsset.setText("****");
                } else {
                    totalAsset.setText(valueStr);
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a tag that is not an Asset, is printed and leaves the
            // amount text unchanged.
            e.printStackTrace();
        }
    }

    public final void bindBankCard(WalletBindCardItem bindCardItem) {
        // Missing card data hides the title, count and message together.
        if (bindCardItem == null) {
            bankTitle.setVisibility(View.GONE);
            bankCount.setVisibility(View.GONE);
            bankMsg.setVisibility(View.GONE);
            return;
        }
        bankTitle.setVisibility(View.VISIBLE);
        bankTitle.setText(bindCardItem.cardMsg);
        bankTitle.setOnClickListener(new WalletBankOnClickListener(bindCardItem));

        // Message and count are exclusive: isShowMsg shows the message, otherwise the count shows.
        // The count is clamped, so -2 displays as "0".
        if (bindCardItem.isShowMsg) {
            bankMsg.setVisibility(View.VISIBLE);
            bankCount.setVisibility(View.GONE);
            bankMsg.setOnClickListener(new WalletBankOnClickListener(bindCardItem));
            bankMsg.setText(bindCardItem.msgContent);
        } else {
            bankMsg.setVisibility(View.GONE);
            bankCount.setVisibility(View.VISIBLE);
            bankCount.setOnClickListener(new WalletBankOnClickListener(bindCardItem));
            bankCount.setText(String.valueOf(Math.max(bindCardItem.cardCount, 0)));
        }

        // An exposure event is sent on every non-null bind, named eventId plus "_sw". Boolean
        // flags are encoded as 1 for true and 2 for false.
        HashMap<String, Object> para = new HashMap<>(4);
        para.put("natural_has_bind_card", bindCardItem.naturalHasBindCard ? 1 : 2);
        para.put("card_jump_type", bindCardItem.cardJumpType);
        para.put("is_show_msg", bindCardItem.isShowMsg ? 1 : 2);
        para.put("msg_content", bindCardItem.msgContent);
        WalletOmegaUtils.trackEvent(bindCardItem.eventId + "_sw", para);
    }

    public final void bindBubble(BaseItem bubbleItem) {
        if (bubbleItem == null) {
            // The line goes INVISIBLE rather than GONE, so it keeps its space while the bubble
            // collapses. The tag is cleared so it never holds a previous bubble.
            bubbleLine.setVisibility(View.INVISIBLE);
            bubbleLayout.setVisibility(View.GONE);
            bubbleLayout.setTag(null);
            return;
        }
        bubbleLine.setVisibility(View.VISIBLE);
        bubbleLayout.setVisibility(View.VISIBLE);
        bubbleLayout.setTag(bubbleItem);
        bubbleTitle.setText(bubbleItem.getName());
        if (!TextUtils.isEmpty(bubbleItem.getReminder())) {
            bubbleDesc.setVisibility(View.VISIBLE);
            bubbleDesc.setText(bubbleItem.getReminder());
        } else {
            bubbleDesc.setVisibility(View.GONE);
        }
    }

    public final void bindProtection(BaseItem protectionItem) {
        // A protection item with an empty name is treated like a missing one.
        if (protectionItem == null || TextUtils.isEmpty(protectionItem.getName())) {
            protectionLayout.setVisibility(View.GONE);
            protectionLayout.setTag(null);
            return;
        }
        protectionLayout.setVisibility(View.VISIBLE);
        protectionLayout.setTag(protectionItem);
        protectionText.setText(protectionItem.getName());
    }

    public final void initViews() {
        totalAssetLabel = rootView.findViewById(R.id.tvTotalAssetLabel);
        totalAssetLabel.setOnClickListener(new WalletOnClickListenerDecorator());
        totalAsset = rootView.findViewById(R.id.tvTotalAsset);
        totalAsset.setOnClickListener(new WalletOnClickListenerDecorator());

        eyeCheckBox = rootView.findViewById(R.id.cbEyeIcon);
        // The initial state is set before the listener is attached, so it fires no change event or
        // tracking.
        eyeCheckBox.setChecked(WalletSPHelper.getInstance().isSensitiveInfoShown(rootView.getContext()));
        eyeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persist first so the host view reads the new flag when it refreshes its lists; event
                // type is 2 when shown and 1 when hidden.
                WalletSPHelper.getInstance().setSensitiveInfoShown(rootView.getContext(), isChecked);
                // Checked means shown, so the hidden flag passed here is the inverse.
                renderTotalAsset(!isChecked);
                if (walletView != null) {
                    walletView.refreshFinanceServiceItems();
                }
                //omega
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("type", isChecked ? 2 : 1);
                WalletOmegaUtils.trackEvent("finance_wallet_assets_hide_ck", map);
            }
        });

        protectionLayout = rootView.findViewById(R.id.llProtection);
        protectionLayout.setOnClickListener(new WalletOnClickListenerDecorator());
        protectionText = rootView.findViewById(R.id.tvProtection);
        // The bank views get their click listeners in bindBankCard, one per bound item, rather
        // than here.
        bankTitle = rootView.findViewById(R.id.tvBankTitle);
        bankCount = rootView.findViewById(R.id.tvBankCount);
        bankMsg = rootView.findViewById(R.id.tvBankMsg);
        bubbleLine = rootView.findViewById(R.id.vBubbleLine);
        bubbleLayout = rootView.findViewById(R.id.llBubble);
        bubbleLayout.setOnClickListener(new WalletOnClickListenerDecorator());
        bubbleTitle = rootView.findViewById(R.id.tvBubbleTitle);
        bubbleDesc = rootView.findViewById(R.id.tvBubbleDesc);
    }
}
