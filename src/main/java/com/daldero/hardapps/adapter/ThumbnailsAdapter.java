/*
 * Shows named thumbnail images from the app's assets under "thumb/" and reports the tapped index
 * to an onItemClickedListener. Each bind opens the asset, decodes it to a Drawable and closes the
 * stream. The result goes into a square thumbnail view set to center-crop.
 */
package com.daldero.hardapps.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.hardapps.R;
import com.daldero.hardapps.utils.SquareImageView;
import com.daldero.hardapps.utils.onItemClickedListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> thumbnailItemList;
 private   onItemClickedListener  itemClickedListener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private SquareImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);

        }
    }


    public ThumbnailsAdapter(Context mContext, ArrayList<String> thumbnailItemList, onItemClickedListener itemClickedListener) {
        this.mContext = mContext;
        this.thumbnailItemList = thumbnailItemList;
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Drawable d = null;
        try {
            // Names are relative to the thumb/ asset folder, e.g. "x.png" opens thumb/x.png; the
            // decode runs synchronously while the row is bound.
            InputStream inputStream = mContext.getAssets().open("thumb/"+thumbnailItemList.get(position));
            d = Drawable.createFromStream(inputStream, null);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.thumbnail.setImageDrawable(d);
        holder.thumbnail.setXyRatio(1);
        // CENTER_CROP fills the whole view and trims whatever spills over the edges.
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the bound position, which was fixed when this listener was created.
                itemClickedListener.itemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }


}
