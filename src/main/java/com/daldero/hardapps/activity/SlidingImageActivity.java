/*
 * Full-screen, swipeable viewer over the files in the saved folder, opened at the index passed as
 * the "position" extra. initControl reads that index and wires the share and delete buttons. It
 * then rescans the folder into arrayFiles, binds a FullScreenImageAdapter to the pager and loads a
 * banner and an interstitial ad. A page change shows the interstitial if one has finished loading.
 * Share and delete both act on the pager's current item; delete removes the file, drops it from
 * arrayFiles, refreshes the pager and closes the screen once nothing is left.
 */
package com.daldero.hardapps.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.daldero.hardapps.R;
import com.daldero.hardapps.adapter.FullScreenImageAdapter;
import com.daldero.hardapps.bean.FileBean;
import com.daldero.hardapps.utils.onTaskComplete;
import com.huanhailiuxin.coolviewpager.CoolViewPager;

import java.io.File;
import java.util.ArrayList;

public class SlidingImageActivity extends BaseActivity implements View.OnClickListener {
    private FullScreenImageAdapter fullScreenImageAdapter;
    private CoolViewPager coolViewPager;
    private ArrayList<FileBean> arrayFiles;
    private File[] allFiles;
    private ImageView imgShare;
    private ImageView imgDelete;
    private int position;
    public InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_sliding_image);
        initControl();
    }

    private void initControl() {

        // Defaults to 0, the first file, when the intent carries no position.
        position = getIntent().getIntExtra("position", 0);
        arrayFiles = new ArrayList<>();
        imgShare = findViewById(R.id.imgShare);
        imgDelete = findViewById(R.id.imgDelete);
        imgShare.setOnClickListener(this);
        imgDelete.setOnClickListener(this);

        coolViewPager = findViewById(R.id.coolViewPager);
        coolViewPager.setScrollMode(CoolViewPager.ScrollMode.HORIZONTAL);

        getSavedImages();

        loadAds();
    }

    // Get Saved Images
    private void getSavedImages() {
        arrayFiles.clear();

        File file = new File(FOLDER_NAME);

        // Same scan as the grid screen: a missing or unreadable folder leaves arrayFiles empty,
        // and the adapter is still attached.
        if (file.isDirectory()) {
            allFiles = file.listFiles();
            if (allFiles != null && allFiles.length != 0) {
                for (File allFile : allFiles) {

                    FileBean fileBean = new FileBean();
                    fileBean.filePath = allFile.getPath();
                    arrayFiles.add(fileBean);
                }
            }
        }

        // The adapter keeps this same arrayFiles list, so removals made in onClick reach it once
        // the pager is notified.
        fullScreenImageAdapter = new FullScreenImageAdapter(this, arrayFiles);
        coolViewPager.setAdapter(fullScreenImageAdapter);
        // draw the edge effect when scrolling past the ends
        coolViewPager.setDrawEdgeEffect(true);
        coolViewPager.addOnPageChangeListener(new CoolViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mInterstitialAd is only created in loadAds, which runs after this listener is
                // added; the null and isLoaded checks skip the ad until one is ready.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set after the adapter is attached, so the requested index refers to the list just built.
        coolViewPager.setCurrentItem(position);
    }


    private void loadAds() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Load Banner Ad
        mAdView = findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        mAdView.loadAd(bannerRequest);

        // A separate request object serves the interstitial, which is loaded once when the screen
        // is set up.
        AdRequest request = new AdRequest.Builder().build();


        mInterstitialAd = new InterstitialAd(SlidingImageActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));

        mInterstitialAd.loadAd(request);


    }


    @Override
    public void onClick(View view) {
        if (view == imgShare) {
            // The path is read from the current item at tap time, so it follows the user's swipes.
            utility.shareImages(arrayFiles.get(coolViewPager.getCurrentItem()).filePath);
        } else if (view == imgDelete) {

            // Nothing is deleted unless the dialog calls onComplete; the status string is not
            // looked at.
            utility.showConfirmationDialog("Are you sure want to delete selected images?", new onTaskComplete() {
                @Override
                public void onComplete(String status) {
                    // Order matters: the path is read before the removal, because remove shifts
                    // later files down. E.g. with 4 files on item 1, file 1 is deleted and the old
                    // item 2 becomes index 1.
                    utility.deleteFiles(arrayFiles.get(coolViewPager.getCurrentItem()).filePath);
                    arrayFiles.remove(coolViewPager.getCurrentItem());
                    // FullScreenImageAdapter answers POSITION_NONE, so the pages are rebuilt from
                    // the shortened list instead of still showing the removed image.
                    coolViewPager.notifyDataSetChanged();
                    if (arrayFiles.size() == 0) {
                        finish();
                    }

                }
            });


        }
    }

}
