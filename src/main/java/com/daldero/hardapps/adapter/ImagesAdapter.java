/*
 * Grid adapter for saved image files: each row loads its FileBean path into a square thumbnail
 * with Glide and reports taps through onCheckedChanges.onImageClick with the row's adapter
 * position. The list is held by reference, so the activity's later changes appear once the adapter
 * is notified or replaced.
 */
package com.daldero.hardapps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldero.hardapps.R;
import com.daldero.hardapps.bean.FileBean;
import com.daldero.hardapps.utils.SquareImageView;
import com.daldero.hardapps.utils.onCheckedChanges;

import java.util.ArrayList;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {
    private ArrayList<FileBean> files;

    private onCheckedChanges checkedChanges;
    private Context context;

    public ImagesAdapter(Context context, ArrayList<FileBean> fileBeans, onCheckedChanges onCheckedChanges) {
        this.context = context;
        this.files = fileBeans;
        this.checkedChanges = onCheckedChanges;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_thumbs, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // The view id is set to the bound index, e.g. the fifth thumbnail gets id 4.
        viewHolder.imgThumb.setId(i);
        viewHolder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when tapped, so the callback gets the current position, or
                // RecyclerView.NO_POSITION (-1) while the holder is being rebound or removed.
                checkedChanges.onImageClick(viewHolder.getAdapterPosition());
            }
        });
       // A launcher-icon placeholder shows until the file decodes, and thumbnail(0.3f) first shows
       // a copy at 30% of the target size.
       Glide.with(context).load(files.get(i).filePath)
               .centerCrop()

               .skipMemoryCache(false)
               .placeholder(R.mipmap.ic_launcher)
               .thumbnail(0.3f)
               .into(viewHolder.imgThumb);

        try {
            // Stores the holder's adapter position, read at bind time, on the holder itself.
            viewHolder.id = viewHolder.getAdapterPosition();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SquareImageView imgThumb;
        int id;


        private ViewHolder(View itemView) {

            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
        }
    }
}
