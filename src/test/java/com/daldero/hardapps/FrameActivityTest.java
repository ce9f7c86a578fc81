/*
 * Opens the frame screen on a 40 x 30 PNG and follows two paths out of it. Picking a sticker from
 * the bottom sheet starts the sticker editor for a result, and the picture it returns is then
 * shown. Saving copies the picture into Constant.FOLDER_NAME and opens My Creation. Glide decodes
 * pictures off the main thread, so the test waits with TestSupport.idleGlide before it reads the
 * ImageView.
 */
package com.daldero.hardapps;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldero.hardapps.activity.EditStickerActivity;
import com.daldero.hardapps.activity.FrameActivity;
import com.daldero.hardapps.activity.SavedImageActivity;
import com.daldero.hardapps.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File picture;
    private FrameActivity activity;

    @Before
    public void startWithAPicture() throws Exception {
        picture = TestSupport.writePicture(app.getCacheDir(), "filtered.png", 40, 30);
        Intent intent = new Intent(app, FrameActivity.class).putExtra("uri", Uri.fromFile(picture).toString());
        activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
    }

    @Test
    public void aStickerFromTheSheetOpensTheEditorAndItsResultIsShown() throws Exception {
        activity.findViewById(R.id.textSticker).performClick();
        // Idles the main looper so the sheet's fragment transaction commits and the fragment
        // manager lists it.
        shadowOf(Looper.getMainLooper()).idle();
        StickerBSFragment sheet = null;
        // Keeps the last StickerBSFragment found; with none shown, sheet stays null and the dialog
        // lookup below throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StickerBSFragment) {
                sheet = (StickerBSFragment) fragment;
            }
        }
        RecyclerView grid = sheet.getDialog().findViewById(R.id.rvEmoji);
        // The grid has one cell per file in the joker asset folder.
        assertEquals(app.getAssets().list("joker").length, grid.getAdapter().getItemCount());

        // Clicking cell 1's imgSticker starts EditStickerActivity for a result, with the frame's
        // picture under imguri and the sticker set under type, and the sheet is dismissed.
        TestSupport.cell(grid, 1).findViewById(R.id.imgSticker).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditStickerActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(picture).toString(), editor.intent.getStringExtra("imguri"));
        assertEquals("joker", editor.intent.getStringExtra("type"));
        TestSupport.idleGlide();
        assertFalse(sheet.isAdded());

        // The first picture is 40 x 30; the one the editor returns is square.
        ImageView shown = activity.findViewById(R.id.imgFrame);
        // The shown drawable is not square here, so the later square check can only pass once the
        // returned picture replaces it.
        assertNotEquals(shown.getDrawable().getIntrinsicWidth(), shown.getDrawable().getIntrinsicHeight());
        File withSticker = TestSupport.writePicture(app.getCacheDir(), "sticker.png", 20, 20);
        // receiveResult finds the request from the started intent; 10 is the result code handed
        // back, with the 20 x 20 picture under fromsticker.
        shadowOf(activity).receiveResult(editor.intent, 10,
                new Intent().putExtra("fromsticker", Uri.fromFile(withSticker).toString()));
        TestSupport.idleGlide();
        assertEquals(shown.getDrawable().getIntrinsicWidth(), shown.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void saveCopiesThePictureIntoTheFolderAndOpensMyCreation() throws Exception {
        // Before the first save the folder may not exist; listFiles then gives null, counted below
        // as zero files.
        File[] before = new File(Constant.FOLDER_NAME).listFiles();
        activity.findViewById(R.id.textSave).performClick();

        File[] after = new File(Constant.FOLDER_NAME).listFiles();
        // Exactly one file is added, and its bytes must equal the shown picture's.
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                Files.readAllBytes(newest(after).toPath()));
        assertEquals(SavedImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the file with the latest modification time; on a tie the earlier one in the array
     * stays. The array must not be empty.
     */
    private static File newest(File[] files) {
        File newest = files[0];
        for (File file : files) {
            if (file.lastModified() > newest.lastModified()) {
                newest = file;
            }
        }
        return newest;
    }
}
