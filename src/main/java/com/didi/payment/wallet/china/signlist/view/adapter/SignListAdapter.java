/*
 * Feeds one RecyclerView with a flat list built from three sources, in this order: signed payment
 * channels, auto-pay switches and an optional insurance footer row. updateData filters and copies
 * the incoming data, then forces a full rebind. getItemViewType and onBindViewHolder map each
 * adapter position back onto the right list by subtracting the sizes of the sections before it.
 * Sign and auto-pay rows forward taps to one OnPayMethodClickListener, while the footer opens a
 * web page itself and logs an event. Every holder loads images through one Glide RequestManager
 * built from the constructor's context.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.open.cons.Channel;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.Insurance;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.view.widget.SpanTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 签约列表适配器
 */
public class SignListAdapter extends RecyclerView.Adapter {
    /**
     * View type constants returned by getItemViewType; onCreateViewHolder treats any value other
     * than footer or auto-pay as a sign row.
     */
    public static final int VIEW_TYPE_SIGN = 1;
    public static final int VIEW_TYPE_AUTO_PAY = 2;
    public static final int VIEW_TYPE_FOOTER = 3;
    public Context context;
    public OnPayMethodClickListener listener;
    /**
     * Adapter-owned lists: updateData clears and refills them instead of replacing them, so these
     * fields are never null.
     */
    public List<SignInfo> signList = new ArrayList<>();
    public List<AutoPayInfo> autoPayList = new ArrayList<>();
    /**
     * Source for the footer row; it is counted only when hasInsurance is true, and every
     * successful updateData call overwrites it.
     */
    public Insurance insurance;
    public RequestManager requestManager;

