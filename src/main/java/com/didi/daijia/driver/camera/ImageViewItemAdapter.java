/*
 * Shows a list of image paths as RecyclerView rows, each loaded with Glide as a center-cropped
 * bitmap with 8 dp rounded corners. Every row has an image view and a delete view. A click reads
 * the position stored in that view's tag at bind time and reports it to OnItemClickListener, or
 * with the path to DeleteListener. Deleting does not change the list here; items is the caller's
 * list held by reference, so getItemCount follows changes the owner makes to it.
 */
package com.didi.daijia.driver.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.didi.daijia.driver.R;
import com.didi.ph.foundation.log.PLog;

import java.util.List;

public class ImageViewItemAdapter extends RecyclerView.Adapter<ImageViewItemAdapter.ItemViewHolder> {

    public final String tag = "ImageViewItemAdapter";
    public Context context;
    public List<String> items;
    public DeleteListener deleteListener;
    public OnItemClickListener itemClickListener;

    /**
     * Adds 0.5 before truncating so the result rounds: 8 dp at density 2.75 gives 22.5, stored as
     * 22.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ImageViewItemAdapter(Context context, List<String> items, DeleteListener deleteListener) {
        this.items = items;
        this.context = context;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建 item 布局将布局的 view 传递到 ItemViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_take_photo, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // 进行视图渲染
        String imgPath = items.get(position);

        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already-cropped
        // bitmap.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(dpToPx(context, 8)));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = RequestOptions.bitmapTransform(multiTransformation);

        // Glide ties the load to the context and replaces any earlier request on the same
        // ImageView, which matters when rows are recycled.
        Glide.with(context)
                .asBitmap()
                .load(imgPath)
                .apply(requestOptions)
                .into(holder.imageView);

        // Listeners read the position back from the tag when clicked, so it reflects this holder's
        // most recent bind.
        holder.deleteView.setTag(position);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PLog.debug(tag, "item close btn clicked......");
                int clickedPosition = (int)view.getTag();
                // The path is looked up in items at click time, not captured at bind time.
                String imgPath = items.get(clickedPosition);
                if (deleteListener != null) {
                    deleteListener.onDelete(imgPath, clickedPosition);
                }
            }
        });

        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedPosition = (int)view.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(clickedPosition);
                }
            }
        });
    }

    /**
     * Optional; while it is null, image clicks are ignored.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface DeleteListener {
        void onDelete(String path, int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public RelativeLayout deleteView;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            deleteView = itemView.findViewById(R.id.delete_view);
        }
    }
}
