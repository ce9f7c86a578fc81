package com.daldero.hardapps.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

/**
 * Dialogs, sharing and deleting for the screens. The context must be an activity for the dialogs.
 */
public class Utility {

    private Context context;

    public Utility(Context context) {
        this.context = context;
    }

    /**
     * A dialog with the message and one button, which closes it and calls onComplete.
     */
    public void showOkDialog(String message, String buttonText, final onTaskComplete taskComplete) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        taskComplete.onComplete(buttonText);
                    }
                })
                .show();
    }

    /**
     * Asks the question; onComplete is called only when the user says "Yes".
     */
    public void showConfirmationDialog(String message, final onTaskComplete taskComplete) {
        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        taskComplete.onComplete("Yes");
                    }
                })
                .show();
    }

    /**
     * Sends the file as an image to the app the user picks.
     */
    public void shareImages(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Deletes the file and tells the media scanner that it is gone.
     */
    public void deleteFiles(String path) {
        File file = new File(path);
        file.delete();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
