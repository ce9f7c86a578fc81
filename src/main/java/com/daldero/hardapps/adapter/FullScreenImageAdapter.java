/*
 * Pager adapter that builds one full-screen page for each FileBean path and loads the image into a
 * TouchImageView with Glide. instantiateItem inflates and attaches a page and returns the page
 * view itself as its key. isViewFromObject matches that key by identity, and destroyItem removes
 * it. getItemPosition answers POSITION_NONE for every page, so calling notifyDataSetChanged after
 * the list shrinks rebuilds the pages.
 */
package com.daldero.hardapps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daldero.hardapps.R;
import com.daldero.hardapps.bean.FileBean;
import com.daldero.hardapps.utils.TouchImageView;
import com.daldero.hardapps.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class FullScreenImageAdapter extends PagerAdapter {
    private Context context;
    private List<FileBean> imagepaths;
    private LayoutInflater inflater;

    private Utility utility;
    private TouchImageView imgDisplay;

    // constructor
    public FullScreenImageAdapter(Context context, ArrayList<FileBean> imagepaths) {
        this.context = context;
        this.imagepaths = imagepaths;
        utility = new Utility(context);
    }

    @Override
    public int getCount() {
        return this.imagepaths.size();
    }

    private String getItem(int position) {
        return this.imagepaths.get(position).filePath;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the inflated view itself as
        // the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the page is attached to the container by the addView call
        // below.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, null,
                false);
        imgDisplay = viewLayout.findViewById(R.id.imgDisplay);

        // Allows 6000 ms per load, caches both the original and the transformed data on disk, and
        // crops the image to fill the view.
        RequestOptions options = new RequestOptions()
                .timeout(6000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
                .centerCrop()
                .skipMemoryCache(false)
                ;
        Glide.with(context).applyDefaultRequestOptions(options).load(getItem(position)).into(imgDisplay);

        // Add the page view to the pager
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {


        // The cast needs the page layout's root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        container.removeView((FrameLayout) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page still belongs at its old place.
        // After a deletion, every visible page is therefore destroyed and re-created from the
        // current list rather than left showing a removed file.
        return POSITION_NONE;
    }


}
