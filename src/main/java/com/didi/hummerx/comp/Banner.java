package com.didi.hummerx.comp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Script's Banner: pages of images, one per url of its data, that the user swipes through. Script
 * hears of page changes, scrolling, taps on a page and each page that comes into view.
 */
@Component("Banner")
public class Banner extends HMBase<ViewPager> {

    @JsProperty("data")
    private List<Object> data;
    private final List<String> imageUrls = new ArrayList<>();
    private JSCallback onItemClick;
    private JSCallback onItemView;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> {
                if (onItemClick != null) {
                    onItemClick.call(position);
                }
            });
            Glide.with(container.getContext()).load(imageUrls.get(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    public Banner(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
        getView().setAdapter(adapter);
        getView().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyItemView(position);
            }
        });
    }

    @Override
    protected ViewPager createViewInstance(Context context) {
        return new ViewPager(context);
    }

    public void setData(List<Object> data) {
        this.data = data;
        imageUrls.clear();
        if (data != null) {
            for (Object item : data) {
                imageUrls.add(String.valueOf(item));
            }
        }
        adapter.notifyDataSetChanged();
        if (!imageUrls.isEmpty()) {
            notifyItemView(getView().getCurrentItem());
        }
    }

    @JsMethod("setCurrentItem")
    public void setCurrentItem(int position) {
        getView().setCurrentItem(position);
    }

    @JsMethod("onPageChange")
    public void onPageChange(final JSCallback callback) {
        if (pageChangeListener != null) {
            getView().removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                callback.call(position);
            }
        };
        getView().addOnPageChangeListener(pageChangeListener);
    }

    @JsMethod("onPageScroll")
    public void onPageScroll(final JSCallback callback) {
        getView().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                callback.call(position, positionOffset);
            }
        });
    }

    @JsMethod("onPageScrollStateChange")
    public void onPageScrollStateChange(final JSCallback callback) {
        getView().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                callback.call(state);
            }
        });
    }

    @JsMethod("onItemClick")
    public void onItemClick(JSCallback callback) {
        onItemClick = callback;
    }

    @JsMethod("onItemView")
    public void onItemView(JSCallback callback) {
        onItemView = callback;
    }

    private void notifyItemView(int position) {
        if (onItemView != null) {
            onItemView.call(position);
        }
    }
}
