/*
 * Builds one full-size, center-cropped ImageView per ImageData up front, loading each from its
 * path as a URI, and serves those same views as ViewPager pages. instantiateItem adds the prebuilt
 * view and returns it as the page key, destroyItem removes it, and isViewFromObject compares by
 * identity. A null list yields zero pages.
 */
package com.didi.daijia.driver.camera;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreViewImagePageAdapter extends PagerAdapter {

    public List<View> views =  new ArrayList<View>();

    public PreViewImagePageAdapter(Context context, List<ImageData> imgListData) {
        if (imgListData == null) {
            return;
        }
        for(int i = 0; i < imgListData.size(); i++) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageURI(Uri.parse(imgListData.get(i).path));
            views.add(image);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity is the match.
        return view==object;
    }

}
