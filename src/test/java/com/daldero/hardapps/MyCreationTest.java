/*
 * Each test starts with the folder deleted, so the empty-grid toast, the two-picture grid and the
 * viewer's share and delete all work on known files. The viewer test builds SlidingImageActivity
 * at position 1 and pinches the shown page to check zoom. It then shares and deletes the second
 * picture, deletes the first, and expects the activity to finish. The tests take files[1] from
 * listFiles as the picture at position 1.
 */
package com.daldero.hardapps;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
        // listFiles gives null when the folder is missing, which the loop condition covers. The
        // files go first because File.delete removes a directory only when it is empty.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
    }

    /**
     * One landscape and one portrait picture; the returned array is in listFiles order, which File
     * does not promise to be by name.
     */
    private File[] writeTwoPictures() throws Exception {
        TestSupport.writePicture(folder, "first.png", 40, 30);
        TestSupport.writePicture(folder, "second.png", 30, 40);
        return folder.listFiles();
    }

    @Test
    public void withNoFolderTheGridSaysSo() {
        // Setup removed the folder, so the activity can only toast that nothing is saved.
        Robolectric.setupActivity(SavedImageActivity.class);
        assertEquals("Sorry! You haven't any saved creation.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridShowsEachPictureAndATapOpensTheViewerThere() throws Exception {
        writeTwoPictures();
        SavedImageActivity activity = Robolectric.setupActivity(SavedImageActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rvImages);
        assertEquals(2, grid.getAdapter().getItemCount());

        // The thumbnails lose their R.id.imgThumb: the adapter sets each one's id to its position.
        ((ViewGroup) TestSupport.cell(grid, 1)).getChildAt(0).performClick();
        // The viewer is started for a result and carries the tapped position.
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
        // The pager opens on the position passed in.
        assertEquals(1, pager.getCurrentItem());

        // The pager's first child's first child is taken as the image view to pinch.
        View page = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        pinch(page, 100, 300);
        // Spreading the fingers from 100 to 300 pixels must raise the scale above 1.
        assertTrue(page.getScaleX() > 1f);

        activity.findViewById(R.id.imgShare).performClick();
        // The share click starts a chooser; the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.imgDelete).performClick();
        // Delete asks first, so the file survives until the positive button runs.
        assertTrue(files[1].exists());
        TestSupport.pressPositiveButton();
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        // Only the shown picture is removed; the adapter drops to one page and the viewer stays
        // open.
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imgDelete).performClick();
        TestSupport.pressPositiveButton();
        assertFalse(files[0].exists());
        // Deleting the last picture finishes the viewer.
        assertTrue(activity.isFinishing());
    }

    /**
     * Two fingers spread from fromSpan to toSpan pixels apart across the view's middle.
     */
    private static void pinch(View view, float fromSpan, float toSpan) {
        // Every event shares one down time, and event i happens at time + i * 10 ms.
        long time = SystemClock.uptimeMillis();
        // For a 100 to 300 pinch the spans are 100, 100, 166.7, 233.3, 300, 300: the first two
        // hold the start while the fingers land, and the last holds the end while one lifts.
        float[] spans = {fromSpan, fromSpan, fromSpan + (toSpan - fromSpan) / 3, fromSpan + (toSpan - fromSpan) * 2 / 3, toSpan, toSpan};
        // Finger 0 goes down, then pointer index 1; three moves follow, then pointer 1 lifts.
        // Shifting by ACTION_POINTER_INDEX_SHIFT puts the pointer index into the action value.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < actions.length; i++) {
            // Only the first event carries one pointer; every later one, the pointer-up included,
            // carries both.
            int fingers = i == 0 ? 1 : 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
            for (int finger = 0; finger < fingers; finger++) {
                properties[finger] = new MotionEvent.PointerProperties();
                properties[finger].id = finger;
                coords[finger] = new MotionEvent.PointerCoords();
                // Finger 0 sits half the span left of centre and finger 1 half right, so the gap
                // between them is exactly spans[i].
                coords[finger].x = view.getWidth() / 2f + (finger == 0 ? -1 : 1) * spans[i] / 2;
                coords[finger].y = view.getHeight() / 2f;
            }
            // The trailing arguments are meta state 0, buttons 0, x and y precision 1, device 0,
            // edge flags 0, source 0 and flags 0.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }
}
