/*
 * Shows a popup that lists actions taken from the ContentItem enum, with a cancel button. setItems
 * stores the list and a listener before the view is built. initView clears the container and adds
 * one bold, centred text row per item, with a divider between rows. Each row carries its item's
 * numeric tag, and a tap reports that tag, not the row's index, to OnItemClickListener. Cancel
 * dismisses the popup.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;

public class SignPopupFragment extends SimplePopupBase {

    /**
     * Each constant pairs the number reported on click with the string resource shown as its
     * label.
     */
    public enum ContentItem {
        PRIORITY_PAY(1,R.string.wallet_sign_popup_priority),
        OPEN_NO_PASSWORD(2,R.string.wallet_sign_popup_enable_no_password),
        CLOSE_NO_PASSWORD(3,R.string.wallet_sign_popup_disable_no_password),
        UNLINK_BANK_CARD(4,R.string.wallet_sign_popup_unlink_card),
        DIDI_PAY_SETTING(5,R.string.wallet_sign_popup_didi_pay_setting),
        MANAGER_BANK_CARD(6,R.string.wallet_sign_popup_manager_card),
        CLOSE_NO_PASSWORD_SERVICE(7, R.string.wallet_sign_popup_disable_no_password_service),
        DCEP_PAY_SETTING(8, R.string.wallet_sign_popup_dcep_pay_setting);

        ContentItem(int tag, int res){
            this.tag = tag;
            this.resId = res;
        }
        int tag;
        int resId;

        /**
         * An instance method, so it needs an existing constant to call it on. Tags that match no
         * entry return null.
         */
        public ContentItem fromTag(int tag){
            // Linear scan that returns the first constant whose tag matches.
            for (ContentItem item : values()) {
                if (item.tag == tag) {
                    return item;
                }
            }
            return null;
        }

        public int getTag(){
            return tag;
        }

        public int getResId(){
            return resId;
        }
    }

    /**
     * 点击回调
     */
    public interface OnItemClickListener{

        /**
         * 点击
         */
        void onItemClick(int position);
    }

    public ArrayList<ContentItem> items;

    public OnItemClickListener listener;

    public TextView cancelButton;

    public ViewGroup itemContainer;

    /**
     * One listener is shared by every row. getTag returns the Integer stored by createItemView, so
     * tapping CLOSE_NO_PASSWORD reports 3 even when it is the first row.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.onItemClick((int)view.getTag());
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.wallet_v_sign_popup;
    }

    @Override
    public void initView() {
        itemContainer = (ViewGroup) mRootView.findViewById(R.id.popup_item_container);
        cancelButton = (TextView) mRootView.findViewById(R.id.popup_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clearing first keeps a rebuilt view from holding the rows twice.
        itemContainer.removeAllViews();
        if(items != null){
            //初始标记，在第一个控件前不应该加分隔线
            boolean hasInited = false;
            for(ContentItem item: items){
                if(hasInited){
                    addDivider();
                }else{
                    hasInited = true;
                }
                View view = createItemView(item);
                view.setOnClickListener(itemClickListener);
                itemContainer.addView(view);
            }
        }
    }

    public final void addDivider(){
        View view = new View(getActivity());
        // A full-width line one pixel high.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        view.setBackgroundColor(Color.parseColor("#ffeaeaea"));
        itemContainer.addView(view);
    }

    public final TextView createItemView(ContentItem item){
        TextView view = new TextView(getActivity());
        // getDimension returns pixels as a float; the cast drops any fraction.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.wallet_sign_popup_item_height)));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(getResources().getColor(R.color.wallet_sign_popup_text_color));
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // setText with an int looks up the string resource; setTag boxes the tag for the click
        // listener to read back.
        view.setText(item.getResId());
        view.setTag(item.getTag());
        return view;
    }

    /**
     * 设置item
     * @param items  选项内容
     * @param listener  点击回调
     */
    public void setItems(ArrayList<ContentItem> items, OnItemClickListener listener){
        // A null or empty list is ignored, keeping any earlier items and listener. A null listener
        // alone also keeps the earlier one.
        if(items != null && !items.isEmpty()){
            this.items = items;
            if(listener != null){
                this.listener = listener;
            }
        }
    }

}
