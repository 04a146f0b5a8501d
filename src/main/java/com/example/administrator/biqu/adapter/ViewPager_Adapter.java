/*
 * PagerAdapter that shows a list of ImageViews as pages, each image serving as its own page key.
 */
package com.example.administrator.biqu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pages: one ImageView per banner image.
 */
public class ViewPager_Adapter extends PagerAdapter {
    private List<ImageView> images;

    public ViewPager_Adapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so instantiateItem is never called with it.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = images.get(position);
        // An image that is still attached is not added again, since addView throws for a child
        // with a parent; it is returned as the key either way.
        if (image.getParent() == null) container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the image lets the pager add it again when the user pages back.
        container.removeView((View) object);
    }
}
