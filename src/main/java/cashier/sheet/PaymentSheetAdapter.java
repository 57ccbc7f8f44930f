/*
 * RecyclerView adapter for the payment sheet. updateItems rebuilds the rows: a tip header at
 * position 0, then one option row per wallet that survives filterEmpty. The wallet that
 * IntentHandler last stored as recently used is moved to position 1 and reported to the listener.
 * ItemType ordinals serve as view types. onCreateViewHolder inflates a layout per type.
 * onBindViewHolder fills option rows with promotion text, an enabled or disabled look with a
 * localized reason, and a logo taken from the loader cache or loaded in the background. Taps on
 * enabled, unselected rows go to the listener, and the more row expands the sheet.
 */
package cashier.sheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iap.alipayplusclient.R;
import com.iap.cashier.core.PaymentSheetActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.internal.base.util.image.ImageLoadTask;
import sdk.internal.base.util.image.ImageLoader;
import sdk.internal.base.util.storage.LocalStorage;
import sdk.internal.base.util.thread.TaskExecutor;
import app.payment.logo.PaymentLogoIndex;
import app.payment.model.PaymentDetails.Wallet;
import app.payment.model.PaymentDetails.WalletLogo;

/**
 * Payment Sheet List Adapter.
 */
public class PaymentSheetAdapter extends RecyclerView.Adapter {

    /**
     * Chooses the header text: the select tip when true, the no-methods-available text when false.
     */
    public boolean hasPaymentMethods;
    public List<SheetItem> items = new ArrayList<>();
    public SheetListener listener;
    /**
     * Keyed by a wallet's disable-reason key. Each value is a JSON string of locale to text,
     * resolved by LocaleUtils.getDisableReason.
     */
    public Map<String, String> disableReasons;  // 不同语言下的，支付方式不可用文案.

    public PaymentSheetAdapter(boolean hasPaymentMethods, Map<String, String> disableReasons) {
        this.hasPaymentMethods = hasPaymentMethods;
        this.disableReasons = disableReasons;
    }

    public void updateItems(Context context, List<Wallet> methodList) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();

        TopTipItem tipItem = new TopTipItem(hasPaymentMethods ? R.string.cashier_select_payment_tip
                : R.string.cashier_no_payment_methods_available);
        items.add(tipItem);

