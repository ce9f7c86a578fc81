/*
 * A screen for placing image stickers from an asset folder over a photo and saving the result. The
 * starting intent must carry "type", the asset folder name, and "imguri", the photo URI.
 * initControl loads the photo and lists that folder into a horizontal picker. It also wires a
 * color picker and an opacity seek bar, both of which act on the sticker currently selected in the
 * StickerView. The toolbar buttons switch which of three panels is visible, flip the selected
 * sticker, add another copy of the folder's first image, or save. Saving writes the StickerView to
 * a file under internal storage and returns its file URI as extra "fromsticker" with result code
 * 10.
 */
package com.daldero.hardapps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldero.hardapps.R;
import com.daldero.hardapps.adapter.ArraystickerAdapter;
import com.daldero.hardapps.adapter.ColorFilterAdapter;
import com.daldero.hardapps.stickerlib.DrawableSticker;
import com.daldero.hardapps.stickerlib.StickerView;
import com.daldero.hardapps.utils.onCheckedChanges;
import com.daldero.hardapps.utils.onItemClickedListener;
import com.daldero.hardapps.utils.onTaskComplete;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class EditStickerActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView imgEditor, imgSelect, imgPaint, imgContrast, imgRotate, imgAddMore, imgDone;
    private RecyclerView rvColors, rvStickers;

    /**
     * Asset folder name from the "type" extra, also used by the add-more button.
     */
    private String strType;
    /**
     * Starts as the photo to edit and is replaced by the saved file's URI before the result is
     * returned.
     */
    private Uri imguri;

    /**
     * Palette from R.array.color_list, indexed by the color adapter's click position.
     */
    private int[] colors;
    private Toolbar toolbar;
    private StickerView stickerView;
    private SeekBar sbOpacity;

    private ArrayList<String> arrayStickers;
    /**
     * Kept in a field so the dialog's button handlers can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sticker);
        initControl();
    }


    private void initControl() {
        arrayStickers = new ArrayList<>();
        colors = getResources().getIntArray(R.array.color_list);
        strType = getIntent().getStringExtra("type");
        // Uri.parse throws on a null string, so launching without the imguri extra fails here.
        imguri = Uri.parse(getIntent().getStringExtra("imguri"));

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Photo");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        stickerView = findViewById(R.id.stickerView);
        sbOpacity = findViewById(R.id.sbOpacity);
        sbOpacity.setOnSeekBarChangeListener(this);
        rvColors = findViewById(R.id.rvColors);
        rvStickers = findViewById(R.id.rvStickers);
        imgEditor = findViewById(R.id.imgEditor);
        imgSelect = findViewById(R.id.imgSelect);
        imgPaint = findViewById(R.id.imgPaint);
        imgContrast = findViewById(R.id.imgContrast);
        imgRotate = findViewById(R.id.imgRotate);
        imgAddMore = findViewById(R.id.imgAddMore);
        imgDone = findViewById(R.id.imgDone);

        imgSelect.setOnClickListener(this);
        imgPaint.setOnClickListener(this);
        imgContrast.setOnClickListener(this);
        imgRotate.setOnClickListener(this);
        imgAddMore.setOnClickListener(this);
        imgDone.setOnClickListener(this);

        Glide.with(this)
                .load(imguri)
                .fitCenter()
                .skipMemoryCache(false)
                .into(imgEditor);


        stickerView.configDefaultIcons();
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Must run after rvStickers is looked up above, because it sets that list's layout manager
        // and adapter.
        loadRowData(strType);


        rvColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvColors.setAdapter(new ColorFilterAdapter(this, colors, new onCheckedChanges() {
            @Override
            public void onImageClick(int i) {
                // Color changes apply only to the selected sticker. With none selected, a dialog
                // tells the user to pick one.
                DrawableSticker drawableSticker = (DrawableSticker) stickerView.getCurrentSticker();
                if (drawableSticker == null) {
                    utility.showOkDialog("Please select a sticker for change color.", "OK", new onTaskComplete() {
                        @Override
                        public void onComplete(String result) {

                        }
                    });
                } else {
                    // MULTIPLY tints the drawable by multiplying each pixel by the chosen color,
                    // so white areas take the full color and black stays black.
                    stickerView.getCurrentSticker().getDrawable().setColorFilter(colors[i], PorterDuff.Mode.MULTIPLY);
                    stickerView.invalidate();
                }
            }
        }));

    }

    /**
     * Back always asks for confirmation first. super.onBackPressed is not called, so the activity
     * closes only through the Yes button's finish.
     */
    @Override
    public void onBackPressed() {

        alertDialog = new AlertDialog.Builder(EditStickerActivity.this)
                .setTitle("Alert")
                .setMessage("Do you want to go back without saving the progress?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();

                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .show();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through the same confirmation as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * If listing the folder fails, the list stays empty and the picker shows nothing. A tap adds
     * the image when the view has no stickers yet, and otherwise swaps it into the selected
     * sticker. After the first sticker, a new one therefore needs the add-more button. For folder
     * "joker" and item "a.png", the asset path is "joker/a.png".
     */
    private void loadRowData(final String folderName) {

        arrayStickers.clear();
        try {
            arrayStickers.addAll(Arrays.asList(getAssets().list(folderName)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        rvStickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvStickers.setAdapter(new ArraystickerAdapter(this, folderName + "/", arrayStickers, new onItemClickedListener() {
            @Override
            public void itemClicked(int p) {
                if (stickerView.getStickerCount() == 0) {
                    addSticker(folderName + "/" + arrayStickers.get(p));
                } else {
                    replaceSticker(folderName + "/" + arrayStickers.get(p));
                }
            }
        }));

    }


    /**
     * Decodes the asset at the given path into a Drawable and adds it as a new DrawableSticker. An
     * unreadable asset only prints the exception.
     */
    private void addSticker(String path) {
        try {
            InputStream inputStream = getAssets().open(path);
            // load drawable from asset by filename
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();

            DrawableSticker drawableSticker = new DrawableSticker(drawable);
            stickerView = stickerView.addSticker(drawableSticker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The new image is decoded before the selection is checked. With no sticker selected, the
     * decoded drawable is dropped and a dialog is shown instead. Otherwise the selected sticker
     * keeps its object and only its drawable is swapped before StickerView.replace is called.
     */
    public void replaceSticker(String path) {

        try {
            InputStream inputStream = getAssets().open(path);
            // load drawable from asset by filename
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();

            stickerView.getStickerPoints(stickerView.getCurrentSticker());
            DrawableSticker currentSticker = (DrawableSticker) stickerView.getCurrentSticker();
            if (currentSticker == null) {
                utility.showOkDialog("Please select a sticker for replace it." , "OK", new onTaskComplete() {
                    @Override
                    public void onComplete(String result) {

                    }
                });
            } else {
                currentSticker.setDrawable(drawable);
                stickerView.replace(currentSticker, true);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the selected sticker; the actual transform is done by
     * StickerView.flipCurrentSticker.
     */
    private void rotateSticker() {
        DrawableSticker currentSticker = (DrawableSticker) stickerView.getCurrentSticker();
        if (currentSticker == null) {
            utility.showOkDialog("Please select a sticker for rotate it." , "OK", new onTaskComplete() {
                @Override
                public void onComplete(String result) {

                }
            });
        } else {
            stickerView.flipCurrentSticker(2);
        }
    }

    @Override
    public void onClick(View v) {
        // The first three buttons each show one of the sticker list, the color list and the
        // opacity bar, and hide the other two.
        if (v == imgSelect) {
            rvStickers.setVisibility(View.VISIBLE);
            rvColors.setVisibility(View.GONE);
            sbOpacity.setVisibility(View.GONE);

        } else if (v == imgPaint) {
            rvStickers.setVisibility(View.GONE);
            rvColors.setVisibility(View.VISIBLE);
            sbOpacity.setVisibility(View.GONE);

        } else if (v == imgContrast) {
            rvStickers.setVisibility(View.GONE);
            rvColors.setVisibility(View.GONE);
            sbOpacity.setVisibility(View.VISIBLE);

        } else if (v == imgRotate) {
            rotateSticker();

        } else if (v == imgAddMore) {
            // Always adds the folder's first image. This needs a non-empty asset list, because
            // get(0) throws on an empty one.
            addSticker(strType + "/" + arrayStickers.get(0));

        } else if (v == imgDone) {
            saveTempEdited();
        }

    }

    /**
     * Creates picFolder under the app's private files directory if needed, creates the file, then
     * lets StickerView.save write into it. The file URI goes back under "fromsticker" with result
     * code 10 before the activity finishes. On IOException the activity stays open and the
     * exception is only printed.
     */
    private void saveTempEdited() {
        try {
            String selectedOutputPath = getFilesDir() + "/picFolder/";
            File newpath = new File(selectedOutputPath);
            if (!newpath.exists()) {
                newpath.mkdirs();
            }
            String path = selectedOutputPath + new Random(100000L);
            path = path + ".jpg";

            File file = new File(path);
            file.createNewFile();

            stickerView.save(file);

            imguri = Uri.fromFile(file);

            Intent intent = new Intent();
            intent.putExtra("fromsticker", imguri.toString());
            setResult(10, intent);
            finish();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Passes the seek bar value unchanged to the selected sticker's setAlpha, so the bar's range
     * is the alpha range. With no sticker selected, movement is ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DrawableSticker currentSticker = (DrawableSticker) stickerView.getCurrentSticker();
        if (currentSticker != null) {
            currentSticker.setAlpha(progress);
        }
    }

    /**
     * When no sticker is selected, confirming the dialog resets the bar to 255.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        DrawableSticker currentSticker = (DrawableSticker) stickerView.getCurrentSticker();
        if (currentSticker == null) {
            utility.showOkDialog("Please select a sticker for adjust brightness." , "OK", new onTaskComplete() {
                @Override
                public void onComplete(String result) {
                    seekBar.setProgress(255);
                }
            });
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