    public SignListAdapter(Context context) {
        this.context = context;
        // Built once from the given context and reused by every holder to load icons.
        requestManager = Glide.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FOOTER) {
            View view =
                    layoutInflater.inflate(R.layout.wallet_adapter_insurance_entry, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == VIEW_TYPE_AUTO_PAY) {
            View view = layoutInflater.inflate(
                    R.layout.wallet_adapter_sign_list_auto_pay_item, parent,
                    false);
            return new AutoPayViewHolder(view);
        } else {
            View view =
                    layoutInflater.inflate(R.layout.wallet_adapter_sign_list_item, parent, false);
            return new SignViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Auto-pay rows come after all sign rows, so their index is shifted by signList.size();
        // e.g. with 3 sign rows, position 4 binds autoPayList index 1.
        if (holder instanceof SignViewHolder) {
            ((SignViewHolder) holder).bind(position);
        } else if (holder instanceof AutoPayViewHolder) {
            ((AutoPayViewHolder) holder).bind(position - signList.size());
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot only when insurance should show; e.g. 3 sign rows, 2 auto-pay
        // rows and visible insurance give 6 items, with the footer at position 5.
        if (hasInsurance()) {
            return signList.size() + autoPayList.size() + 1;
        } else {
            return signList.size() + autoPayList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Sections are ordered sign, auto-pay, footer; a position past both lists can only be the
        // footer, because getItemCount adds that slot only when hasInsurance holds.
        if (position < signList.size()) {
            return VIEW_TYPE_SIGN;
        } else if (position < signList.size() + autoPayList.size()) {
            return VIEW_TYPE_AUTO_PAY;
        } else {
            // 最后一个位置是保险底部
            return VIEW_TYPE_FOOTER;
        }
    }

    public final boolean hasInsurance() {
        // Requires both a non-null insurance and isShow equal to 1; any other isShow value hides
        // the footer.
        return insurance != null && insurance.isShow == 1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public ImageView arrowView;
        public SpanTextView richTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_insurance_icon);
            arrowView = itemView.findViewById(R.id.iv_insurance_arrow);
            richTextView = itemView.findViewById(R.id.tv_insurance_text);
            itemView.setOnClickListener(this);
        }

        public void bind() {
            // Reads the adapter field at bind time; when it is null, nothing is loaded and the
            // views are left as they were.
            if (insurance != null) {
                requestManager.load(insurance.iconUrl).into(iconView);
                requestManager.load(insurance.arrowUrl).into(arrowView);
                richTextView.setSpanColorText(insurance.richText);
            }
        }

        public final void openUrl(String url) {
            WebSignParam webSignParam = new WebSignParam();
            // The Activity is attached only when the adapter was built with an Activity context;
            // otherwise the field stays unset.
            if (context instanceof Activity) {
                webSignParam.activity = (Activity) context;
            }
            webSignParam.url = url;
            webSignParam.requestCode = 102;
            WebBrowserUtil.openSignPage(webSignParam);
        }

        @Override
        public void onClick(View v) {
            if (insurance != null) {
                openUrl(insurance.textUrl);
                // The event name depends on insurance.check: 1 logs the insured event, and any
                // other value logs the guide event.
                OmegaUtils.trackEvent(
                        context,
                        insurance.check == 1
                                ? "tone_p_x_wallet_payment_payment_insured_ck"
                                : "tone_p_x_wallet_payment_payment_guide_ck");
            }
        }
    }

    public class SignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView contentView;
        public TextView statusInfoView;
        public TextView detailInfoView;
        public ImageView arrowView;
        public View dividerView;
        /**
         * Item from the latest bind; both the row click and the upgrade button read this field at
         * tap time, so a recycled holder reports its current item.
         */
        public SignInfo signInfo;
        public LinearLayout upgradeLayout;
        public TextView upgradeDescView;
        public TextView upgradeButton;

        public SignViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sign_card_icon);
            contentView = itemView.findViewById(R.id.sign_card_content);
            statusInfoView = itemView.findViewById(R.id.sign_card_status_info);
            detailInfoView = itemView.findViewById(R.id.sign_card_detail_info);
            arrowView = itemView.findViewById(R.id.sign_card_arrow_icon);
            dividerView = itemView.findViewById(R.id.recycler_divider);
            upgradeLayout = itemView.findViewById(R.id.sign_card_upgrade_ll);
            upgradeDescView = itemView.findViewById(R.id.sign_card_upgrade_desc);
            upgradeButton = itemView.findViewById(R.id.sign_card_upgrade_btn);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The divider is hidden only when this sign row is the last row before any footer,
            // which happens only with no auto-pay rows; e.g. 3 sign rows and 0 auto-pay rows hide
            // it at position 2.
            int totalCount = signList.size() + autoPayList.size();
            if (position == totalCount - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            signInfo = signList.get(position);
            requestManager.load(signInfo.iconUrl).into(iconView);
            contentView.setText(signInfo.title);
            boolean isEmpty = TextUtils.isEmpty(signInfo.upgradeButtonMsg);

            // True only for channel 134 with signStatus 1 and signScene huazhi; when true, the
            // detail text is later replaced by subNoticeDesc.
            boolean isHuazhiSigned =
                    signInfo.channelId == 134 && signInfo.signStatus == 1 && signInfo.signScene.equals("huazhi");
            // 签约卡升级
            if (!isEmpty) {
                // The strip shows only when an upgrade button label exists, and its description
                // comes from subNoticeDesc.
                upgradeLayout.setVisibility(View.VISIBLE);
                upgradeDescView.setText(signInfo.subNoticeDesc);
                upgradeButton.setText(signInfo.upgradeButtonMsg);
            } else {
                upgradeLayout.setVisibility(View.GONE);
            }
            // Reattached on every bind, even when the strip is hidden; a tap does nothing while no
            // adapter listener is set.
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUpgradeClick(signInfo);
                    }
                }
            });

            // 不可点击或渠道 153 时禁用点击并隐藏箭头
            if (!signInfo.itemClickable || signInfo.channelId == 153) {
                // A disabled row does not deliver taps to onClick, so onSignItemClick never fires
                // for these items; the status text is cleared so a recycled row shows none.
                itemView.setEnabled(false);
                arrowView.setVisibility(View.GONE);
                detailInfoView.setVisibility(View.GONE);
                statusInfoView.setText(null);
            } else {
                itemView.setEnabled(true);
                arrowView.setVisibility(View.VISIBLE);
                // Detail text is resolved by precedence: channelDesc first, then subNoticeDesc for
                // the huazhi signed case, then the card number for special channels once
                // signStatus is not 0, or a fixed string for channel 162.
                String desc = null;
                if (!TextUtils.isEmpty(signInfo.channelDesc)) {
                    desc = signInfo.channelDesc;
                }

                // huazhi 场景已签约时展示补充说明
                if (isHuazhiSigned) {
                    desc = signInfo.subNoticeDesc;
                }

                // 已签约时展示卡号
                if (Channel.isSpecialChannel(signInfo.channelId)) {
                    // For special channels, an unsigned item (status 0) keeps the text chosen so
                    // far; every other status shows cardNo instead.
                    desc = signInfo.signStatus == 0 ? desc : signInfo.cardNo;
                }
                // 渠道 162 展示固定文案
                else if (signInfo.channelId == 162) {
                    desc = context.getString(R.string.wallet_zft_sign_detail);
                }

                // An empty result, including an empty subNoticeDesc from the huazhi override,
                // hides the detail view.
                if (TextUtils.isEmpty(desc)) {
                    detailInfoView.setVisibility(View.GONE);
                } else {
                    detailInfoView.setVisibility(View.VISIBLE);
                    detailInfoView.setText(desc);
                }
                // The orange arrow marks default or signed items (defaultFlag 1 or signStatus 1);
                // all other items use the plain arrow.
                if (signInfo.defaultFlag == 1 || signInfo.signStatus == 1) {
                    arrowView.setImageResource(R.drawable.wallet_common_icon_right_orange);
                } else {
                    arrowView.setImageResource(R.drawable.wallet_common_icon_right);
                }

                // getStatusText returns a string resource id, so this call resolves to the
                // setText(int) overload.
                statusInfoView.setText(getStatusText(signInfo.signStatus, signInfo.defaultFlag == 1));
                statusInfoView.setTextColor(getStatusColor(signInfo.signStatus));
            }
        }

        /**
         * The default flag wins over everything else; otherwise status 1 means opened, status 4
         * with lang zh-CN (any case) means bound but not opened, and anything else means not
         * opened. E.g. status 4 with lang en-US yields the not-opened text.
         */
        public final int getStatusText(int signStatus, boolean isDefault) {
            if (isDefault) {
                return R.string.wallet_pay_opened_default_text;
            } else {
                if (signStatus == 1) {
                    return R.string.wallet_pay_opened_text;
                } else {
                    final String lang =
                            PayBaseParamUtil.getStringParam(context, "lang");
                    if (signStatus == 4 && "zh-CN".equalsIgnoreCase(lang)) {
                        return R.string.wallet_pay_bind_but_not_open;
                    } else {
                        return R.string.wallet_pay_not_opened_text;
                    }
                }
            }
        }

        /**
         * Only signed items (status 1) get the highlight color; every other status is gray,
         * including status 4.
         */
        public final int getStatusColor(int signStatus) {
            if (signStatus == 1) {
                return context.getResources()
                        .getColor(R.color.wallet_orgin_hight_light_color);
            } else {
                return context.getResources().getColor(R.color.pay_base_gray_99);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the item from the last bind; with no listener set, the tap is a no-op.
            if (listener != null) {
                listener.onSignItemClick(signInfo);
            }
        }
    }

    /**
     * Only the switch responds to taps: the row gets no click listener of its own and is disabled
     * in bind.
     */
    public class AutoPayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleView;
        public ImageView switchView;
        public AutoPayInfo autoPayInfo;

        public AutoPayViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.auto_pay_card_icon);
            titleView = itemView.findViewById(R.id.auto_pay_card_content);
            switchView = itemView.findViewById(R.id.auto_pay_card_switch);
        }

        public void bind(int position) {
            autoPayInfo = autoPayList.get(position);
            requestManager.load(autoPayInfo.iconUrl).into(iconView);
            titleView.setText(autoPayInfo.title);
            itemView.setEnabled(false);

            // Forces the row's top margin to 0 on each bind, overriding whatever margin the
            // inflated layout params carried.
            RecyclerView.LayoutParams lParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lParams.topMargin = dpToPx(itemView.getContext(), 0);
            itemView.setLayoutParams(lParams);

            // The switch state is drawn through the selected flag, which is set when the entry is
            // not closed.
            switchView.setSelected(!autoPayInfo.closed);
            switchView.setOnClickListener(this);
        }

        /**
         * Converts dp to pixels, rounding half up through the +0.5; e.g. 5dp at density 1.5 gives
         * 7.5 + 0.5 = 8. A null context returns the dp value truncated and unscaled.
         */
        public int dpToPx(Context context, float dpValue) {
            if (context == null) {
                return (int) dpValue;
            }
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Selection is toggled before the callback so isChecked carries the new state;
                // without a listener the switch does not change.
                v.setSelected(!v.isSelected());
                listener.onAutoPaySwitch(autoPayInfo, v.isSelected());
            }
        }
    }

    /**
     * Removes unsupported channels in place, so the caller's list itself is changed; returns that
     * same list, or null for null input.
     */
    public final List<SignInfo> filterSignList(List<SignInfo> signList) {
        if (signList == null) {
            return null;
        }
        Iterator<SignInfo> iterator = signList.iterator();
        while (iterator.hasNext()) {
            SignInfo signInfo = iterator.next();
            if (!isChannelSupported(signInfo)) {
                iterator.remove();
            }
        }
        return signList;
    }

    /**
     * A channel counts as supported exactly when Channel.isValidChannel accepts its channelId.
     */
    public final boolean isChannelSupported(SignInfo signInfo) {
        return Channel.isValidChannel(signInfo.channelId);
    }

    public void updateSignList(List<SignInfo> signInfos) {
        // Passing null for auto-pay and insurance clears both sections, so the footer disappears
        // after this call.
        updateData(signInfos, null, null);
    }

    public void updateData(List<SignInfo> signInfoList, List<AutoPayInfo> autoPayList,
                           Insurance inInfo) {
        // A null sign list aborts the whole update, leaving the previous sign, auto-pay and
        // insurance data in place.
        if (filterSignList(signInfoList) == null) {
            return;
        }
        this.insurance = inInfo;
        this.signList.clear();
        // Copies the already filtered entries, so later additions or removals in the caller's list
        // do not reach the adapter.
        this.signList.addAll(signInfoList);
        this.autoPayList.clear();
        // A null auto-pay list leaves that section empty.
        if (autoPayList != null) {
            this.autoPayList.addAll(autoPayList);
        }
        // A full rebind is needed because section sizes and position offsets can all change at
        // once.
        notifyDataSetChanged();
    }

    public void setListener(OnPayMethodClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three row actions; the holders call them only while a listener is set.
     */
    public interface OnPayMethodClickListener {
        // 自动支付开关点击
        void onAutoPaySwitch(AutoPayInfo autoPayInfo, boolean isChecked);

        // 升级点击
        void onUpgradeClick(SignInfo signInfo);

        // 签约项点击
        void onSignItemClick(SignInfo signInfo);
    }
}
