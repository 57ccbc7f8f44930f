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
 * sending or failed state; a failed one is sent again on a tap), the peer's on the left. A long
 * press on a peer's message sent to the cloud starts choosing messages to complain about: each of
 * the peer's such messages gets a check box, and the page is told.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    /** What the list asks of its page. */
    public interface MessageAdapterListener {
        void onResendMessage(IMMessage chatRecord);

        /** The list started choosing messages to complain about. */
        void intoComplainStatus();

        /** A message's egg (an animation its words call for) is to be shown over the list. */
        void displayEggs(com.didi.beatles.im.api.entity.IMConfig.EggsInfo info);

        /** Whether the page (its business) opens that link of a message itself. */
        boolean interceptMessageUrl(String url);

        /** The user asked to make a message (its text, or its picture) a common word of their own. */
        void showAddCustomWordDialog(String text, String imagePath, String imageFid, int source);
    }

    /** The background of the user's own messages. */
    private static final int OWN_BACKGROUND = Color.parseColor("#FFD8C7");

    private final List<IMMessage> messages = new ArrayList<>();
    private final MessageAdapterListener listener;
    private boolean complainStatus;
    /** The cloud ids of the messages chosen to complain about, in the order chosen. */
    private final java.util.LinkedHashSet<String> complainIds = new java.util.LinkedHashSet<>();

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

    /** Stops choosing messages to complain about; the choice is dropped. */
    public void outComplainStatus() {
        complainStatus = false;
        complainIds.clear();
        notifyDataSetChanged();
    }

    /** The cloud ids of the messages chosen to complain about; null when none is chosen. */
    public List<String> outComplainStatusMsgId() {
        return complainIds.isEmpty() ? null : new ArrayList<>(complainIds);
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
        final String cloudId = message.getCloudUniqueMsgId() == null ? null : String.valueOf(message.getCloudUniqueMsgId());
        boolean complainable = !own && cloudId != null;
        holder.check.setVisibility(complainStatus && complainable ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(complainable && complainIds.contains(cloudId));
        holder.check.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
                if (checked) {
                    complainIds.add(cloudId);
                } else {
                    complainIds.remove(cloudId);
                }
            }
        });
        holder.text.setOnLongClickListener(!complainable ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (complainStatus) {
                    return false;
                }
                complainStatus = true;
                complainIds.add(cloudId);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.intoComplainStatus();
                }
                return true;
            }
        });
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
        final android.widget.CheckBox check;

        Holder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.im_message_check);
            text = itemView.findViewById(R.id.im_message_text);
            status = itemView.findViewById(R.id.im_message_status);
        }
    }
}
