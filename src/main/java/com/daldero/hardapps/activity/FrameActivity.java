/*
 * Shows a picture given as a URI string and lets the user pick a sticker from StickerBSFragment,
 * which hands the picture and that sticker's set to EditStickerActivity. The picture that activity
 * returns is shown in place of the old one. Each edit replaces imageUri, so the next sticker edit
 * and the save both start from the latest result. Saving copies the current picture's bytes into a
 * new file under FOLDER_NAME, announces it to the media scanner and opens SavedImageActivity.
 */
package com.daldero.hardapps.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.daldero.hardapps.R;
import com.daldero.hardapps.StickerBSFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picture of the "uri" extra, puts stickers on it through StickerBSFragment and
 * EditStickerActivity, and saves it as a creation into FOLDER_NAME.
 */
public class FrameActivity extends BaseActivity implements View.OnClickListener, StickerBSFragment.StickerListener {

    /**
     * Request code sent with EditStickerActivity; onActivityResult only accepts a result carrying
     * it.
     */
    private static final int EDIT_STICKER = 1;

    private ImageView imgFrame;
    private TextView textSticker, textSave;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add Stickers");
        setSupportActionBar(toolbar);

        imgFrame = findViewById(R.id.imgFrame);
        textSticker = findViewById(R.id.textSticker);
        textSave = findViewById(R.id.textSave);
        textSticker.setOnClickListener(this);
        textSave.setOnClickListener(this);

        imageUri = Uri.parse(getIntent().getStringExtra("uri"));
        showImage();
    }

    private void showImage() {
        Glide.with(this).load(imageUri).fitCenter().into(imgFrame);
    }

    @Override
    public void onClick(View v) {
        if (v == textSticker) {
            StickerBSFragment stickerBSFragment = new StickerBSFragment();
            stickerBSFragment.setStickerListener(this);
            stickerBSFragment.show(getSupportFragmentManager(), stickerBSFragment.getTag());
        } else if (v == textSave) {
            saveImage();
        }
    }

    /**
     * path is relative to the assets, such as "joker/a.png": its folder names the sticker set.
     */
    @Override
    public void onStickerClick(String path) {
        // The set is the path up to its last slash: "joker/a.png" gives "joker". The chosen file
        // itself is not passed on.
        startActivityForResult(new Intent(this, EditStickerActivity.class)
                .putExtra("imguri", imageUri.toString())
                .putExtra("type", path.substring(0, path.lastIndexOf('/'))), EDIT_STICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditStickerActivity reports success with result code 10, not RESULT_OK; any other
        // result, such as a cancel, keeps the current picture.
        if (requestCode == EDIT_STICKER && resultCode == 10 && data != null) {
            imageUri = Uri.parse(data.getStringExtra("fromsticker"));
            showImage();
        }
    }

    private void saveImage() {
        File folder = new File(FOLDER_NAME);
        folder.mkdirs();
        // The current time in milliseconds gives each save made at a different moment its own
        // name.
        File file = new File(folder, "Creation" + System.currentTimeMillis() + ".jpg");
        // Both streams close on leaving the block, also when copying fails part-way.
        try (InputStream in = getContentResolver().openInputStream(imageUri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream; only the count
            // actually read is written each time.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // On failure the method stops here: no scan broadcast, no confirmation and no move to
            // the list.
            Toast.makeText(this, "Sorry! The picture could not be saved.", Toast.LENGTH_SHORT).show();
            return;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(this, "Saved to My Creation", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, SavedImageActivity.class));
    }
}
