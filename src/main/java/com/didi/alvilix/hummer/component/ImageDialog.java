/*
 * Shows a dialog with one image and a cancel icon. Builder-style setters store the image source
 * and two click listeners before the dialog is shown. onCreate inflates the layout, wires each
 * view's click to its listener, then loads the image. A drawable resource name takes priority over
 * a URL, which is fetched with Glide.
 */
package com.didi.alvilix.hummer.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageDialog extends Dialog {
    public Context                              context;
    public ImageView                            imageView;
    public ImageView                            cancelView;
    public String                               imageUrl;
    public String                               imageResName;
    /**
     * Both listener fields are typed with the interfaces nested in CommonDialog.
     */
    public CommonDialog.LinkClickListener       linkClickListener;
    public CommonDialog.CancelClickListener     cancelClickListener;

    public ImageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_image);

        imageView = (ImageView) findViewById(R.id.dialog_image);
        cancelView = (ImageView) findViewById(R.id.dialog_cancel);

        // The listener fields are read when the click happens, not here, so setting them after the
        // dialog is created still takes effect. A null listener makes the click do nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkClickListener != null) {
                    linkClickListener.onClick();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick();
                }
            }
        });

        // Must come after findViewById because loadImage writes into imageView; calling it before
        // onCreate would hit a null view.
        loadImage();
    }

    // 优先加载本地 drawable 资源，其次按地址加载
    public final void loadImage() {
        // A resource name wins even when a URL is also set. With neither set, the view keeps
        // whatever the layout gives it.
        if (imageResName != null) {
            // The name is resolved at runtime against this app's drawables, and getIdentifier
            // returns 0 for an unknown name.
            int img = context.getResources().getIdentifier(imageResName, "drawable", context.getPackageName());
            imageView.setImageResource(img);
        } else if (imageUrl != null) {
            Glide.with(context).load(imageUrl).into(imageView);
        }
    }

    public ImageDialog setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public ImageDialog setImageResName(String name) {
        this.imageResName = name;
        return this;
    }

    public ImageDialog setLinkClickListener(CommonDialog.LinkClickListener listener) {
        linkClickListener = listener;
        return this;
    }

    public ImageDialog setCancelClickListener(CommonDialog.CancelClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    public interface LinkClickListener {
        void onClick();
    }

    public interface CancelClickListener {
        void onClick();
    }

}
