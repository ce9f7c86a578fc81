/*
 * Shows the picture named by the launching intent in a GPU-rendered view and lets the user put one
 * preset effect in front of seven tunable corrections, then saves the rendered result. initControl
 * builds the seven correction filters and stores a starting seekbar position for each in
 * hashFilters. It fills one horizontal list that switches between effect thumbnails and correction
 * icons. Tapping a thumbnail rebuilds listSelectedEffect as that effect followed by the seven
 * corrections. Tapping a correction makes it the seekbar's target, and every seekbar move stores
 * the new position and reapplies all stored positions before re-rendering. Done saves the picture
 * and opens FrameActivity with its URI.
 */
package com.daldero.hardapps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.daldero.hardapps.R;
import com.daldero.hardapps.StickerBSFragment;
import com.daldero.hardapps.adapter.FilterEffectAdapter;
import com.daldero.hardapps.adapter.ThumbnailsAdapter;
import com.daldero.hardapps.utils.GPUImageFilterTools;
import com.daldero.hardapps.utils.SpacesItemDecoration;
import com.daldero.hardapps.utils.onItemClickedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class FilterActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerBSFragment.StickerListener {

    private TextView textEffect, textEdit, textCancel, textDone;
    private SeekBar seekBar;
    private RecyclerView recyclerView;
    /**
     * Icons for the correction list. showAdjustFilters uses a tapped icon's position to index
     * listSelectedFilter, so this array and that list must keep the same length (seven) and the
     * same order.
     */
    private int[] resourcesImg = new int[]{
            R.drawable.ic_brightness,
            R.drawable.ic_contrast,
            R.drawable.ic_sharpen,
            R.drawable.ic_saturation,
            R.drawable.ic_highlight,
            R.drawable.ic_vignette,
            R.drawable.ic_warm
    };
    private GPUImageView gpuImageView;

    private ThumbnailsAdapter mAdapter;
    private ArrayList<String> thumbnailItemList;
    /**
     * The filter chain that is actually rendered. Index 0 holds the chosen preset, or a plain
     * pass-through GPUImageFilter, and the seven correction filters follow it. The list stays
     * empty until the first thumbnail or correction tap.
     */
    private List<GPUImageFilter> listSelectedEffect;
    /**
     * The seven correction instances created once in initControl. They are the same objects held
     * in the fields below and used as hashFilters keys, so tuning them changes the rendered chain
     * through shared references.
     */
    private List<GPUImageFilter> listSelectedFilter;
    private FilterEffectAdapter filterEffectAdapter;

    private GPUImageFilterTools.FilterList filterList;
    private AlertDialog alertDialog;
    private InterstitialAd mInterstitialAd;

    private GPUImageBrightnessFilter gpuImageBrightnessFilter;
    private GPUImageContrastFilter gpuImageContrastFilter;
    private GPUImageSharpenFilter gpuImageSharpenFilter;
    private GPUImageSaturationFilter gpuImageSaturationFilter;
    private GPUImageWhiteBalanceFilter gpuImageWhiteBalanceFilter;
    private GPUImageVignetteFilter gpuImageVignetteFilter;
    private GPUImageGaussianBlurFilter gpuImageGaussianBlurFilter;
    /**
     * mFilter is the correction the seekbar currently drives. mFilterAdjuster stays null until the
     * first correction tap, and onProgressChanged checks it to ignore seekbar moves before then.
     */
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    /**
     * Last seekbar position per correction filter, keyed by the instances from initControl. Every
     * lookup uses one of those same seven objects, so each get finds an entry.
     */
    private HashMap<GPUImageFilter, Integer> hashFilters;
    private Uri imageUri;
    /**
     * Output size handed to saveToPictures. If the intent lacks these extras, both default to 0.
     */
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        initControl();
    }

    private void initControl() {
        mFilter = new GPUImageFilter();
        hashFilters = new HashMap<GPUImageFilter, Integer>();

        gpuImageBrightnessFilter = new GPUImageBrightnessFilter();
        // In GPUImage, contrast 1.0, saturation 1.0 and sharpen 0.0 leave the image unchanged. A
        // white balance of 5000 with tint 0 is its neutral temperature.
        gpuImageContrastFilter = new GPUImageContrastFilter(1.0f);
        gpuImageSharpenFilter = new GPUImageSharpenFilter(0.0f);
        gpuImageSaturationFilter = new GPUImageSaturationFilter(1.0f);
        gpuImageWhiteBalanceFilter = new GPUImageWhiteBalanceFilter(5000, 0);
        float[] vignetteColor = new float[3];
        vignetteColor[0] = 0;
        vignetteColor[1] = 0;
        vignetteColor[2] = 0;
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        gpuImageVignetteFilter = new GPUImageVignetteFilter(centerPoint, vignetteColor, 0.0f, 1.0f);
        gpuImageGaussianBlurFilter = new GPUImageGaussianBlurFilter();

        thumbnailItemList = new ArrayList<>();
        listSelectedEffect = new ArrayList<>();
        listSelectedFilter = new ArrayList<>();
        listSelectedFilter.add(gpuImageBrightnessFilter);
        listSelectedFilter.add(gpuImageContrastFilter);
        listSelectedFilter.add(gpuImageSharpenFilter);
        listSelectedFilter.add(gpuImageSaturationFilter);
        listSelectedFilter.add(gpuImageWhiteBalanceFilter);
        listSelectedFilter.add(gpuImageVignetteFilter);
        listSelectedFilter.add(gpuImageGaussianBlurFilter);

        // These are seekbar positions, not filter parameters. updateImage feeds them through
        // FilterAdjuster.adjust, which sets the filters' own values. After the first preset tap
        // they therefore replace the constructor values above, for example brightness is driven
        // from position 1.
        hashFilters.put(gpuImageBrightnessFilter, 1);
        hashFilters.put(gpuImageContrastFilter, 25);
        hashFilters.put(gpuImageSharpenFilter, 50);
        hashFilters.put(gpuImageSaturationFilter, 50);
        hashFilters.put(gpuImageWhiteBalanceFilter, 50);
        hashFilters.put(gpuImageVignetteFilter, 100);
        hashFilters.put(gpuImageGaussianBlurFilter, 50);

        // The launching intent must carry a "uri" string. Uri.parse throws on null, so the
        // activity fails here without it.
        imageUri = Uri.parse(getIntent().getStringExtra("uri"));
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);

        textEffect = findViewById(R.id.textFilter);
        textEdit = findViewById(R.id.textEdit);
        textCancel = findViewById(R.id.textCancel);
        textDone = findViewById(R.id.textDone);

        textEffect.setOnClickListener(this);
        textEdit.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        textDone.setOnClickListener(this);

        gpuImageView = findViewById(R.id.gpuimage);
        // CENTER_INSIDE scales the whole picture to fit inside the view without cropping.
        gpuImageView.getGPUImage().setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        gpuImageView.setImage(imageUri);

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        // Converts 4dp into pixels for the gap between list items, so spacing looks the same on
        // every screen density.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // loadEffects fills the thumbnail names before showEffect attaches the adapter, so the
        // effect list is what the user sees first.
        loadEffects();
        loadAds();
    }

    private void loadAds() {
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));
        mInterstitialAd.loadAd(adRequest);
        // The interstitial is shown as soon as it finishes loading, over the editor. Closing it
        // does nothing beyond the default behaviour.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == textEffect) {
            // Preset effects have no tunable value here, so the seekbar is hidden while thumbnails
            // are listed. It comes back only when a correction is tapped.
            seekBar.setVisibility(View.GONE);
            showEffect();
        } else if (v == textEdit) {
            showAdjustFilters();
        } else if (v == textCancel) {
            onBackPressed();
        } else if (v == textDone) {
            saveFilteredImage();
        }
    }

    private void loadEffects() {
        filterList = GPUImageFilterTools.getEffectList();
        try {
            // Thumbnail names come from the "thumb" asset folder. A tapped position also indexes
            // filterList.filters, so the asset count and order must match the effect list. If
            // listing fails, the list stays empty and no thumbnails appear.
            thumbnailItemList.addAll(Arrays.asList(getAssets().list("thumb")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        showEffect();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to req_images/Image-<imageSize>.jpg on external
     * storage. Any existing file with that name is deleted first, and a write failure is only
     * printed.
     */
    private void saveToLocal(Bitmap bitmap, int imageSize) {
        FileOutputStream out = null;
        File path = Environment.getExternalStorageDirectory();
        File dir = new File(path + "/req_images");
        dir.mkdirs();


        String fileName = "Image-" + imageSize + ".jpg";
        File outFile = new File(dir, fileName);
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEffect() {
        // A new adapter is built on every call, so switching back from the correction list always
        // shows the full thumbnail set.
        mAdapter = new ThumbnailsAdapter(this, thumbnailItemList, new onItemClickedListener() {

            @Override
            public void itemClicked(int position) {
                // The chain is rebuilt from scratch with the preset at index 0 and the seven
                // corrections after it, so corrections apply on top of the preset. The local
                // mFilter shadows the field, which keeps the seekbar target unchanged.
                listSelectedEffect.clear();
                GPUImageFilter mFilter = GPUImageFilterTools.createFilterForType(FilterActivity.this, filterList.filters.get(position));
                listSelectedEffect.add(0, mFilter);
                listSelectedEffect.addAll(listSelectedFilter);
                updateImage();
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    private void showAdjustFilters() {
        // The seven icons are decoded into fresh bitmaps each time this list is shown.
        ArrayList<Bitmap> listEffect = new ArrayList<>();
        for (int i = 0; i < resourcesImg.length; i++) {
            listEffect.add(BitmapFactory.decodeResource(getResources(), resourcesImg[i]));
        }
        filterEffectAdapter = new FilterEffectAdapter(this, listEffect, new onItemClickedListener() {
            @Override
            public void itemClicked(int position) {
                switchFilterTo(listSelectedFilter.get(position));
            }
        });
        recyclerView.setAdapter(filterEffectAdapter);
    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // If no preset has been picked yet, a pass-through filter takes index 0. This keeps the
        // chain the same shape as after a thumbnail tap, so the corrections still render.
        if (listSelectedEffect.isEmpty()) {
            listSelectedEffect.add(0, new GPUImageFilter());
            listSelectedEffect.addAll(listSelectedFilter);
        }
        mFilter = filter;
        gpuImageView.setFilter(new GPUImageFilterGroup(listSelectedEffect));
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);

        seekBar.setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);

        if (mFilterAdjuster != null) {
            // SeekBar.setProgress calls onProgressChanged when the value differs. For example,
            // moving from sharpen at 80 to contrast at 25 stores 25 back and reruns updateImage
            // with the restored position.
            seekBar.setProgress(hashFilters.get(filter));
        }
        gpuImageView.requestRender();
    }

    private void saveFilteredImage() {
        Random random = new Random();
        // A random int keeps file names from repeating. It can be negative, giving names such as
        // ImageWithFilter-42.jpg. This activity is not finished, so Back from FrameActivity
        // returns to the editor.
        gpuImageView.saveToPictures("picFolder", "ImageWithFilter" + random.nextInt() + ".jpg", width, height, new GPUImageView.OnPictureSavedListener() {
            @Override
            public void onPictureSaved(Uri uri) {
                Intent intent = new Intent(FilterActivity.this, FrameActivity.class);
                intent.putExtra("uri", uri.toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is stored only after a correction has been selected. updateImage then reapplies
        // every stored position, not just the one for mFilter.
        if (mFilterAdjuster != null) {
            hashFilters.put(mFilter, progress);
            updateImage();
        }
        gpuImageView.requestRender();
    }

    private void updateImage() {
        // Each branch adjusts the field of the matching type rather than the list element. The two
        // are the same object, set up in initControl. Adding a correction means adding a branch
        // here as well as a list entry, a map entry and an icon.
        for (int i = 0; i < listSelectedFilter.size(); i++) {
            if (listSelectedFilter.get(i) instanceof GPUImageBrightnessFilter) {
                GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gpuImageBrightnessFilter);
                adjuster.adjust(hashFilters.get(gpuImageBrightnessFilter));
            } else if (listSelectedFilter.get(i) instanceof GPUImageContrastFilter) {
                GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gpuImageContrastFilter);
                adjuster.adjust(hashFilters.get(gpuImageContrastFilter));
            } else if (listSelectedFilter.get(i) instanceof GPUImageSharpenFilter) {
                GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gpuImageSharpenFilter);
                adjuster.adjust(hashFilters.get(gpuImageSharpenFilter));
            } else if (listSelectedFilter.get(i) instanceof GPUImageSaturationFilter) {
                GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gpuImageSaturationFilter);
                adjuster.adjust(hashFilters.get(gpuImageSaturationFilter));
            } else if (listSelectedFilter.get(i) instanceof GPUImageWhiteBalanceFilter) {
                GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gpuImageWhiteBalanceFilter);
                adjuster.adjust(hashFilters.get(gpuImageWhiteBalanceFilter));
            } else if (listSelectedFilter.get(i) instanceof GPUImageVignetteFilter) {
                GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gpuImageVignetteFilter);
                adjuster.adjust(hashFilters.get(gpuImageVignetteFilter));
            } else if (listSelectedFilter.get(i) instanceof GPUImageGaussianBlurFilter) {
                GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gpuImageGaussianBlurFilter);
                adjuster.adjust(hashFilters.get(gpuImageGaussianBlurFilter));
            }

        }
        // Wraps the current chain in a new group on every call. Both callers have already filled
        // listSelectedEffect, so the group is never built from an empty list.
        gpuImageView.setFilter(new GPUImageFilterGroup(listSelectedEffect));
        gpuImageView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onStickerClick(String stickerPath) {
    }

    @Override
    public void onBackPressed() {
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Do you want to choose another file?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
}
