package com.didi.payment.auth.feature.verify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One pay method's channels, each a row named by its channel (127 WeChat, 128 Alipay, 150/192 a
 * card, 153 cash) that can be picked; at most one row is picked, and getSelectedChannel gives its
 * channel id or 0.
 */
public class VerifyChannelListAdapter extends RecyclerView.Adapter<VerifyChannelListAdapter.ChannelHolder> {

    public interface OnChannelSelectListener {
        void onChannelSelected(int itemType, int channelId);
    }

    private final Context context;
    private final List<VerifyBean.ChannelBean> channels = new ArrayList<>();
    private int selectedChannel;
    private OnChannelSelectListener listener;

    public VerifyChannelListAdapter(Context context) {
        this.context = context;
    }

    public void setOnChannelSelectListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the channels; the default channel starts picked when it is among them. */
    public void setData(List<VerifyBean.ChannelBean> data, int defaultChannel) {
        channels.clear();
        selectedChannel = 0;
        if (data != null) {
            for (VerifyBean.ChannelBean bean : data) {
                if (bean == null) {
                    continue;
                }
                channels.add(bean);
                if (bean.channelID == defaultChannel) {
                    selectedChannel = defaultChannel;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedChannel = 0;
        notifyDataSetChanged();
    }

    public int getSelectedChannel() {
        return selectedChannel;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        final VerifyBean.ChannelBean bean = channels.get(position);
        holder.text.setText(channelName(bean.channelID));
        holder.text.setChecked(bean.channelID == selectedChannel);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedChannel = bean.channelID;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onChannelSelected(getItemViewType(0), bean.channelID);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    private String channelName(int channelId) {
        switch (channelId) {
            case 127:
                return context.getString(R.string.one_payment_verify_wechat_item);
            case 128:
                return context.getString(R.string.one_payment_verify_alipay_item);
            case 150:
            case 192:
                return context.getString(R.string.one_payment_verify_credit_card_item);
            case 153:
                return context.getString(R.string.one_payment_verify_cash_item);
            default:
                return String.valueOf(channelId);
        }
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ChannelHolder(View itemView) {
            super(itemView);
            text = (CheckedTextView) itemView;
        }
    }
}
