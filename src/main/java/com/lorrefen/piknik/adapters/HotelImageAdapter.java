/*
 * Feeds a ViewPager one ImageView per URL in the given list, each filled through the shared Volley
 * ImageLoader. Pages are plain views created in instantiateItem and removed in destroyItem, and
 * the view itself is the key the pager keeps for each page.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.volley.MySingleton;

import java.util.List;

/**
 * The photo pager of the hotel screen: one image per picture URL.
 */
public class HotelImageAdapter extends PagerAdapter {
    Context context;
    List<String> images;
    ImageLoader imageLoader;

    public HotelImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        imageLoader = MySingleton.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the page key, so matching is identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // hotel_default is shown while the image loads and stays if the load fails.
        imageLoader.get(images.get(position), ImageLoader.getImageListener(imageView, R.drawable.hotel_default, R.drawable.hotel_default));
        // The pager does not attach the page itself; it must be added to the container here and
        // removed in destroyItem.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
