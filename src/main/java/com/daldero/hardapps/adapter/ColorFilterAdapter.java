/*
 * Builds one swatch for each entry of an int array of colors, paints each row's image background
 * with that color, and reports a tapped swatch by its adapter position.
 */
package com.daldero.hardapps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.hardapps.R;
import com.daldero.hardapps.utils.onCheckedChanges;

public class ColorFilterAdapter extends RecyclerView.Adapter<ColorFilterAdapter.ViewHolder> {
    private int[] colors;
    private Context context;
    private onCheckedChanges checkedChanges;

    public ColorFilterAdapter(Context context, int[] colors,onCheckedChanges checkedChanges){
        this.context = context;
        this.colors = colors;
        this.checkedChanges = checkedChanges;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_stickers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Each swatch view's id becomes its index, e.g. the third swatch gets id 2.
        viewHolder.gridimage.setId(position);
        viewHolder.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so it gives the current position; it is
                // RecyclerView.NO_POSITION (-1) while the holder is being rebound or removed.
                checkedChanges.onImageClick(viewHolder.getAdapterPosition());
            }
        });
        // colors holds packed color ints, and its length fixes the item count.
        viewHolder.gridimage.setBackgroundColor(colors[position]);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView gridimage;
        ViewHolder(final View itemView) {
            super(itemView);
            gridimage = itemView.findViewById(R.id.gridImage);
        }
    }
}
