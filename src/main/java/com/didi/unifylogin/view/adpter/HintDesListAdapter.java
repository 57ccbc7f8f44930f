/*
 * Adapts a list of PromptContent into rows, each showing a tag and an optional description. Rows
 * are recycled through a ViewHolder kept in the view tag, so getView resets every styled property
 * on each bind. An item with neither a message nor a message list shows as a small regular-weight
 * tag alone; otherwise the tag is larger and bold and the description shows the joined message
 * list or the single message.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.base.net.pojo.entity.PromptContent;

import java.util.ArrayList;
import java.util.List;

public class HintDesListAdapter extends BaseAdapter {

    Context context;

    List<PromptContent> datas;

    /**
     * A null list is swapped for an empty one so getCount and getItem never dereference null;
     * otherwise the caller's list object itself is kept, not a copy.
     */
    public HintDesListAdapter(@NonNull Context context, @NonNull List<PromptContent> contentList) {
        this.context = context;
        this.datas = contentList;

        if (datas == null) {
            datas = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.login_unify_item_list_hint_des, null);
            holder = new ViewHolder();
            holder.tagPoint = (TextView) view.findViewById(R.id.tv_point);
            holder.tag = (TextView) view.findViewById(R.id.tv_tag);
            holder.des = (TextView) view.findViewById(R.id.tv_des);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PromptContent item = datas.get(position);
        // No msg and an empty msgList means a tag-only row: a 12dp regular-weight tag with the
        // description hidden.
        if (TextUtil.isEmpty(item.getMsg()) && CollectionUtil.isEmpty(item.getMsgList())) {
            holder.tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.login_unify_dimen_12dp));
            holder.tag.setTypeface(Typeface.DEFAULT);
            holder.des.setVisibility(View.GONE);
        } else {
            holder.tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.login_unify_dimen_14dp));
            // The small-tag branch resets the typeface, so a recycled view does not keep bold.
            holder.tag.setTypeface(Typeface.DEFAULT_BOLD);
            holder.des.setVisibility(View.VISIBLE);
            // A non-empty msgList wins over msg; each entry is followed by a newline, so ["a","b"]
            // becomes "a\nb\n" with a trailing break.
            if(!CollectionUtil.isEmpty(item.getMsgList())){
                StringBuilder sBuilder = new StringBuilder();
                for (String str : item.getMsgList()) {
                    sBuilder.append(str);
                    sBuilder.append("\n");
                }
                holder.des.setText(sBuilder.toString());
            }else{
                holder.des.setText(item.getMsg());
            }
        }

        // An empty tag clears the text left from a recycled view.
        if (!TextUtil.isEmpty(item.getTag())) {
            holder.tag.setText(item.getTag());
        } else {
            holder.tag.setText("");
        }

        return view;
    }

    public class ViewHolder {
        TextView tagPoint;
        TextView tag;
        TextView des;
    }
}
