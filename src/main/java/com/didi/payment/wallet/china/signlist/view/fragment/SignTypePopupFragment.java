/*
 * Shows a popup for picking one withholding type described by a SignInfo. setSignInfo stores the
 * info and listener. initView fills the title, subtitle and buttons from info.withholdTypeOptions
 * and builds a list adapter that reports taps to this fragment. onSignTypeClick then rewrites each
 * option's selected flag. Confirm hands the updated info to OnTypeClickListener, while cancel and
 * the close area only dismiss.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.aoe.utils.JsonUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.OnSignTypeClickListener;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.withholdTypeOptions;
import com.didi.payment.wallet.china.signlist.view.adapter.SignTypePopupAdapter;
import com.didi.sdk.view.SimplePopupBase;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class SignTypePopupFragment extends SimplePopupBase implements OnSignTypeClickListener {


    public SignTypePopupFragment(){
    }

    public interface OnTypeClickListener {
        void onTypeClick(SignInfo info);
    }

    public TextView subtitleView;

    public TextView cancelButton;

    public TextView confirmButton;

    public RecyclerView listView;

    public RelativeLayout closeLayout;

    public SignTypePopupAdapter adapter;

    public SignInfo info;

    public OnTypeClickListener listener;

    @Override
    public void onSignTypeClick(int position) {
        // Ignores taps until setSignInfo has supplied info.
        if(info == null) return;
        // Marks only the tapped entry: with three types and position 1, the flags become "0", "1",
        // "0".
        for(int i = 0; i < info.withholdTypeOptions.typeList.size(); i++){
            info.withholdTypeOptions.typeList.get(i).selected = position == i ? "1" : "0";
        }
    }

    @Override
    public int getLayout() {
        return R.layout.wallet_v_sign_type_popup;
    }

    public boolean isChinese(Context context) {
        String lang = WsgSecInfo.getLanguage(context);
        // Matches any language code with that prefix, such as "zh" or "zh-CN".
        if (lang.startsWith("zh")) {
            return true;
        }
        return false;
    }

    public TextView titleView;

    @Override
    public void initView() {
        closeLayout = (RelativeLayout) mRootView.findViewById(R.id.wallet_sign_pop_close_rl);
        titleView = (TextView) mRootView.findViewById(R.id.wallet_sing_pop_title);
        subtitleView = (TextView) mRootView.findViewById(R.id.wallet_sing_pop_subtitle);
        cancelButton = (TextView) mRootView.findViewById(R.id.wallet_sign_pop_cancel);
        confirmButton = (TextView) mRootView.findViewById(R.id.wallet_sign_pop_confirm);
        listView = (RecyclerView) mRootView.findViewById(R.id.wallet_sign_pop_list);

        if(!isChinese(getActivity())){
            // TextView.setTextSize(float) takes sp units: 20 for other languages, 22 for Chinese.
            titleView.setTextSize(20);
        }else{
            titleView.setTextSize(22);
        }

        // Without info, views are looked up and sized, but no text, list or click handler is
        // bound.
        if(info == null) return;

        withholdTypeOptions options = info.withholdTypeOptions;

        setTextOrHide(titleView, options.title);
        setTextOrHide(subtitleView, options.subTitle);
        setTextOrHide(cancelButton, options.denyButtonMsg);
        setTextOrHide(confirmButton, options.confirmButtonMsg);
        // The adapter receives the same typeList that onSignTypeClick updates, and reports taps
        // back through this fragment.
        adapter = new SignTypePopupAdapter(getActivity());
        adapter.setTypeList(options.typeList);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setListener(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Sends info carrying the selected flags set by the latest taps.
                    listener.onTypeClick(info);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setSignInfo(SignInfo infos ,OnTypeClickListener listener ){
        // Stores the result of serializing infos to JSON and parsing it back as a SignInfo.
        info = JsonUtil.fromJson2(JsonUtil.toJson2(infos), SignInfo.class);
        // A null listener leaves the earlier one in place.
        if(listener != null){
            this.listener = listener;
        }
    }

    public final void setTextOrHide(TextView textView, String u8TxtContent) {

        // Null and "" both hide the view.
        if (!TextUtils.isEmpty(u8TxtContent)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(u8TxtContent);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

}
