/*
 * Compound widget for one photo slot. initViews inflates the layout, binds the child views, and
 * gives four of them one shared click listener. That listener routes clicks by view id to an
 * OnActionClickListener. setUploadState shows or hides children according to UploadState, and
 * setImageSrc loads a remote image with Glide after converting its URL with UrlUtils.toHttps.
 */
package com.didi.daijia.driver.component.quality;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.web.UrlUtils;

// 上传照片的展示View
public class UploadImageView extends FrameLayout {
    public ImageView imageContent;
    public ImageView takePhotoButton;
    public ImageView deleteButton;
    public TextView stateText;
    public View stateLayout;
    public TextView addText;
    public ImageView uploadedIcon;

    public OnActionClickListener actionListener;

    /**
     * The constructors do not call setUploadState, so the layout's own visibilities apply until
     * the first call, even though this field reads EMPTY.
     */
    public UploadState uploadState = UploadState.EMPTY;

    public UploadImageView(Context context) {
        super(context);
        initViews(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from every constructor. With attachToRoot true, the layout's views become children of
     * this frame, so findViewById on this works.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_upload_imageview, this, true);

        imageContent = (ImageView) findViewById(R.id.image_content);
        takePhotoButton = (ImageView) findViewById(R.id.image_take_photo);
        deleteButton = (ImageView) findViewById(R.id.image_delete_photo);
        stateText = (TextView) findViewById(R.id.text_state);
        stateLayout = findViewById(R.id.layout_state);
        addText = (TextView) findViewById(R.id.text_add);
        uploadedIcon = (ImageView) findViewById(R.id.image_uploaded);

        // All four views share one listener, which tells them apart by id in onValidClick.
        takePhotoButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        addText.setOnClickListener(clickListener);
        imageContent.setOnClickListener(clickListener);
    }

    public UploadState getState() {
        return uploadState;
    }

    /**
     * An empty or null URL clears the image. A load only starts when the context is an Activity
     * that is not destroyed; otherwise nothing changes and the old image stays.
     */
    public void setImageSrc(String url) {
       if (TextUtils.isEmpty(url)) {
           imageContent.setImageBitmap(null);
       } else if (getContext() instanceof Activity && !((Activity)getContext()).isDestroyed()){
           Glide.with(getContext())
                   .load(UrlUtils.toHttps(url))
                   .into(imageContent);
       }
    }

    public void setOnActionClickListener(OnActionClickListener actionClickListener) {
        this.actionListener = actionClickListener;
    }

    public void setUploadState(UploadState state) {
        // A null state is ignored, and the previous state and visibilities are kept.
        if (state == null) {
            return;
        }

        uploadState = state;

        // EMPTY, VIEW and DELETABLE do not touch uploadedIcon, stateText or the state background,
        // so those keep whatever an earlier state set.
        switch (uploadState) {
            case EMPTY:
                imageContent.setVisibility(GONE);
                takePhotoButton.setVisibility(VISIBLE);
                deleteButton.setVisibility(GONE);
                stateLayout.setVisibility(GONE);
                addText.setVisibility(VISIBLE);
                break;
            case DEFAULT:
                imageContent.setVisibility(VISIBLE);
                takePhotoButton.setVisibility(VISIBLE);
                deleteButton.setVisibility(GONE);
                stateLayout.setVisibility(VISIBLE);
                addText.setVisibility(GONE);
                uploadedIcon.setVisibility(GONE);
                stateText.setVisibility(VISIBLE);
                stateLayout.setBackgroundResource(R.color.upload_image_state_default);
                stateText.setText(R.string.upload_image_state_default);
                break;
            case UNPUBLISHED:
                imageContent.setVisibility(VISIBLE);
                takePhotoButton.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);
                stateLayout.setVisibility(VISIBLE);
                addText.setVisibility(GONE);
                uploadedIcon.setVisibility(GONE);
                stateText.setVisibility(VISIBLE);
                stateLayout.setBackgroundResource(R.color.upload_image_state_unpublished);
                stateText.setText(R.string.upload_image_state_unpublished);
                break;
            // PUBLISHED hides the text and shows the uploaded icon; the text itself is not reset.
            case PUBLISHED:
                imageContent.setVisibility(VISIBLE);
                takePhotoButton.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);
                stateLayout.setVisibility(VISIBLE);
                addText.setVisibility(GONE);
                uploadedIcon.setVisibility(VISIBLE);
                stateText.setVisibility(GONE);
                stateLayout.setBackgroundResource(R.color.upload_image_state_published);
                break;
            case VIEW:
                imageContent.setVisibility(VISIBLE);
                takePhotoButton.setVisibility(GONE);
                deleteButton.setVisibility(GONE);
                stateLayout.setVisibility(GONE);
                addText.setVisibility(GONE);
                break;
            case DELETABLE:
                imageContent.setVisibility(VISIBLE);
                takePhotoButton.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);
                stateLayout.setVisibility(GONE);
                addText.setVisibility(GONE);
                break;
        }
    }

    /**
     * Take-photo and add-text clicks share one action. With no listener set, every click is
     * dropped.
     */
    public View.OnClickListener clickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            switch (v.getId()) {
                case R.id.image_take_photo:
                case R.id.text_add:
                    if (actionListener != null) {
                        actionListener.onTakePhotoClick(UploadImageView.this);
                    }
                    break;
                case R.id.image_delete_photo:
                    if (actionListener != null) {
                        actionListener.onDeleteClick(UploadImageView.this);
                    }
                    break;
                case R.id.image_content:
                    if (actionListener != null) {
                        actionListener.onContentClick(UploadImageView.this);
                    }
            }
        }
    };

    public enum UploadState {
        // 无图片，显示拍照按钮和添加文字
        EMPTY,
        // 显示图片、拍照按钮和默认状态
        DEFAULT,
        // 显示图片、删除按钮和未提交状态
        UNPUBLISHED,
        // 显示图片、删除按钮和已上传标识
        PUBLISHED,
        // 仅显示图片
        VIEW,
        // 显示图片和删除按钮
        DELETABLE;

        /**
         * Returns a new array in declaration order on each call, so callers may change it.
         */
        public static UploadState[] allStates() {
            return new UploadState[] {
                    EMPTY,
                    DEFAULT,
                    UNPUBLISHED,
                    PUBLISHED,
                    VIEW,
                    DELETABLE
            };
        }
    }

    /**
     * Each method receives the widget itself, so one listener can serve several photo slots.
     */
    public interface OnActionClickListener {
        void onTakePhotoClick(UploadImageView view);
        void onContentClick(UploadImageView view);
        void onDeleteClick(UploadImageView view);
    }
}