        PaymentOptionItem recentlyUsedItem = null;
        // filterEmpty removes entries from the caller's list itself, not from a copy.
        methodList = PaymentMethodUtils.filterEmpty(methodList);
        LocalStorage localStorage = LocalStorage.getInstance(context);
        String recentlyUsedWallet = localStorage.getString("recently_wallet_used");
        if (methodList != null) {
            for (Wallet method : methodList) {
                PaymentOptionItem optionItem = new PaymentOptionItem(method);
                items.add(optionItem);
                // Matches by wallet name. If several wallets share the stored name, the last one
                // wins.
                if (method != null && TextUtils.equals(method.getWalletName(), recentlyUsedWallet)) {
                    recentlyUsedItem = optionItem;
                }
            }
            if (recentlyUsedItem != null) {
                // 如果存在最近使用，需要置顶.
                items.remove(recentlyUsedItem);
                // Position 1 is directly after the header. The listener is called at that position
                // as though the row were tapped. It only happens if the listener is set before
                // updateItems runs.
                items.add(1, recentlyUsedItem);
                SheetListener l = this.listener;
                if (l != null) {
                    l.onItemClick(recentlyUsedItem, 1);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, the header type is returned without indexing into the list.
        if (items == null || items.size() == 0) {
            return ItemType.SHEET_TOP_TIP.ordinal();
        }

        return items.get(position).type.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SheetItem sheetItem = items.get(position);
        if (sheetItem == null) {
            return;
        }

        switch (sheetItem.type) {
            case SHEET_PAYMENT_OPTON:
                PaymentItemViewHolder paymentItemViewHolder = (PaymentItemViewHolder) holder;
                PaymentOptionItem paymentOptionItem = (PaymentOptionItem) sheetItem;
                paymentItemViewHolder.item = paymentOptionItem;
                Wallet method = paymentOptionItem.method;
                if (method != null) {

                    // 是否显示divider.
                    paymentItemViewHolder.dividerView.setVisibility(
                            items.indexOf(paymentOptionItem) == items.size() - 1 ? View.GONE : View.VISIBLE);

                    // 渲染优惠信息.
                    if (method.getPromoNames() == null || method.getPromoNames().size() <= 0 || method.getPromoNames().get(0) == null) {
                        paymentItemViewHolder.promoText.setVisibility(View.GONE);
                    } else {
                        paymentItemViewHolder.promoText.setVisibility(View.VISIBLE);
                        List<String> promotions = LocaleUtils.getPromotions(paymentItemViewHolder.itemView.getContext(), method.getPromoNames());
                        if (promotions.size() > 0) {
                            String promotion = promotions.get(0);
                            paymentItemViewHolder.promoText.setText(promotion);
                            paymentItemViewHolder.promoText.setVisibility(View.VISIBLE);
                        } else {
                            paymentItemViewHolder.promoText.setVisibility(View.GONE);
                        }
                    }

                    // 是否可用支付方式.
                    if (method.isEnabled()) {
                        paymentItemViewHolder.itemView.setAlpha(1f);
                        paymentItemViewHolder.reasonText.setVisibility(View.GONE);
                        paymentItemViewHolder.checkView.setImageResource(paymentOptionItem.selected ? R.drawable.checked : R.drawable.unchecked);
                    } else {
                        paymentItemViewHolder.itemView.setAlpha(0.7f);
                        if (TextUtils.isEmpty(method.getDisableReason())) {
                            paymentItemViewHolder.reasonText.setVisibility(View.GONE);
                        } else {
                            paymentItemViewHolder.reasonText.setVisibility(View.VISIBLE);
                            String reasonKey = method.getDisableReason();
                            String disableReason = "";
                            // The reason is shown only when its key is in the map and the JSON
                            // yields non-empty text for the locale or en_US. Otherwise the view is
                            // hidden.
                            if (this.disableReasons != null && this.disableReasons.get(reasonKey) != null) {
                                String disableReasonMap = this.disableReasons.get(reasonKey);
                                disableReason = LocaleUtils.getDisableReason(paymentItemViewHolder.itemView.getContext(), disableReasonMap);
                                paymentItemViewHolder.reasonText.setText(disableReason);
                            }
                            if (TextUtils.isEmpty(disableReason)) {
                                paymentItemViewHolder.reasonText.setVisibility(View.GONE);
                            } else {
                                paymentItemViewHolder.reasonText.setVisibility(View.VISIBLE);
                            }
                        }
                        paymentItemViewHolder.checkView.setImageResource(R.drawable.check_disable);
                    }

                    // 渲染LOGO/NAME区域.
                    WalletLogo paymentLogo = method.getWalletLogo();
                    // With no WalletLogo, the logo area is left as it was last bound.
                    if (paymentLogo != null) {
                        // INVISIBLE keeps the name text's space in the layout while the logo view
                        // is shown.
                        paymentItemViewHolder.logoNameText.setVisibility(View.INVISIBLE);
                        paymentItemViewHolder.logoView.setVisibility(View.VISIBLE);
                        String logo = paymentLogo.getLogoUrl();
                        String logoName = paymentLogo.getLogoName();
                        // 触发loading logo.
                        if (!TextUtils.isEmpty(logo)) {
                            int placeholderId = 0;
                            // The placeholder comes from PaymentLogoIndex by lower-cased logo
                            // name. It stays 0 when the name is empty or not indexed.
                            if (!TextUtils.isEmpty(logoName) && PaymentLogoIndex.logoResources.get(logoName.toLowerCase()) != null) {
                                placeholderId = PaymentLogoIndex.logoResources.get(logoName.toLowerCase());
                            }
                            ImageLoader imageLoader = ImageLoader.ImageLoaderInstance.INSTANCE;
                            Context context = paymentItemViewHolder.itemView.getContext();
                            ImageView logoView = paymentItemViewHolder.logoView;
                            TextView logoNameText = paymentItemViewHolder.logoNameText;
                            SheetImageTarget target = new SheetImageTarget(paymentItemViewHolder);
                            if (logoView != null) {
                                // Clears the image first, so a recycled row does not show another
                                // wallet's logo while this one loads.
                                logoView.setImageResource(android.R.color.transparent);
                                if (!TextUtils.isEmpty(logo)) {
                                    Bitmap cached = imageLoader.cache.get(logo);
                                    if (cached != null) {
                                        // The tag is set to the URL in both branches, recording
                                        // which logo this row was last bound to.
                                        logoView.setTag(logo);
                                        logoView.setImageBitmap(cached);
                                    } else {
                                        // not cached yet: load it in the background
                                        logoView.setTag(logo);
                                        // Weak references let the rows be garbage collected even
                                        // if the background task outlives them.
                                        WeakReference<ImageView> logoViewRef = new WeakReference<>(logoView);
                                        WeakReference<TextView> logoNameRef = new WeakReference<>(logoNameText);
                                        TaskExecutor.execute(new ImageLoadTask(imageLoader, context, logo, placeholderId,
                                                logoName, logoViewRef, logoNameRef, target, logoView));
                                    }
                                }
                            }
                        } else {
                            // Without a logo URL the name is shown in text; if the name is also
                            // empty the logo view is cleared.
                            paymentItemViewHolder.logoView.setTag(null);
                            paymentItemViewHolder.logoView.setImageResource(android.R.color.transparent);
                            // With an empty name, nothing more changes: the name text stays
                            // INVISIBLE and the logo view stays visible but transparent.
                            if (!TextUtils.isEmpty(logoName)) {
                                paymentItemViewHolder.logoNameText.setText(logoName);
                                paymentItemViewHolder.logoNameText.setVisibility(View.VISIBLE);
                                paymentItemViewHolder.logoView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            // The more row needs no binding; its click handler is set in MoreViewHolder.
            case SHEET_BOTTOM_MORE:
                break;
            case SHEET_TOP_TIP:
                TopTipViewHolder topTipViewHolder = (TopTipViewHolder) holder;
                TopTipItem topTipItem = (TopTipItem) sheetItem;
                // tipResId is a string resource, so the setText(int) overload resolves it.
                topTipViewHolder.titleText.setText(topTipItem.tipResId);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: the int is an ordinal, so indexing values() gives back the
        // type.
        ItemType type = ItemType.values()[viewType];
        RecyclerView.ViewHolder holder = null;

        switch (type) {
            case SHEET_TOP_TIP:
                View topTipView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_sheet_top, parent, false);
                holder = new TopTipViewHolder(topTipView);
                break;
            case SHEET_PAYMENT_OPTON:
                View curView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_sheet, parent, false);
                holder = new PaymentItemViewHolder(curView);
                break;
            case SHEET_BOTTOM_MORE:
                View moreView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_sheet_more, parent, false);
                holder = new MoreViewHolder(moreView);
                break;
            default:
                break;
        }

        return holder;
    }

    public class TopTipViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public TopTipViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_sheet_top);
        }
    }

    public class PaymentItemViewHolder extends RecyclerView.ViewHolder {
        public TextView promoText;
        public ImageView logoView;
        public TextView logoNameText;
        public ImageView checkView;
        public TextView reasonText;
        public View dividerView;
        public PaymentOptionItem item;

        public PaymentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            promoText = itemView.findViewById(R.id.tv_promo);
            logoView = itemView.findViewById(R.id.iv_logo);
            checkView = itemView.findViewById(R.id.iv_check);
            reasonText = itemView.findViewById(R.id.tv_reason);
            logoNameText = itemView.findViewById(R.id.tv_logo);
            dividerView = itemView.findViewById(R.id.view_divier);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored when there is no listener or item, the wallet is disabled, or the
                    // row is already selected. The position is found with indexOf at tap time, so
                    // it reflects the current order.
                    if (listener == null || items == null || item == null || item.method == null
                            || !item.method.isEnabled() || item.selected) {
                        return;
                    }
                    listener.onItemClick(item, items.indexOf(item));
                }
            });
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener supplies the activity whose sheet is expanded.
                        PaymentSheetActivity.expandSheet(listener.getActivity());
                    }
                }
            });
        }
    }

    /**
     * SheetItem
     */
    public abstract class SheetItem {
        /**
         * Drives both getItemViewType and the branch taken in onBindViewHolder.
         */
        public ItemType type;

        public SheetItem(ItemType type) {
            this.type = type;
        }
    }

    /**
     * Top Tip Item.
     */
    public class TopTipItem extends SheetItem {
        public int tipResId;

        public TopTipItem(int tipResId) {
            super(ItemType.SHEET_TOP_TIP);
            this.tipResId = tipResId;
        }
    }

    public class PaymentOptionItem extends SheetItem {
        public Wallet method;
        /**
         * Read in onBindViewHolder to pick the check icon and in the click handler to ignore
         * repeat taps. Nothing in this adapter sets it to true.
         */
        public boolean selected = false;

        public PaymentOptionItem(Wallet method) {
            super(ItemType.SHEET_PAYMENT_OPTON);
            this.method = method;
        }
    }

    /**
     * more item only for show.
     */
    public class MoreItem extends SheetItem {
        public MoreItem() {
            super(ItemType.SHEET_BOTTOM_MORE);
        }
    }

    /**
     * Item Type Define
     */
    public enum ItemType {
        /**
         * Declaration order matters because ordinals are used as view-type ints.
         */
        SHEET_TOP_TIP,
        SHEET_PAYMENT_OPTON,
        SHEET_BOTTOM_MORE,
    }


}
