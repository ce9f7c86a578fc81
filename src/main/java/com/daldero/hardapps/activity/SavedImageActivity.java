/*
 * Shows every file in the app's saved-creations folder as a three-column grid of thumbnails, and
 * opens the tapped one in SlidingImageActivity. onCreate sets up the toolbar, the grid and the
 * banner ad once. onResume rescans the folder each time the screen comes back, so files deleted in
 * the full-screen viewer drop out of the grid. Each scan clears and refills listImagesFiles, then
 * builds a new ImagesAdapter over it; the tap callback passes that list and the tapped index to
 * the viewer.
 */
package com.daldero.hardapps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.daldero.hardapps.R;
import com.daldero.hardapps.adapter.ImagesAdapter;
import com.daldero.hardapps.bean.FileBean;
import com.daldero.hardapps.utils.onCheckedChanges;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedImageActivity extends BaseActivity {


    private RecyclerView rvImages;
    private GridLayoutManager gridLayoutManager;
    private ImagesAdapter imagesAdapter;
    private ArrayList<FileBean> listImagesFiles;
    private File[] allFiles;
    private Toolbar toolbar;
    private List<String> listSelectedImages;
    public InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_images);
        initControl();
    }

    private void initControl() {

        listImagesFiles = new ArrayList<>();
        listSelectedImages = new ArrayList<>();

        // getSupportActionBar below returns this toolbar only after setSupportActionBar has
        // installed it, so the up-arrow calls must come after that line.
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("My Creation");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rvImages = findViewById(R.id.rvImages);
        // Three columns, vertical, not reversed: index i of listImagesFiles sits in row i / 3 and
        // column i % 3, e.g. index 7 is in row 2, column 1.
        gridLayoutManager = new GridLayoutManager(SavedImageActivity.this, 3, LinearLayoutManager.VERTICAL, false);
        rvImages.setLayoutManager(gridLayoutManager);

        loadAds();

    }

    private void loadAds() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Load Banner Ad
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rescanning here rather than in onCreate keeps the grid in step with files removed in
        // SlidingImageActivity when the user comes back to this screen.
        getSavedImages();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    private void getSavedImages() {

        // Clearing first keeps a repeat scan from adding every file a second time.
        listImagesFiles.clear();

        File file = new File(FOLDER_NAME);

        // A missing folder only shows a toast; isDirectory is then false, so the list stays empty
        // and an empty grid is still installed below.
        if (!file.exists()) {
            Toast.makeText(this, "Sorry! You haven't any saved creation.", Toast.LENGTH_SHORT).show();

        }
        if (file.isDirectory()) {
            allFiles = file.listFiles();
            // listFiles returns null when the path cannot be read as a directory, so null and
            // empty both leave the list empty; every entry is added whatever its type, in the
            // order listFiles gives.
            if (allFiles != null && allFiles.length != 0) {
                for (File allFile : allFiles) {
                    Log.d("Files", "FileName:" + allFile.getName());

                    FileBean fileBean = new FileBean();
                    fileBean.filePath = allFile.getPath();
                    listImagesFiles.add(fileBean);
                }
            }
        }

        setAdapterToRV();

    }

    private void setAdapterToRV() {
        imagesAdapter = new ImagesAdapter(SavedImageActivity.this, listImagesFiles, new onCheckedChanges() {
            @Override
            public void onImageClick(int position) {

                // position is an index into listImagesFiles; the viewer scans the same folder
                // itself and opens at that index.
                startActivityForResult(
                        new Intent(SavedImageActivity.this, SlidingImageActivity.class).
                                putExtra("files", listImagesFiles).
                                putExtra("position", position), 1);
            }
        });
        rvImages.setAdapter(imagesAdapter);
    }

}
