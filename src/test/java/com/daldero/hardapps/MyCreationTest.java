package com.daldero.hardapps;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daldero.hardapps.activity.SavedImageActivity;
import com.daldero.hardapps.activity.SlidingImageActivity;
import com.daldero.hardapps.utils.Constant;
import com.huanhailiuxin.coolviewpager.CoolViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Creation's grid and its viewer, over the pictures in FOLDER_NAME.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    private final File folder = new File(Constant.FOLDER_NAME);

    @Before
    public void emptyTheFolder() {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
    }

    private File[] writeTwoPictures() throws Exception {
        TestSupport.writePicture(folder, "first.png", 40, 30);
        TestSupport.writePicture(folder, "second.png", 30, 40);
        return folder.listFiles();
    }

    @Test
    public void withNoFolderTheGridSaysSo() {
        Robolectric.setupActivity(SavedImageActivity.class);
        assertEquals("Sorry! You haven't any saved creation.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridShowsEachPictureAndATapOpensTheViewerThere() throws Exception {
        writeTwoPictures();
        SavedImageActivity activity = Robolectric.setupActivity(SavedImageActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rvImages);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        // The thumbnails lose their R.id.imgThumb: the adapter sets each one's id to its position.
        ((ViewGroup) grid.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SlidingImageActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals(1, viewer.intent.getIntExtra("position", -1));
    }

    @Test
    public void theViewerSharesAndDeletesTheShownPictureAndClosesAfterTheLast() throws Exception {
        File[] files = writeTwoPictures();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidingImageActivity.class).putExtra("position", 1);
        SlidingImageActivity activity = Robolectric.buildActivity(SlidingImageActivity.class, intent).setup().get();
        CoolViewPager pager = activity.findViewById(R.id.coolViewPager);
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.imgDelete).performClick();
        assertTrue(files[1].exists());
        answerYes();
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imgDelete).performClick();
        answerYes();
        assertFalse(files[0].exists());
        assertTrue(activity.isFinishing());
    }

    private static void answerYes() {
        ((AlertDialog) TestSupport.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
