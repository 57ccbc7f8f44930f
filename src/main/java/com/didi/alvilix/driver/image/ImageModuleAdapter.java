/*
 * Feeds a RecyclerView a list of photo modules, each row showing a title and a GridLayout of
 * UploadImageView slots, with an optional header view, title row and footer view around them. Rows
 * run in this order: the header if added, headerCount title rows, one row per module, then
 * footerCount footer rows. getItemCount, getItemViewType and onBindViewHolder must all agree on
 * that order. The modules list is shared mutable state: removePhoto, setLocalFile and updateBody
 * edit bodies found by module id and body position, and the bind methods redraw from it.
 */
package com.didi.alvilix.driver.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.utils.UIUtils;
import com.didi.alvilix.driver.base.utils.StringUtil;
import com.didi.daijia.driver.component.quality.UploadImageView;
import com.didi.alvilix.driver.image.model.ImageBody;
import com.didi.alvilix.driver.image.model.ImageModule;

import java.io.File;
import java.util.List;

final class ImageModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ImageModuleAdapter";
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value falls through to a placeholder TextView holder.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_MODULE = 2;
    public static final int TYPE_FOOTER = 3;
    public static final int TYPE_HEADER = 4;

    /**
     * Appended to a required module's title only when editable, then parsed as HTML by
     * StringUtil.toSpanned in bindModuleHolder.
     */
    public static final String REQUIRED_HINT = "<font color='red'>　* 必拍</font>";
    /**
     * Starting sizes only; the constructor's computeItemSize overwrites itemWidth and itemHeight
     * from the screen width.
     */
    public static final float DEFAULT_ITEM_WIDTH = 160F;
    public static final float DEFAULT_ITEM_HEIGHT = 124F;
    public static final int DEFAULT_COLUMN_COUNT = 4;
    /**
     * Slot count used by removePhoto, setLocalFile and fillEmptyPhotoSlots when a module's
     * photoCount is zero or less.
     */
    public static final int DEFAULT_PHOTO_COUNT = 6;

    /**
     * Decides whether title and footer rows get their own view types, whether required modules
     * show the hint, and whether uploaded photos show as PUBLISHED or VIEW.
     */
    public boolean editable = true;
    public List<ImageModule> modules;
    public UploadImageView.OnActionClickListener actionClickListener;

    public int columnCount = DEFAULT_COLUMN_COUNT;
    public int itemWidth = (int) DEFAULT_ITEM_WIDTH;
    public int itemHeight = (int) DEFAULT_ITEM_HEIGHT;
    public String title;
    /**
     * Number of title rows before the modules; setModules sets it to 1 when editable, and nothing
     * here sets it back to 0.
     */
    public int headerCount = 0;
    public int defaultPhotoCount = DEFAULT_PHOTO_COUNT;
    public View footerView;
    public View headerView;
    public int footerCount = 0;
    public Context context;

    public ImageModuleAdapter(Context context) {
        this.context = context;
        // Sizes are computed once here with the current columnCount, which is still the default,
        // so a later setColumnCount changes slot sizes only if computeItemSize is called again.
        computeItemSize();
    }

    public void setOnActionClickListener(UploadImageView.OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    /**
     * Clears the body found by module id and body position, removing its stored path and resetting
     * it. If the body is then empty, the module removes that position and is asked to keep an
     * empty slot up to its photoCount. When no body matches, nothing changes and no refresh
     * happens.
     */
    public void removePhoto(int module, int position) {
        ImageBody body = findBody(module, position);
        if (body != null) {
            body.removePathFromSp();
            body.reset();
            if (body.isEmpty()) {
                ImageModule moduleBody = findModule(module);
                if (moduleBody != null) {
                    moduleBody.remove(position);
                    int photoCount = moduleBody.photoCount > 0 ? moduleBody.photoCount : DEFAULT_PHOTO_COUNT;
                    moduleBody.appendIfNoEmptyBody(photoCount);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An added header view comes first, before the title row.
        if (headerView != null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Shifting past the header lets the rest of the method count from the title row.
            position--;
        }
        int viewType = TYPE_MODULE;
        if (editable) {
            // Example with editable, headerCount 1 and three modules: adjusted positions 0, 1 to 3
            // and 4 give i of -1, 0 to 2 and 3, which map to title, module and footer rows. When
            // not editable, every row after the header is a module row.
            int i = position - headerCount;
            if (i < 0) {
                viewType = TYPE_TITLE;
            } else if (i >= modules.size()) {
                viewType = TYPE_FOOTER;
            }
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case TYPE_TITLE:
                return new ViewHolderTitle(LayoutInflater.from(context).inflate(R.layout.item_vehicle_photo_title, parent,
                        false));
            case TYPE_MODULE:
                return new ViewHolderModule(LayoutInflater.from(context).inflate(R.layout.item_vehicle_photo_module,
                        parent, false));
            case TYPE_HEADER:
                // Header and footer holders wrap the one stored view, and onBindViewHolder does
                // not bind them.
                return new RecyclerView.ViewHolder(headerView) {
                };
            case TYPE_FOOTER:
                return new RecyclerView.ViewHolder(footerView) {
                };
            default:
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Removing the header offset gives the bind methods positions counted from the title row,
        // matching getItemViewType.
        if (headerView != null) {
            position--;
        }
        if (holder instanceof ViewHolderTitle) {
            bindTitleHolder((ViewHolderTitle) holder, position);
        } else if (holder instanceof ViewHolderModule) {
            bindModuleHolder((ViewHolderModule) holder, position);
        }
    }

    public final void bindTitleHolder(ViewHolderTitle holder, int position) {
        // An empty title leaves whatever text the recycled view already holds.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        }
    }

    public final void bindModuleHolder(ViewHolderModule holder, int position) {
        // Subtracting headerCount turns the row position into a module index; an index outside the
        // list gives null, and the row is left unbound.
        ImageModule module = getModuleAt(position - headerCount);
        if (module == null) {
            return;
        }

        String titleText = module.title;
        if (module.isRequired == 1 && editable) {
            titleText += REQUIRED_HINT;
        }
        holder.titleView.setText(StringUtil.toSpanned(titleText));

        List<ImageBody> imageBodyList = module.images;
        // A module with no bodies shows one full-width message view in place of any photo slots.
        if (imageBodyList == null || imageBodyList.isEmpty()) {
            holder.photoContainer.removeAllViews();
            View emptyView = createEmptyView();
            holder.photoContainer.addView(emptyView);
        } else {
            int imageBodyListSize = module.images.size();
            // Children are reused across binds. Extra trailing views are removed first, then each
            // index keeps an existing UploadImageView, replaces any other view (such as the empty
            // message) with a new slot, or appends a new slot.
            if (imageBodyListSize < holder.photoContainer.getChildCount()) {
                while (imageBodyListSize < holder.photoContainer.getChildCount()) {
                    holder.photoContainer.removeViewAt(imageBodyListSize);
                }
            }

            for (int i = 0; i < module.images.size(); i++) {
                UploadImageView childView;
                if (i < holder.photoContainer.getChildCount()) {
                    View view = holder.photoContainer.getChildAt(i);
                    if (view instanceof UploadImageView) {
                        childView = (UploadImageView) holder.photoContainer.getChildAt(i);
                    } else {
                        holder.photoContainer.removeView(view);
                        childView = createPhotoView(context);
                        holder.photoContainer.addView(childView, i);
                    }
                } else {
                    childView = createPhotoView(context);
                    holder.photoContainer.addView(childView);
                }

                ImageBody body = module.images.get(i);
                bindBodyToView(body, childView);
                childView.setOnActionClickListener(actionClickListener);
                // The tags record the module id and the body's own position field, the pair that
                // findBody and removePhoto look up, so a click handler can tell which body this
                // view shows.
                childView.setTag(R.id.image_delete_photo, module.module);
                childView.setTag(R.id.image_take_photo, body.position);
            }
        }
    }

    /**
     * Picks the image source and state in order of precedence. A remote url wins, shown from the
     * local file if it exists, as PUBLISHED when editable or VIEW otherwise. Next comes a local
     * path as UNPUBLISHED, then a default path as DEFAULT, else EMPTY with a null source. A null
     * body leaves the view unchanged.
     */
    public final void bindBodyToView(ImageBody body, UploadImageView view) {
        if (body != null) {
            String localPath = null;
            UploadImageView.UploadState uploadState;
            if (!TextUtils.isEmpty(body.url)) {
                localPath = body.url;
                if (body.isLocalFileExists()) {
                    localPath = body.getFullLocalPath();
                }
                if (editable) {
                    uploadState = UploadImageView.UploadState.PUBLISHED;
                } else {
                    uploadState = UploadImageView.UploadState.VIEW;
                }
            } else if (!TextUtils.isEmpty(body.localPath)) {
                localPath = body.getFullLocalPath();
                uploadState = UploadImageView.UploadState.UNPUBLISHED;
            } else if (!TextUtils.isEmpty(body.defaultPath)) {
                localPath = body.defaultPath;
                uploadState = UploadImageView.UploadState.DEFAULT;
            } else {
                uploadState = UploadImageView.UploadState.EMPTY;
            }
            view.setImageSrc(localPath);
            view.setUploadState(uploadState);
        }
    }

    public final TextView createEmptyView() {
        // Uses itemHeight so the message row is as tall as a photo slot.
        int height = itemHeight;
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.vehicle_inspection_none_uploaded);
        textView.setTextColor(context.getResources().getColor(R.color.common_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }


    @Override
    public int getItemCount() {
        // Example: an added header view, editable with headerCount 1, three modules and a footer
        // gives 3 + 1 + 1 + 1 = 6 rows. With no modules list the count is 0, whatever the header
        // and footer.
        return modules == null ? 0 : (modules.size() + headerCount + footerCount + (headerView != null ? 1 : 0));
    }

    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView;
        }
    }

    public static class ViewHolderModule extends RecyclerView.ViewHolder {
        public TextView titleView;
        public GridLayout photoContainer;

        public ViewHolderModule(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.text_module_title);
            this.photoContainer = itemView.findViewById(R.id.layout_photo_container);
        }
    }

    /**
     * Splits the screen width into columnCount slots separated by columnCount + 1 common_padding
     * gaps, then sets the height to 0.775 of the width. Example: 1080 px wide, 24 px padding and 4
     * columns give (1080 - 120) / 4 = 240 wide and 186 high.
     */
    public final void computeItemSize() {
        int photoMargin = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
        int totalWidth = UIUtils.getScreenWidth(context);
        itemWidth = (totalWidth - photoMargin * (columnCount + 1)) / columnCount;

        float heightScale = 0.775F;
        itemHeight = (int) (heightScale * itemWidth);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = itemWidth;
        options.outHeight = itemHeight;
    }


    /**
     * Must run after setEditable, because headerCount is taken from editable here; switching to
     * non-editable later leaves headerCount at 1.
     */
    public void setModules(String title, List<ImageModule> modules) {
        this.title = title;
        if (editable) {
            headerCount = 1;
        }
        this.modules = modules;
        notifyDataSetChanged();
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public final UploadImageView createPhotoView(Context context) {
        UploadImageView imageView = new UploadImageView(context);

        int photoMargin = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.height = itemHeight;
        params.width = itemWidth;
        // Each slot gets only right and bottom margins, while computeItemSize reserves one more
        // padding than the column count across the width.
        params.rightMargin = photoMargin;
        params.bottomMargin = photoMargin;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Searches only the first module whose id matches and returns the body whose position field
     * equals position, not the body at that list index. Returns null when modules is unset or
     * nothing matches.
     */
    public ImageBody findBody(int moduleId, int position) {
        if (modules != null) {
            for (ImageModule module : modules) {
                if (module.module == moduleId) {
                    return findBodyInList(module.images, position);
                }
            }
        }
        return null;
    }

    public final ImageModule getModuleAt(int position) {
        // Expects modules to be set; a negative index, as the title row produces, returns null.
        if (position >= 0 && position < modules.size()) {
            return modules.get(position);
        }
        return null;
    }

    /**
     * Copies only id and url into the stored body and persists its path. It does not notify the
     * adapter, so the row shows the change on the next rebind.
     */
    public void updateBody(int moduleId, int bodyPosition, ImageBody bodyContent) {
        ImageBody origin = findBody(moduleId, bodyPosition);
        if (origin != null && bodyContent != null) {
            origin.id = bodyContent.id;
            origin.url = bodyContent.url;
            origin.savePathToSp();
        }
    }

    public void fillEmptyPhotoSlots() {
        if (modules != null) {
            for (ImageModule module : modules) {
                // Uses the same photoCount fallback as removePhoto; it does not notify, so callers
                // must refresh the list themselves.
                int photoCount = module.photoCount > 0 ? module.photoCount : DEFAULT_PHOTO_COUNT;
                module.appendIfNoEmptyBody(photoCount);
            }
        }
    }

    /**
     * Records the file's absolute path on the matched body, then asks its module to top up empty
     * slots; the list refreshes only when the module is also found.
     */
    public void setLocalFile(int module, int position, File file) {
        ImageBody body = findBody(module, position);
        if (body != null && file != null) {
            body.localPath = file.getAbsolutePath();
            ImageModule moduleBody = findModule(module);
            if (moduleBody != null) {
                int photoCount = moduleBody.photoCount > 0 ? moduleBody.photoCount : DEFAULT_PHOTO_COUNT;
                moduleBody.appendIfNoEmptyBody(photoCount);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Expects modules to be non-null, unlike findBody, which checks it; returns the first module
     * with the given id.
     */
    public ImageModule findModule(int module) {
        for (ImageModule moduleBody : modules) {
            if (moduleBody.module == module) {
                return moduleBody;
            }
        }
        return null;
    }

    public final ImageBody findBodyInList(List<ImageBody> list, int position) {
        if (list != null) {
            for (ImageBody body : list) {
                if (body.position == position) {
                    return body;
                }
            }
        }
        return null;
    }

    /**
     * Both this and isValid hand the current modules list to ImageModuleManager.
     */
    public boolean isComplete() {
        return ImageModuleManager.hasLocalImages(getModules());
    }

    public boolean isValid() {
        return ImageModuleManager.isAllRequiredReady(getModules());
    }

    public boolean isEmpty() {
        return modules == null || modules.isEmpty();
    }

    public List<ImageModule> getModules() {
        return modules;
    }

    public void setFooterView(View view) {
        // A null view is ignored, so a footer cannot be cleared here, and setting one triggers no
        // refresh.
        if (view != null) {
            this.footerView = view;
            footerCount = 1;
        }
    }

    /**
     * The view is shown as the first row, above the title; a null view is ignored.
     */
    public void addHeaderView(View view) {
        if (view != null) {
            headerView = view;
            notifyDataSetChanged();
        }
    }

    /**
     * True when ImageModuleManager counts at least one pending upload in modules.
     */
    public boolean hasPendingUploads() {
        return ImageModuleManager.countPendingUploads(modules) > 0;
    }

    /**
     * Takes effect on the next bind and view-type query; call it before setModules so that
     * headerCount matches.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }


}
