/*
 * Binds a list of saved bank cards to list rows. Each row shows the card network's icon and name,
 * the last digits, the bind time and a background image. getView finds a network code from the
 * card's type string, or from the card-bin rule when the type is missing, then maps that code to
 * an icon, a name and a fallback image. Each row's release button carries its card as a view tag,
 * and one shared click listener hands that card to the IReleaseListener set by the host.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.CardBin;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.utils.DidipayGlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CreditCardManagerAdapter extends BaseAdapter {
    /**
     * Holds its own copy of the list given to the constructor, so later changes to the caller's
     * list do not reach the adapter.
     */
    public List<CreditCardManageInfo> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public IReleaseListener releaseListener;
    public Context context;
    public ICardBinRule cardBinRule;


    /**
     * The bin rule is built once here with the fixed rule key. It is reused for every row whose
     * card type is not known.
     */
    public CreditCardManagerAdapter(List<CreditCardManageInfo> items, Context context) {
        this.items.addAll(items);
        inflater = LayoutInflater.from(context);
        this.context = context;
        cardBinRule = CardBinRuleFactory.create(context, "card_bin_check_china");
    }

    public void setReleaseListener(IReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow a card if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        CreditCardManageInfo info = items.get(position);
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder stored in its tag. The click listener is attached once per inflated row because
        // it reads the card from the tag at click time.
        if (convertView == null) {
            view = inflater.inflate(R.layout.credit_card_manager_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.credit_card_manager_item_icon);
            holder.title = (TextView) view.findViewById(R.id.credit_card_manager_item_title);
            holder.release = (TextView) view.findViewById(R.id.credit_card_manager_item_release);
            holder.time = (TextView) view.findViewById(R.id.credit_card_manager_item_time);
            holder.background = (ImageView) view.findViewById(R.id.credit_card_manager_item_bg);
            holder.release.setOnClickListener(releaseClickListener);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // This is set on every bind, not only on inflate, because a recycled row must point its
        // release button at the card it now shows.
        holder.release.setTag(R.id.credit_card_manager_item, info);
        holder.time.setText(String.format("%s%s", context.getString(R.string.one_payment_creditcard_bind_time), info.getSignTime()));
        int orgCardName = CardBin.OrgCardName.UNKNOWN;
        int orgCardBg = CardBin.OrgCardBg.UNKNOWN;
        // card organization codes: 1 VISA, 2 MASTERCARD, 4 AMEX, 5 UNION_PAY, 7 DISCOVER, 8 JCB
        int cardOrg;
        // A null or "UNKNOWN" type falls back to the bin rule. The rule is given a number rebuilt
        // from the stored prefix, three zeros and the suffix, so prefix "622202" and suffix "1234"
        // become "6222020001234".
        if (info.cardType == null || info.cardType.equals("UNKNOWN")) {
            cardOrg = this.cardBinRule.getCardOrg(info.cardPrefix + "000" + info.cardSuffix);
        } else {
            // Both "UNION_PAY" and "UNION" map to code 5, and any other string gives 0.
            switch (info.cardType) {
                case "VISA":
                    cardOrg = 1;
                    break;
                case "MASTERCARD":
                    cardOrg = 2;
                    break;
                case "DISCOVER":
                    cardOrg = 7;
                    break;
                case "AMEX":
                    cardOrg = 4;
                    break;
                case "UNION_PAY":
                case "UNION":
                    cardOrg = 5;
                    break;
                case "JCB":
                    cardOrg = 8;
                    break;
                default:
                    cardOrg = 0;
                    break;
            }
        }
        // Most network cases below swap in their own fallback image, but the union-pay case keeps
        // this one. Codes with no case, such as 0, keep the UNKNOWN icon, the UNKNOWN name and
        // this image.
        String defaultUrl = "https://static.example/images/QNsNBBhTwp8YTkTDwWjId.png";
        switch (cardOrg) {
            case 1:
                orgCardBg = CardBin.OrgCardBg.VISA;
                orgCardName = CardBin.OrgCardName.VISA;
                defaultUrl = "https://static.example/images/iCoRQ3QCSeJ2ofM78SE6y.png";
                break;
            case 2:
                orgCardBg = CardBin.OrgCardBg.MASTERCARD;
                orgCardName = CardBin.OrgCardName.MASTERCARD;
                defaultUrl = "https://static.example/images/2XV5UnoXin99YcXZW57av.png";
                break;
            case 4:
                orgCardBg = CardBin.OrgCardBg.AMEX;
                orgCardName = CardBin.OrgCardName.AMEX;
                defaultUrl = "https://static.example/images/urBJm-RKPOly3Sj9GAf1N.png";
                break;
            case 5:
                orgCardBg = CardBin.OrgCardBg.UNION_PAY;
                orgCardName = CardBin.OrgCardName.UNION_PAY;
                break;
            case 7:
                orgCardBg = CardBin.OrgCardBg.DISCOVER;
                orgCardName = CardBin.OrgCardName.DISCOVER;
                defaultUrl = "https://static.example/images/SAiRSHCN1l-Mm69a_7aZR.png";
                break;
            case 8:
                orgCardBg = CardBin.OrgCardBg.JCB;
                orgCardName = CardBin.OrgCardName.JCB;
                defaultUrl = "https://static.example/images/z8LoCUXiBjx_CDn1qGDSd.png";
                break;
        }
        if (TextUtils.isEmpty(info.getUrl())) {// falls back to the default card image when no url is given
            DidipayGlideUtil.loadUrl(holder.background, defaultUrl);
        } else {
            DidipayGlideUtil.loadUrl(holder.background, info.getUrl());
        }
        // The icon comes from the OrgCardBg resource chosen above, not from the background image.
        holder.icon.setImageResource(orgCardBg);
        // The title is the network name followed by the suffix in brackets, so suffix "1234" gives
        // the name plus "(1234)".
        holder.title.setText(String.format("%s%s", context.getString(orgCardName), "(" + info.cardSuffix + ")"));
        return view;
    }

    public View.OnClickListener releaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while no listener is set. The check runs at click time, so a
            // listener set after the rows are built still takes effect.
            if (releaseListener == null) {
                return;
            }
            // Reads the card that getView stored on this button under the item-layout id key.
            CreditCardManageInfo info = (CreditCardManageInfo) v.getTag(R.id.credit_card_manager_item);
            releaseListener.release(info);
        }
    };

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView release;
        public TextView time;
        public ImageView background;
    }

    /**
     * Pairs a card type string with an image URL, and UNKNOWN has an empty URL. getUnionPay
     * returns that type string for each constant, for example "VISA" for VISA.
     */
    public enum CardTypeEnum {
        UNION("UNION_PAY", "https://static.example/images/TISp7mersjE_BLGALEPdA.png"),
        VISA("VISA", "https://static.example/images/2K0G-YQwOsaGlS2koQg4e.png"),
        DINERS_CLUB("DINERS_CLUB", "https://static.example/images/zbkq4LpiqW9UXM83Ch5ap.png"),
        AMEX("AMEX", "https://static.example/images/uHeFge8B6_VHfSkOAhh_s.png"),
        MASTERCARD("MASTERCARD", "https://static.example/images/Va9txh584uSZikwu-D51E.png"),
        DISCOVER("DISCOVER", "https://static.example/images/zbkq4LpiqW9UXM83Ch5ap.png"),
        JCB("JCB", "https://static.example/images/6LvDh7nXeE9ph4LMLGEdy.png"),
        UNKNOWN("UNKNOWN", "");

        private final String unionPay;
        private final String url;

        CardTypeEnum(String s, String url) {
            this.unionPay = s;
            this.url = url;
        }

        public String getUnionPay() {
            return unionPay;
        }

        public String getUrl() {
            return url;
        }
    }

    @Keep
    public interface IReleaseListener {
        public void release(CreditCardManageInfo info);
    }
}
