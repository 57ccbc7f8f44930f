package com.didi.beatles.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.module.IMMessageModule;
import com.didi.beatles.im.module.entity.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat page's message list, oldest first: the user's own messages on the right (with their
 * sending or failed state; a failed one is sent again on a tap), the peer's on the left.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    /** What the list asks of its page. */
    public interface MessageAdapterListener {
        void onResendMessage(IMMessage chatRecord);
    }

    /** The background of the user's own messages. */
    private static final int OWN_BACKGROUND = Color.parseColor("#FFD8C7");

    private final List<IMMessage> messages = new ArrayList<>();
    private final MessageAdapterListener listener;

    public MessageAdapter(MessageAdapterListener listener) {
        this.listener = listener;
    }

    /** Adds a message at the end, or shows it anew where it stands (by its id). */
    public void addOrUpdate(IMMessage message) {
        int index = indexOf(message.getMid());
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        } else {
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        }
    }

    /** Older messages go before those shown, newer ones after; a message shown already is shown anew. */
    public void addMessages(List<IMMessage> list, boolean atEnd) {
        List<IMMessage> fresh = new ArrayList<>();
        for (IMMessage message : list) {
            int index = indexOf(message.getMid());
            if (index >= 0) {
                messages.set(index, message);
                notifyItemChanged(index);
            } else {
                fresh.add(message);
            }
        }
        int start = atEnd ? messages.size() : 0;
        messages.addAll(start, fresh);
        notifyItemRangeInserted(start, fresh.size());
    }

    /** Takes the message of that id on the cloud out of the list; false when none is shown. */
    public boolean removeByCloudId(String cloudUniqueMsgId) {
        for (int i = 0; i < messages.size(); i++) {
            Long cloudId = messages.get(i).getCloudUniqueMsgId();
            if (cloudId != null && String.valueOf(cloudId).equals(cloudUniqueMsgId)) {
                messages.remove(i);
                notifyItemRemoved(i);
                return true;
            }
        }
        return false;
    }

    /** The shown messages of that type, in their order. */
    public List<IMMessage> getMessagesWithType(int type) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getType() == type) {
                result.add(message);
            }
        }
        return result;
    }

    private int indexOf(long mid) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMid() == mid) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final IMMessage message = messages.get(position);
        Context context = holder.itemView.getContext();
        boolean own = message.getSenderUid() == IMContextInfoHelper.getUid();
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        holder.text.setBackgroundColor(own ? OWN_BACKGROUND : Color.WHITE);
        holder.text.setText(textOf(context, message));
        holder.status.setVisibility(own && message.getStatus() != IMMessage.STATUS_SUCCESS ? View.VISIBLE : View.GONE);
        holder.status.setText(message.getStatus() == IMMessage.STATUS_FAIL ? R.string.im_message_failed : R.string.im_message_sending);
        holder.status.setOnClickListener(message.getStatus() != IMMessage.STATUS_FAIL || listener == null ? null
                : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onResendMessage(message);
                    }
                });
    }

    private static String textOf(Context context, IMMessage message) {
        switch (message.getType()) {
            case IMMessageModule.TYPE_IMAGE:
                return context.getString(R.string.im_message_picture);
            case IMMessageModule.TYPE_AUDIO:
                return context.getString(R.string.im_message_voice, message.getContent());
            default:
                return message.getContent() == null ? "" : message.getContent();
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.im_message_text);
            status = itemView.findViewById(R.id.im_message_status);
        }
    }
}
