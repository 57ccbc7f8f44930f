/*
 * Shows one push message in the shared card_common layout with a fixed title and icon, and hides
 * the card when there is nothing to show. init builds a single row with its holder once, and
 * setInfo rebinds that same row on each call. The bound Info is stored as the tag of the holder's
 * view for the click listener.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Content;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.util.HtmlUtil;

public class MessageCardView extends FrameLayout {

    public MessageCardView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        inflate(context, R.layout.card_common, this);
        ViewGroup container = findViewById(R.id.item_container);
        ((TextView) findViewById(R.id.card_title_tv)).setText(R.string.card_title_message);
        ((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.home_icon_notice);

        // Because a root is given, the row is attached to the item container and the call returns
        // that container, so the holder's lookups, tag, visibility and click listener all act on
        // the container view.
        View itemView = inflate(context, R.layout.card_common_item, container);
        // The mark area is hidden because this card never holds more than one row.
        itemView.findViewById(R.id.ll_mark_container).setVisibility(GONE);
        messageHolder = new MessageViewHolder(itemView);
        messageHolder.itemView.setOnClickListener(new MessageClickListener(MessageCardView.this));
    }

    /**
     * The card is visible only when bindInfo accepted the info.
     */
    public void setInfo(Info info) {
        if (bindInfo(messageHolder, info)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    // 消息卡片条目
    private class MessageViewHolder {
        /**
         * The view that receives the tag, visibility and click listener; the two text views are
         * looked up under it.
         */
        View itemView;
        TextView title;
        TextView summaryView;

        public MessageViewHolder(View itemView) {
            this.itemView = itemView;

            this.title = this.itemView.findViewById(R.id.tv_title);
            this.summaryView = this.itemView.findViewById(R.id.tv_summary);
        }

    }

    // 绑定消息内容
    private boolean bindInfo(MessageViewHolder holder, Info i) {
        // Both the Info and its content must be non-null; otherwise the row is hidden and false is
        // returned, and the previous tag is kept.
        if (i != null && i.getContent() != null) {
            holder.itemView.setTag(i);
            holder.itemView.setVisibility(View.VISIBLE);

            Content c = i.getContent();
            // Title and summary are run through the HTML helper, so markup in the push content
            // shows as styled text.
            holder.title.setText(HtmlUtil.fromHtml(c.title));
            holder.summaryView.setText(HtmlUtil.fromHtml(c.summary));

            return true;
        }

        holder.itemView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Set once in init and null in the layout editor, where setInfo must not be called.
     */
    private MessageViewHolder messageHolder;
}
