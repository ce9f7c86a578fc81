/*
 * Shows a bottom-sheet dialog that lists every image in the app's "joker" asset folder as a
 * four-column grid and reports back the one the user taps. setupDialog inflates the layout, hooks
 * a sheet callback so that hiding the sheet dismisses the fragment, and then fills the grid
 * through loadRowData. Each LabelAdapter row loads its image through Glide from the asset URL. A
 * tap hands the asset-relative path, such as "joker/a.png", to the StickerListener set by
 * setStickerListener and then closes the sheet.
 */
package com.daldero.hardapps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerBSFragment extends BottomSheetDialogFragment {


    /**
     * File names from the joker asset folder, shared with the adapter that displays them.
     */
    private ArrayList<String> arrayStickers;

    /**
     * Receives the tapped path. It must be set before any tap, because the click handler calls it
     * without a null check.
     */
    private StickerListener mStickerListener;

    private RecyclerView rvEmoji;


    /**
     * Dismissing on STATE_HIDDEN ends the fragment when the user drags the sheet fully away,
     * rather than leaving an invisible dialog open.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public void setStickerListener(StickerListener listener) {
        mStickerListener = listener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_sticker_dialog, null);
        dialog.setContentView(contentView);

        // The inflated view's parent is the sheet container created by the bottom-sheet dialog.
        // Its CoordinatorLayout params carry the behavior that reports sheet state changes.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // Only a BottomSheetBehavior gets the hide callback. The container's background is then
        // made transparent so that only the inflated layout's own background shows.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        rvEmoji = contentView.findViewById(R.id.rvEmoji);
        // Four stickers per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvEmoji.setLayoutManager(layoutManager);

        loadRowData();
    }

    /**
     * Lists the asset folder and attaches a new adapter. If the listing throws, the exception is
     * printed and the grid gets no adapter, so it stays empty.
     */
    private void loadRowData() {
        arrayStickers = new ArrayList<>();
        arrayStickers.clear();
        try {
            arrayStickers.addAll(Arrays.asList(getContext().getAssets().list("joker")));
            rvEmoji.setAdapter(new LabelAdapter(getContext(),"joker/",arrayStickers));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface StickerListener {
        void onStickerClick(String path);
    }

    public class LabelAdapter  extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

        private Context context;
        private List<String> listImages;
        private String folderName;

        /**
         * folderN must end with a slash, because it is joined directly to each file name, both for
         * loading and for the reported path.
         */
        public LabelAdapter(Context context, String folderN, ArrayList<String> listImages) {
            this.listImages = listImages;
            this.context = context;
            this.folderName = folderN;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_emoji_sticker, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder,final int position) {

            Glide.with(context).
                    asBitmap()
                    .load("file:///android_asset/"+folderName+listImages.get(position))
                    .fitCenter()
                    .skipMemoryCache(false)
                    .into(viewHolder.imgSticker);

            viewHolder.imgSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the asset-relative path without the URL prefix, for example
                    // "joker/b.png", which is the form AssetManager.open accepts.
                    mStickerListener.onStickerClick(folderName+listImages.get(position));
                    dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero items.
            return listImages != null ? listImages.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imgSticker;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imgSticker = itemView.findViewById(R.id.imgSticker);
            }
        }
    }
}
