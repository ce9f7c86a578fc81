/*
 * Checks the main screen's two buttons and its permission handling. With storage and camera
 * granted, Pick Photo sends a GET_CONTENT request for images and forwards the picked picture to
 * the filter screen along with its pixel size. Without the grants, the click requests all three
 * permissions, and a denial leads to one of two dialogs. The permission tests call
 * onRequestPermissionsResult directly with request code 1 and set
 * shouldShowRequestPermissionRationale for each permission to choose which dialog appears.
 */
package com.daldero.hardapps;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;


import com.daldero.hardapps.activity.FilterActivity;
import com.daldero.hardapps.activity.MainActivity;
import com.daldero.hardapps.activity.SavedImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order matters: the tests compare the requested array exactly and index into it.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedImageOpensFilterScreenWithItsPixelSize() throws Exception {
        // Granting first lets the click open the picker instead of requesting permissions.
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.textPickPhoto).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picture = Uri.fromFile(TestSupport.writePicture(app.getCacheDir(), "picked.png", 40, 30));
        // Returns a real 40 x 30 PNG, so the width and height asserted below can only come from
        // reading this file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(picture.toString(), filter.getStringExtra("uri"));
        assertEquals(40, filter.getIntExtra("width", 0));
        assertEquals(30, filter.getIntExtra("height", 0));
    }

    @Test
    public void myCreationOpensTheSavedImages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.textMyCreation).performClick();
        assertEquals(SavedImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickPhotoAsksForThePermissionsAndAnyDenialShowsTheRetryDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.textPickPhoto).performClick();

        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // While the request is pending, whatever started next is not the picker.
        assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

        // Storage denied, camera granted last: the denial still counts.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        // Request code 1 and the three results are delivered as if the system answered.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The message identifies the retry dialog; its positive button asks again for all three
        // permissions.
        assertTrue(TestSupport.latestDialogMessage().contains("unable to access external storage"));

        TestSupport.pressPositiveButton();
        assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void aDenialWithDontAskAgainOffersTheSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No rationale is set here, so the denied camera counts as refused for good and the
        // settings dialog appears instead of the retry dialog.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(TestSupport.latestDialogMessage().contains("unable to save sound"));

        TestSupport.pressPositiveButton();
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.daldero.hardapps", settings.getDataString());
    }
}
