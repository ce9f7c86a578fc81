/*
 * Gives subclasses per-activity helpers and shared permission and file handling. onCreate creates
 * the SessionManagerUtil and Utility instances that subclasses use, replaces the StrictMode VM
 * policy and starts a Mint session. checkPermission asks for storage and camera access under
 * request code 1. onRequestPermissionsResult turns a refusal into one of two dialogs: a retry
 * dialog that calls checkPermission again, or a dialog that opens the app's system settings page.
 * deleteRecursive removes a file or folder tree and sends a media-scanner broadcast for each
 * removed path.
 */
package com.daldero.hardapps.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daldero.hardapps.R;
import com.daldero.hardapps.utils.Constant;
import com.daldero.hardapps.utils.SessionManagerUtil;
import com.daldero.hardapps.utils.Utility;
import com.splunk.mint.Mint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements Constant {

    /**
     * Both helpers are created in onCreate, so subclasses can use them only after calling
     * super.onCreate.
     */
    public SessionManagerUtil sessionManagerUtil;
    public Utility utility;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManagerUtil = new SessionManagerUtil(this);
        utility = new Utility(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Mint.initAndStartSession(BaseActivity.this.getApplication(), "YOUR_MINT_API_KEY");
    }


    /**
     * Returns true only when all three permissions are already granted. Otherwise it requests just
     * the missing ones with request code 1 and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        int writeExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeExternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (readExternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to checkPermission's request code are handled here.
        if (requestCode == 1) {
            boolean allgranted = true;
            // Ends up holding the rationale result of the last denied permission in the loop. For
            // example, with results [DENIED, GRANTED] for write storage and camera, it equals
            // shouldShowRequestPermissionRationale for write storage. An empty result array leaves
            // both flags true, and no dialog appears.
            boolean showRequestPermission = true;
            for (int i = 0; i < grantResults.length; i++) {

                String perStr = permissions[i];

                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allgranted = false;
                }
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, perStr);
                }
            }


            // A false rationale after a denial means the system will no longer show the permission
            // prompt. The user is therefore sent to the app's details screen in Settings instead
            // of being asked again.
            if (!showRequestPermission) {
                new AlertDialog.Builder(this)
                        .setTitle("Permission Denied")
                        .setIcon(R.mipmap.ic_launcher)
                        .setCancelable(false)
                        .setMessage("Without those permission the app is unable to save sound. App needs to save sound in your external storage. Please allow it to access")
                        .setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The "package:" URI points the settings screen at this app.
                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                i.addCategory(Intent.CATEGORY_DEFAULT);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(i, 1);
                            }
                        })
                        .show();
            } else if (!allgranted) {
                // Denied, but the system can still prompt, so a retry is offered.
                alertView();
            }
        }
    }


    /**
     * A non-cancelable dialog whose only button re-runs checkPermission. This can loop back here
     * until the user grants the permissions or the system stops showing the prompt.
     */
    private void alertView() {
        new AlertDialog.Builder(this)
                .setTitle("Permission Denied")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setMessage("Without those permission the app is unable to access external storage. Please allow it to access")
                .setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkPermission();
                    }
                })
                .show();
    }


    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. After each delete, that path (file or folder) gets a media-scanner
     * broadcast so media indexes can update. Null or missing input deletes nothing, but the log
     * line is still written.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory()) {
                    for (File child : fileOrDirectory.listFiles())
                        deleteRecursive(child);
                }

                fileOrDirectory.delete();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileOrDirectory)));
            }
        }
        Log.i("deleted", "folder deleted");
    }
}
