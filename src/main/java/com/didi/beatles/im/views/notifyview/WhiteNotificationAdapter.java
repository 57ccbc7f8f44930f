/*
 * RecyclerView adapter that shows one row per string in the list, using IMTextUtils.getContent of
 * each entry as both the row's text and its tag. A row click passes the holder and the tag to the
 * registered ItemClickListener and then clears it, so each setOnItemClickListener call delivers at
 * most one click. showHasSend reveals a holder's background view, for example for the holder
 * received in that callback.
 */
package com.didi.beatles.im.views.notifyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.utils.IMTextUtils;

import java.util.List;

public class WhiteNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<String> stringList;
  private Context context;
  private ItemClickListener mListener;

  public WhiteNotificationAdapter(Context context, List<String> list) {
    this.stringList = list;
    this.context = context;
  }


  @Override
  public int getItemCount() {
    return stringList != null ? stringList.size() : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder myHolder = (ViewHolder) holder;
    // The click handler is created once per holder, so the tag carries the text of whatever
    // position the view is currently bound to.
    myHolder.itemView.setTag(IMTextUtils.getContent(stringList.get(position)));
    myHolder.textViewMain.setText(IMTextUtils.getContent(stringList.get(position)));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.im_white_notify_item_layout, parent, false);
    final ViewHolder holder = new ViewHolder(view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onItemClick(holder,(String)v.getTag());
          // the listener fires only once
          mListener = null;
        }
      }
    });
    return holder;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private View textViewBg;
    private TextView textViewMain;

    public ViewHolder(View itemView) {
      super(itemView);
      textViewMain = (TextView) itemView.findViewById(R.id.recycler_item_tv_main);
      textViewBg = itemView.findViewById(R.id.recycler_item_view_bg);
    }
  }

  public interface ItemClickListener {

    void onItemClick(ViewHolder holder,String text);
  }

  public void setOnItemClickListener(ItemClickListener listener) {
    this.mListener = listener;
  }

  /**
   * A null holder is ignored. onBindViewHolder never changes the background view, so its
   * visibility stays the same when the holder is rebound.
   */
  public void showHasSend(ViewHolder holder){
    if(holder == null){
      return;
    }
    holder.textViewBg.setVisibility(View.VISIBLE);
  }
}
