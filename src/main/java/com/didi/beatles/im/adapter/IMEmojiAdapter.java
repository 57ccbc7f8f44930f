package com.didi.beatles.im.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.module.IMEmojiModule;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji grid of the bottom bar: each cell, a square of the given size, shows the emoji's
 * picture over its text; a tap hands the emoji to the listener.
 */
public class IMEmojiAdapter extends RecyclerView.Adapter<IMEmojiAdapter.Holder> {

    /** Told of the tapped emoji: its text, its picture and its id. */
    public interface IMEmojiViewOnClickListener {
        void onClick(String emojiText, String emojiUrl, String emojiId);
    }

    private final Context context;
    private final int itemSize;
    private final List<IMEmojiModule> emojis = new ArrayList<>();
    private final IMEmojiViewOnClickListener listener;

    public IMEmojiAdapter(Context context, int itemSize, List<IMEmojiModule> emojiList, IMEmojiViewOnClickListener listener) {
        this.context = context;
        this.itemSize = itemSize;
        this.listener = listener;
        if (emojiList != null) {
            emojis.addAll(emojiList);
        }
    }

    /** Shows that list in place of the one shown. */
    public void changeEmojiList(List<IMEmojiModule> emojiList) {
        emojis.clear();
        if (emojiList != null) {
            emojis.addAll(emojiList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        ImageView image = new ImageView(context);
        int imageSize = itemSize * 2 / 3;
        cell.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        cell.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(cell, image, text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final IMEmojiModule emoji = emojis.get(position);
        BtsImageLoader.getInstance().loadInto(emoji.getUrl(), holder.image);
        holder.text.setText(emoji.desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(emoji.desc, emoji.getUrl(), emoji.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        Holder(View itemView, ImageView image, TextView text) {
            super(itemView);
            this.image = image;
            this.text = text;
        }
    }
}
