/*
 * Robolectric tests that start EditStickerActivity with the same extras FrameActivity sends, then
 * press its buttons, lists and slider and send touches to its StickerView. They check that
 * stickers are added, replaced in place, tinted, faded, moved, kept inside the view, deleted and
 * saved. They also check that flipping without a selection, and leaving the screen, first show a
 * dialog.
 */
package com.daldero.hardapps;

import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.hardapps.activity.EditStickerActivity;
import com.daldero.hardapps.stickerlib.DrawableSticker;
import com.daldero.hardapps.stickerlib.Sticker;
import com.daldero.hardapps.stickerlib.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditStickerActivityTest {

    private EditStickerActivity activity;
    private StickerView stickerView;

    @Before
    public void startWithAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri picture = Uri.fromFile(TestSupport.writePicture(app.getCacheDir(), "framed.png", 40, 30));
        Intent intent = new Intent(app, EditStickerActivity.class)
                .putExtra("imguri", picture.toString()).putExtra("type", "joker");
        activity = Robolectric.buildActivity(EditStickerActivity.class, intent).setup().get();
        stickerView = activity.findViewById(R.id.stickerView);
    }

    private void tap(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The colour cells lose their R.id.gridImage: the adapter sets each one's id to its position.
        ((ViewGroup) TestSupport.cell(list, position)).getChildAt(0).performClick();
    }

    @Test
    public void stickersAreAddedReplacedTintedFadedAndSaved() throws Exception {
        tap(R.id.rvStickers, 0);
        Sticker first = stickerView.getCurrentSticker();
        assertEquals(1, stickerView.getStickerCount());

        // With a sticker selected, a second pick keeps the count at one and the same Sticker
        // object, so the selected sticker is changed rather than swapped for a new object.
        tap(R.id.rvStickers, 1);
        assertEquals(1, stickerView.getStickerCount());
        assertSame(first, stickerView.getCurrentSticker());

        activity.findViewById(R.id.imgPaint).performClick();
        tap(R.id.rvColors, 0);
        int[] colors = activity.getResources().getIntArray(R.array.color_list);
        // Tinting multiplies the sticker's drawable by the first colour of R.array.color_list.
        assertEquals(new PorterDuffColorFilter(colors[0], PorterDuff.Mode.MULTIPLY), first.getDrawable().getColorFilter());

        ((SeekBar) activity.findViewById(R.id.sbOpacity)).setProgress(100);
        // Slider progress goes straight to the drawable's alpha, 100 here, with no scaling to 255.
        assertEquals(100, first.getDrawable().getAlpha());

        activity.findViewById(R.id.imgAddMore).performClick();
        assertEquals(2, stickerView.getStickerCount());

        // Done returns result code 10 and a "fromsticker" URI, the pair FrameActivity waits for.
        // The saved file must start with the JPEG start marker.
        activity.findViewById(R.id.imgDone).performClick();
        assertEquals(10, shadowOf(activity).getResultCode());
        File saved = new File(Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("fromsticker")).getPath());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flipWithNothingSelectedShowsTheDialogAndBackAsksFirst() {
        activity.findViewById(R.id.imgRotate).performClick();
        // Flipping needs a selected sticker; without one, a dialog says so.
        assertTrue(TestSupport.latestDialogMessage().contains("select a sticker"));

        // Back only asks at first; the activity finishes once the positive button is pressed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TestSupport.pressPositiveButton();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapSelectsOrClearsADragMovesAndTheCornerIconDeletes() {
        stickerView.addSticker(new DrawableSticker(activity.getDrawable(R.mipmap.ic_launcher)));
        Sticker sticker = stickerView.getCurrentSticker();
        float[] corners = stickerView.getStickerPoints(sticker);
        // The left-top and right-bottom corners lie on a diagonal, so their midpoint is the
        // sticker's centre.
        float centerX = (corners[0] + corners[6]) / 2;
        float centerY = (corners[1] + corners[7]) / 2;

        // (1, 1) lies off the centred sticker and away from its corner icons, so this tap clears
        // the selection.
        touch(MotionEvent.ACTION_DOWN, 1, 1);
        touch(MotionEvent.ACTION_UP, 1, 1);
        assertNull(stickerView.getCurrentSticker());
        // With no selection, picking from the list shows a dialog asking to select a sticker for
        // replacing.
        tap(R.id.rvStickers, 1);
        assertTrue(TestSupport.latestDialogMessage().contains("select a sticker for replace"));

        // The drag moves the matrix by the finger's offset from the down point, so the left-top x
        // grows by exactly 10.
        touch(MotionEvent.ACTION_DOWN, centerX, centerY);
        touch(MotionEvent.ACTION_MOVE, centerX + 10, centerY + 5);
        touch(MotionEvent.ACTION_UP, centerX + 10, centerY + 5);
        assertSame(sticker, stickerView.getCurrentSticker());
        assertEquals(corners[0] + 10, stickerView.getStickerPoints(sticker)[0], 0.01f);

        // Dragged far past the edge, it stays inside the view.
        touch(MotionEvent.ACTION_DOWN, centerX, centerY);
        touch(MotionEvent.ACTION_MOVE, centerX - 5000, centerY);
        touch(MotionEvent.ACTION_UP, centerX - 5000, centerY);
        // Keeping the sticker inside shifts it right by minus its left edge, so the unrotated
        // sticker's left edge lands on exactly 0.
        assertEquals(0, stickerView.getStickerPoints(sticker)[0], 0.01f);

        float[] moved = stickerView.getStickerPoints(sticker);
        // A touch on the left-top corner hits the delete icon, and the sticker is removed when the
        // finger lifts.
        touch(MotionEvent.ACTION_DOWN, moved[0], moved[1]);
        touch(MotionEvent.ACTION_UP, moved[0], moved[1]);
        assertEquals(0, stickerView.getStickerCount());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
