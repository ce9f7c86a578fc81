/*
 * Home screen with two buttons. One opens the system picker for an image, when checkPermission
 * allows, and forwards the chosen picture's URI and pixel size to FilterActivity. The other opens
 * the saved creations list.
 */
package com.daldero.hardapps.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldero.hardapps.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The home screen. "Pick Photo" opens a picked picture in FilterActivity, once the permissions
 * are granted; "My Creation" lists the saved creations.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to recognise the picker's answer.
     */
    private static final int PICK_IMAGE = 2;

    private TextView textPickPhoto, textMyCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        textPickPhoto = findViewById(R.id.textPickPhoto);
        textMyCreation = findViewById(R.id.textMyCreation);
        textPickPhoto.setOnClickListener(this);
        textMyCreation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == textPickPhoto) {
            // When checkPermission returns false no picker opens, and the click does nothing
            // further here.
            if (checkPermission()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        } else if (v == textMyCreation) {
            startActivity(new Intent(this, SavedImageActivity.class));
        }
    }

    /**
     * The picked picture goes to FilterActivity with its pixel size, which is read without
     * decoding the whole picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without a URI, is ignored and the screen stays.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(inputStream, null, options);
            } catch (IOException e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, FilterActivity.class)
                    .putExtra("uri", uri.toString())
                    .putExtra("width", options.outWidth)
                    .putExtra("height", options.outHeight));
        }
    }
}
