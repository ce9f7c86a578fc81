/*
 * Shows a list of preview bitmaps supplied by the caller in thumbnail rows and reports the tapped
 * index to an onItemClickedListener. The bitmaps are drawn exactly as given, since making them is
 * left to the caller. The list is held by reference, so changes the caller makes show up after it
 * notifies the adapter.
 */
package com.daldero.hardapps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.hardapps.R;
import com.daldero.hardapps.utils.SquareImageView;
import com.daldero.hardapps.utils.onItemClickedListener;

import java.util.ArrayList;

public class FilterEffectAdapter extends RecyclerView.Adapter<FilterEffectAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Bitmap> thumbnailItemList;
 private   onItemClickedListener  itemClickedListener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private SquareImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);

        }
    }


    public FilterEffectAdapter(Context mContext, ArrayList<Bitmap> thumbnailItemList, onItemClickedListener itemClickedListener) {
        this.mContext = mContext;
        this.thumbnailItemList = thumbnailItemList;
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    public FilterEffectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new FilterEffectAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FilterEffectAdapter.MyViewHolder holder, final int position) {

        // setXyRatio(1) is applied again on every bind, together with the new bitmap.
        holder.thumbnail.setImageBitmap(thumbnailItemList.get(position));
        holder.thumbnail.setXyRatio(1);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time, not read again when the tap
                // happens.
                itemClickedListener.itemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }


}
