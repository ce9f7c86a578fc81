/*
 * Grid adapter that shows image files bundled in the app's assets and reports taps to the supplied
 * listener by position. Each image is loaded through Glide from an asset URL built from a folder
 * prefix and a file name.
 */
package com.daldero.hardapps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldero.hardapps.R;
import com.daldero.hardapps.utils.Utility;
import com.daldero.hardapps.utils.onItemClickedListener;

import java.util.ArrayList;

public class ArraystickerAdapter extends RecyclerView.Adapter<ArraystickerAdapter.stickerViewholder> {
    private Context context;


    private ArrayList<String> listImages;
    private Utility utility;
  private   onItemClickedListener itemClickedListener;
  private String folderName;

    public ArraystickerAdapter(Context context, String foldername, ArrayList<String> listImages,onItemClickedListener itemClickedListener) {
        utility = new Utility(context);
        this.context = context;
     this.listImages = listImages;
     this.itemClickedListener = itemClickedListener;
     folderName = foldername;
    }


    @Override
    public stickerViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so this call does not apply the layout parameters of the
        // row's root from XML.
        View view = View.inflate(context, R.layout.row_stickers, null);

        return new stickerViewholder(view);
    }

    @Override
    public void onBindViewHolder(final stickerViewholder holder, int position) {
        // The launcher icon is shown until the asset decodes, and thumbnail(0.3f) first shows a
        // copy at 30% of the target size.
        Glide.with(context)
                .load("file:///android_asset/"+folderName + listImages.get(position)).centerCrop()
                .skipMemoryCache(false)
                .placeholder(R.mipmap.ic_launcher)
                .thumbnail(0.3f)
                .into(holder.gridimage);





        holder.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this holder was bound with, not the holder's position at
                // the time of the tap.
                itemClickedListener.itemClicked(position);
            }
        });



    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }

    static class stickerViewholder extends RecyclerView.ViewHolder {
        ImageView gridimage;



        stickerViewholder(final View itemView) {
            super(itemView);
            gridimage = itemView.findViewById(R.id.gridImage);

        }
    }
}
